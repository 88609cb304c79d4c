/*
 * Request body holding only a vehicle id, set at construction.
 */
package com.cyberen.gemdriver.jakson;

public class RejectionRequest {

    public RejectionRequest(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    String vehicle_id;
}
