/*
 * Wraps a single vehicle id string, set by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class TripExistRequest {

    String vehicleid;

    public TripExistRequest(String vehicleid) {
        this.vehicleid = vehicleid;
    }
}
