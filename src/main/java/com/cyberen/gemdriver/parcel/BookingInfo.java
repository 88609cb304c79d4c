/*
 * Holds one trip's data as Strings: a status, origin and destination coordinates, and start and
 * end location text. Each getter and setter only reads or writes its field. The fields are public,
 * so other code can also set them directly without going through the setters.
 */
package com.cyberen.gemdriver.parcel;

public class BookingInfo {

    public String trip_status;
    /**
     * Coordinates are kept as text and start out null, so a reader must parse them and handle null
     * or non-numeric values.
     */
    public String to_place_lat;
    public String to_place_lng;
    public String from_place_lat;
    public String from_place_lng;
    public String start_location;
    public String end_location;

    public String getTrip_status() {
        return trip_status;
    }

    public void setTrip_status(String trip_status) {
        this.trip_status = trip_status;
    }

    public String getTo_place_lat() {
        return to_place_lat;
    }

    public void setTo_place_lat(String to_place_lat) {
        this.to_place_lat = to_place_lat;
    }

    public String getTo_place_lng() {
        return to_place_lng;
    }

    public void setTo_place_lng(String to_place_lng) {
        this.to_place_lng = to_place_lng;
    }

    public String getFrom_place_lat() {
        return from_place_lat;
    }

    public void setFrom_place_lat(String from_place_lat) {
        this.from_place_lat = from_place_lat;
    }

    public String getFrom_place_lng() {
        return from_place_lng;
    }

    public void setFrom_place_lng(String from_place_lng) {
        this.from_place_lng = from_place_lng;
    }

    public String getStart_location() {
        return start_location;
    }

    public void setStart_location(String start_location) {
        this.start_location = start_location;
    }

    public String getEnd_location() {
        return end_location;
    }

    public void setEnd_location(String end_location) {
        this.end_location = end_location;
    }


}
