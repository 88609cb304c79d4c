package com.cyberen.gemdriver.model;

/**
 * Public mutable fields, filled by DirectionFinderTwo from a leg's duration: display text such as
 * "25 mins" and the value in seconds.
 */
public class Duration {
    public String text;
    public Integer value;

    public Duration(String text, Integer value) {
        this.text = text;
        this.value = value;
    }
}
