/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyberen.gemdriver.model;

public class Test {
}
