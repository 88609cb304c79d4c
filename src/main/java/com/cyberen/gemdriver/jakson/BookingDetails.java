/*
 * Holds one booking exchanged as JSON through Jackson, mapping snake_case keys such as booking_id
 * and from_lat onto camelCase fields with matching getters and setters. NON_NULL drops unset
 * fields when writing, and JsonPropertyOrder fixes the order of the rest. Keys with no matching
 * property are not rejected: the any-setter collects them in additionalProperties, and the
 * any-getter writes them back out beside the named fields, so they survive a read-then-write round
 * trip.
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
 * This order governs serialization only; the accessors below may be declared in any order without
 * effect.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "driver_id",
        "booking_id",
        "pnr",
        "customer_id",
        "mobile",
        "from_place",
        "from_lat",
        "from_lng",
        "to_place",
        "to_lat",
        "to_lng",
        "customername",
        "requested_pickup_time",
        "trip_status",
        "validity"
})
public class BookingDetails {


    // Ids are boxed Integers, so an absent or null key leaves them null rather than 0.
    @JsonProperty("driver_id")
    private Integer driverId;
    @JsonProperty("booking_id")
    private Integer bookingId;
    @JsonProperty("pnr")
    private String pnr;
    @JsonProperty("customer_id")
    private Integer customerId;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("from_place")
    private String fromPlace;
    // Coordinates stay as the strings received; any conversion to numbers is left to callers.
    @JsonProperty("from_lat")
    private String fromLat;
    @JsonProperty("from_lng")
    private String fromLng;
    @JsonProperty("to_place")
    private String toPlace;
    @JsonProperty("to_lat")
    private String toLat;
    @JsonProperty("to_lng")
    private String toLng;
    @JsonProperty("customername")
    private String customername;
    // The pickup time is an unparsed string in whatever format the JSON carries.
    @JsonProperty("requested_pickup_time")
    private String requestedPickupTime;
    // Trip status and validity are free-form strings; no values are checked here.
    @JsonProperty("trip_status")
    private String tripStatus;
    @JsonProperty("validity")
    private String validity;
    // JsonIgnore keeps the map from appearing as a property named additionalProperties; its
    // entries are exposed only through the any-getter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Each accessor carries the same JsonProperty name as its field, so Jackson treats the field,
    // getter and setter as one property.
    @JsonProperty("booking_id")
    public Integer getBookingId() {
        return bookingId;
    }

    @JsonProperty("booking_id")
    public void setBookingId(Integer bookingId) {
        this.bookingId = bookingId;
    }

    @JsonProperty("driver_id")
    public Integer getDriverId() {
        return driverId;
    }

    @JsonProperty("driver_id")
    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    @JsonProperty("pnr")
    public String getPnr() {
        return pnr;
    }

    @JsonProperty("pnr")
    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    @JsonProperty("customer_id")
    public Integer getCustomerId() {
        return customerId;
    }

    @JsonProperty("customer_id")
    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    @JsonProperty("mobile")
    public String getMobile() {
        return mobile;
    }

    @JsonProperty("mobile")
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @JsonProperty("from_place")
    public String getFromPlace() {
        return fromPlace;
    }

    @JsonProperty("from_place")
    public void setFromPlace(String fromPlace) {
        this.fromPlace = fromPlace;
    }

    @JsonProperty("from_lat")
    public String getFromLat() {
        return fromLat;
    }

    @JsonProperty("from_lat")
    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    @JsonProperty("from_lng")
    public String getFromLng() {
        return fromLng;
    }

    @JsonProperty("from_lng")
    public void setFromLng(String fromLng) {
        this.fromLng = fromLng;
    }

    @JsonProperty("to_place")
    public String getToPlace() {
        return toPlace;
    }

    @JsonProperty("to_place")
    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    @JsonProperty("to_lat")
    public String getToLat() {
        return toLat;
    }

    @JsonProperty("to_lat")
    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    @JsonProperty("to_lng")
    public String getToLng() {
        return toLng;
    }

    @JsonProperty("to_lng")
    public void setToLng(String toLng) {
        this.toLng = toLng;
    }

    @JsonProperty("customername")
    public String getCustomername() {
        return customername;
    }

    @JsonProperty("customername")
    public void setCustomername(String customername) {
        this.customername = customername;
    }

    @JsonProperty("requested_pickup_time")
    public String getRequestedPickupTime() {
        return requestedPickupTime;
    }

    @JsonProperty("requested_pickup_time")
    public void setRequestedPickupTime(String requestedPickupTime) {
        this.requestedPickupTime = requestedPickupTime;
    }

    @JsonProperty("trip_status")
    public String getTripStatus() {
        return tripStatus;
    }

    @JsonProperty("trip_status")
    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    @JsonProperty("validity")
    public String getValidity() {
        return validity;
    }

    @JsonProperty("validity")
    public void setValidity(String validity) {
        this.validity = validity;
    }

    // Returns the live map, not a copy, so changes made by callers alter what this object
    // serializes.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unmatched key; a repeated key overwrites the earlier value, as
    // HashMap put does.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
