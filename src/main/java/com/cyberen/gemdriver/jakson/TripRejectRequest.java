/*
 * Carries a vehicle id and a booking id as strings, both assigned by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class TripRejectRequest {

    String vehicle_id;
    String bookid;

    public TripRejectRequest(String vehicle_id, String bookid) {
        this.vehicle_id = vehicle_id;
        this.bookid = bookid;
    }
}
