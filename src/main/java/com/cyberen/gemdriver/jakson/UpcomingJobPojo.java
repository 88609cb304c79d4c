/*
 * Holds one upcoming job as Jackson reads it: the numeric id goes into a boxed Integer and the
 * contact and place fields into Strings through the annotated setters, while any other key is
 * stored by the any-setter in additionalProperties. When written back, the known keys come out in
 * the JsonPropertyOrder sequence and the stored extra keys are added by the any-getter.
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
 * Jackson model of one upcoming job offered to the vehicle. NON_NULL omits null fields when
 * writing, and unknown keys go to additionalProperties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "customername",
        "mobile",
        "from_place",
        "to_place",
        "requested_pickup_time"
})
public class UpcomingJobPojo {

    // Boxed so that a missing id stays null; code that unboxes it to int must check for null
    // first, or it throws NullPointerException.
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("customername")
    private String customername;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("from_place")
    private String fromPlace;
    @JsonProperty("to_place")
    private String toPlace;
    // Kept as the server's string with no date parsing here, so a bad format only shows where a
    // caller parses it.
    @JsonProperty("requested_pickup_time")
    private String requestedPickupTime;
    // Collects keys not mapped above, so new server fields do not break deserialisation.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    @JsonProperty("customername")
    public String getCustomername() {
        return customername;
    }

    @JsonProperty("customername")
    public void setCustomername(String customername) {
        this.customername = customername;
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

    @JsonProperty("to_place")
    public String getToPlace() {
        return toPlace;
    }

    @JsonProperty("to_place")
    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    @JsonProperty("requested_pickup_time")
    public String getRequestedPickupTime() {
        return requestedPickupTime;
    }

    @JsonProperty("requested_pickup_time")
    public void setRequestedPickupTime(String requestedPickupTime) {
        this.requestedPickupTime = requestedPickupTime;
    }

    // Returns the live map rather than a copy, so a caller's changes go into the next
    // serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each key with no matching property; a second value under the same
    // name replaces the first.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
