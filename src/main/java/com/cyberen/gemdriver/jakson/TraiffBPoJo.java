/*
 * Binds the fare reply for a trip: each of the seven declared keys reads and writes through its
 * own annotated accessor pair, and writing follows the order given by JsonPropertyOrder. Any other
 * key goes to additionalProperties. No field is parsed or checked here, so a missing key just
 * leaves its field null and NON_NULL then drops it when writing. Numeric work on running_km,
 * trip_fare or min_amt must convert the strings itself.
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
 * Jackson model of the fare reply for a trip. Every value, including km, fare and times, stays a
 * string as received. closed is "crm" when the trip was closed on the server, and then
 * running_km and trip_fare are the server's. NON_NULL omits null fields when writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "closed",
        "running_km",
        "trip_fare",
        "start_time",
        "end_time",
        "tariff_type",
        "min_amt"
})
public class TraiffBPoJo {

    @JsonProperty("closed")
    private String closed;
    // Not converted here; a value such as "12.5" stays that text, and an empty or non-numeric
    // string reaches the caller unchanged.
    @JsonProperty("running_km")
    private String runningKm;
    @JsonProperty("trip_fare")
    private String tripFare;
    // Times are "yyyy-MM-dd HH:mm:ss"; callers cut the HH:mm out of them.
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    // Like min_amt, passed on as received, with no check on which values may appear.
    @JsonProperty("tariff_type")
    private String tariffType;
    @JsonProperty("min_amt")
    private String minAmt;
    // Holds only keys outside the seven declared ones; the any-getter writes them back after those
    // seven, so none is lost in a read-then-write.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("closed")
    public String getClosed() {
        return closed;
    }

    @JsonProperty("closed")
    public void setClosed(String closed) {
        this.closed = closed;
    }

    @JsonProperty("running_km")
    public String getRunningKm() {
        return runningKm;
    }

    @JsonProperty("running_km")
    public void setRunningKm(String runningKm) {
        this.runningKm = runningKm;
    }

    @JsonProperty("trip_fare")
    public String getTripFare() {
        return tripFare;
    }

    @JsonProperty("trip_fare")
    public void setTripFare(String tripFare) {
        this.tripFare = tripFare;
    }

    @JsonProperty("start_time")
    public String getStartTime() {
        return startTime;
    }

    @JsonProperty("start_time")
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @JsonProperty("end_time")
    public String getEndTime() {
        return endTime;
    }

    @JsonProperty("end_time")
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @JsonProperty("tariff_type")
    public String getTariffType() {
        return tariffType;
    }

    @JsonProperty("tariff_type")
    public void setTariffType(String tariffType) {
        this.tariffType = tariffType;
    }

    @JsonProperty("min_amt")
    public String getMinAmt() {
        return minAmt;
    }

    @JsonProperty("min_amt")
    public void setMinAmt(String minAmt) {
        this.minAmt = minAmt;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A duplicate unknown key keeps the last value read.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
