/*
 * Carries a vehicle id, a booking id and a reasonfoll value as text, all assigned in the
 * constructor.
 */
package com.cyberen.gemdriver.jakson;

public class TripCancelRequest {

    String vehicle_id;
    String booking_id;
    String reasonfoll;

    public TripCancelRequest(String vehicle_id, String booking_id, String reasonfoll) {
        this.vehicle_id = vehicle_id;
        this.booking_id = booking_id;
        this.reasonfoll = reasonfoll;
    }
}
