/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyberen.gemdriver.mapjackson;

public class Test {
}
