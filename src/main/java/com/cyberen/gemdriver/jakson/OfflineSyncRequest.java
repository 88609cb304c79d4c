/*
 * Request body of vehicle id, user id and status strings, all fixed by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class OfflineSyncRequest {

    public OfflineSyncRequest(String vehicle_id, String userid, String status) {
        this.vehicle_id = vehicle_id;
        this.userid = userid;
        this.status = status;
    }

    String vehicle_id, userid, status;
}
