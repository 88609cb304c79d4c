/*
 * Bundles one position report as strings: vehicle id, coordinates, speed, a separate latLng value,
 * IMEI, booking id, packet time and app version. The constructor stores each argument unchanged
 * and derives nothing from the others.
 */
package com.cyberen.gemdriver.jakson;

public class VehicleMomentRequest {

    String vehicle_id;
    String latitude;
    String longitude;
    String speed;
    String latLng;
    String imei;
    String book_id;
    String packet_time;
    String appversion;

    public VehicleMomentRequest(String vehicle_id, String latitude, String longitude, String speed, String latLng, String imei, String book_id, String packet_time, String appversion) {
        this.vehicle_id = vehicle_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.latLng = latLng;
        this.imei = imei;
        this.book_id = book_id;
        this.packet_time = packet_time;
        this.appversion = appversion;
    }
}
