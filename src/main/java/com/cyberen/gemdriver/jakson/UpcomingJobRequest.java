/*
 * Wraps one vehicle id in a public field, set by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class UpcomingJobRequest {
    public String vehicleid;

    public UpcomingJobRequest(String vehicleid) {
        this.vehicleid = vehicleid;
    }
}
