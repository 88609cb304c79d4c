/*
 * Binds the trip-exist poll: status goes through its accessors, and booking_details becomes a
 * nested BookingDetails object that Jackson builds from the nested JSON. When that key is absent
 * the field stays null, so a reader has to check getBookingDetails() for null before use, as the
 * main screen's handler does.
 */
package com.cyberen.gemdriver.jakson;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Jackson model of the trip-exist poll. Status "success" comes with the booking whose state the
 * server changed; any other status has no booking_details. NON_NULL omits null fields when
 * writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "booking_details"
})
public class TripExistPojo {

    @JsonProperty("status")
    private String status;
    // Null unless the reply carries booking_details; getBookingDetails returns this same object,
    // so changes to it change this reply.
    @JsonProperty("booking_details")
    private BookingDetails bookingDetails;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("booking_details")
    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }

    @JsonProperty("booking_details")
    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Unknown keys go to the map that the any-getter writes back, with later duplicates winning.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
