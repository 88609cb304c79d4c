/*
 * Request body naming a vehicle and a user, set once by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class DriverProfileRequest {
    String vehicle_id, user_id;

    public DriverProfileRequest(String vehicle_id, String user_id) {
        this.vehicle_id = vehicle_id;
        this.user_id = user_id;
    }
}
