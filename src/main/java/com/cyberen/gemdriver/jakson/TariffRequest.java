/*
 * Holds a booking id and two kilometre counts as text, all assigned by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class TariffRequest {

    String booking_id;
    String total_km;
    String ac_km;

    public TariffRequest(String booking_id, String total_km, String ac_km) {
        this.booking_id = booking_id;
        this.total_km = total_km;
        this.ac_km = ac_km;
    }
}
