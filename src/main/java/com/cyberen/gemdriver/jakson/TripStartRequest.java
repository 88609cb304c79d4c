/*
 * Carries a vehicle id, a booking id and the start position as latitude and longtitude strings,
 * all assigned by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class TripStartRequest {

    String vehicle_id;
    String bookid;
    String latitude;
    String longtitude;

    public TripStartRequest(String vehicle_id, String bookid, String latitude, String longtitude) {
        this.vehicle_id = vehicle_id;
        this.bookid = bookid;
        this.latitude = latitude;
        this.longtitude = longtitude;
    }
}
