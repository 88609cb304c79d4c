/*
 * Holds one history entry as Jackson reads it: each known key goes into its own String field
 * through the annotated setters, and any other key is kept in additionalProperties by the
 * any-setter. When written back, the getters give the known keys in the JsonPropertyOrder sequence
 * and the any-getter adds the kept keys, so keys this class does not model survive a read and a
 * write.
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
 * Jackson model of one ended trip in the history list. Every value is a string as received;
 * createdat is "dd-MM-yyyy HH:mm", which HistoryAdapter parses. NON_NULL omits null fields when
 * writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "createdat",
        "place1",
        "place2",
        "waiting_time",
        "amount",
        "trip_status"
})
public class TripHistoryPojo {

    // A renamed key must be changed on the field, the getter, the setter and in JsonPropertyOrder
    // together, or Jackson sees separate properties.
    @JsonProperty("createdat")
    private String createdat;
    @JsonProperty("place1")
    private String place1;
    @JsonProperty("place2")
    private String place2;
    @JsonProperty("waiting_time")
    private String waitingTime;
    // Kept as text and never parsed here, so any sum must convert it and handle null when the key
    // is absent.
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("trip_status")
    private String tripStatus;
    // Collects keys not mapped above, so new server fields do not break deserialisation.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("createdat")
    public String getCreatedat() {
        return createdat;
    }

    @JsonProperty("createdat")
    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    @JsonProperty("place1")
    public String getPlace1() {
        return place1;
    }

    @JsonProperty("place1")
    public void setPlace1(String place1) {
        this.place1 = place1;
    }

    @JsonProperty("place2")
    public String getPlace2() {
        return place2;
    }

    @JsonProperty("place2")
    public void setPlace2(String place2) {
        this.place2 = place2;
    }

    @JsonProperty("waiting_time")
    public String getWaitingTime() {
        return waitingTime;
    }

    @JsonProperty("waiting_time")
    public void setWaitingTime(String waitingTime) {
        this.waitingTime = waitingTime;
    }

    @JsonProperty("amount")
    public String getAmount() {
        return amount;
    }

    @JsonProperty("amount")
    public void setAmount(String amount) {
        this.amount = amount;
    }

    @JsonProperty("trip_status")
    public String getTripStatus() {
        return tripStatus;
    }

    @JsonProperty("trip_status")
    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    // Returns the live map, not a copy, so a caller's changes go into the next serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once per unmapped key; a repeated key replaces the earlier value because
    // put overwrites.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
