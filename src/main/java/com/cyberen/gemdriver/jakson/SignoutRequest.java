/*
 * Request body pairing a vehicle id with an endkm string, set by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class SignoutRequest {

    public SignoutRequest(String vehicle_id, String endkm) {
        this.vehicle_id = vehicle_id;
        this.endkm = endkm;
    }

    String vehicle_id, endkm;

}
