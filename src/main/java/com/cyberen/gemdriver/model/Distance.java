package com.cyberen.gemdriver.model;

/**
 * Public mutable fields, filled by DirectionFinderTwo from a leg's distance: display text such as
 * "12.3 km" and the value in metres.
 */
public class Distance {
    public String text;
    public Integer value;

    public Distance(String text, Integer value) {
        this.text = text;
        this.value = value;
    }
}
