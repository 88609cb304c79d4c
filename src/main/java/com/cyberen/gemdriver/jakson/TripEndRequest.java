/*
 * Carries the trip-end data as text: vehicle and booking ids, final position, distance, total
 * fare, extra amount and discount. Nothing is validated or computed; each value is stored exactly
 * as passed, null included.
 */
package com.cyberen.gemdriver.jakson;

public class TripEndRequest {

    String vehicle_id;
    String bookid;
    String latitude;
    String longtitude;
    String total_km;
    String totalfare;
    String extra_amount;
    String discount;

    public TripEndRequest(String vehicle_id, String bookid, String latitude, String longtitude, String total_km, String totalfare, String extra_amount, String discount) {
        this.vehicle_id = vehicle_id;
        this.bookid = bookid;
        this.latitude = latitude;
        this.longtitude = longtitude;
        this.total_km = total_km;
        this.totalfare = totalfare;
        this.extra_amount = extra_amount;
        this.discount = discount;
    }
}
