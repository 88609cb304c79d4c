/*
 * Wraps one vehicle id in a public field, set by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class TripHistoryRequest {
    public String vehicleid;

    public TripHistoryRequest(String vehicleid) {
        this.vehicleid = vehicleid;
    }
}
