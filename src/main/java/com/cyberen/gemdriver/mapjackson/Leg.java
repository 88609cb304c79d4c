/*
 * Holds one leg of a route as Jackson reads it: the distance and duration objects become this
 * package's Distance and Duration, the two points become StartLocation and EndLocation, and the
 * addresses become Strings, each through its annotated setter. Any other key of the leg, such as
 * steps, is kept whole in additionalProperties, so its nested values arrive as the generic maps
 * and lists Jackson uses for Object. Writing reverses this in the JsonPropertyOrder sequence.
 */
package com.cyberen.gemdriver.mapjackson;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Jackson model of one leg of a route: distance, duration, the two addresses and the two
 * end points. NON_NULL omits null fields when writing; steps and other keys go to
 * additionalProperties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "distance",
        "duration",
        "start_address",
        "end_address",
        "start_location",
        "end_location"
})
public class Leg {

    // This is the mapjackson Distance from the same package, not the model one; a model Distance
    // has to be built from its text and value.
    @JsonProperty("distance")
    private Distance distance;
    @JsonProperty("duration")
    private Duration duration;
    @JsonProperty("start_address")
    private String startAddress;
    @JsonProperty("end_address")
    private String endAddress;
    // When the start_location key is absent this stays null, so a chain such as
    // getStartLocation().getLat() throws NullPointerException; check each level.
    @JsonProperty("start_location")
    private StartLocation startLocation;
    @JsonProperty("end_location")
    private EndLocation endLocation;
    // Collects keys not mapped above, so new server fields do not break deserialisation.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("distance")
    public Distance getDistance() {
        return distance;
    }

    @JsonProperty("distance")
    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    @JsonProperty("duration")
    public Duration getDuration() {
        return duration;
    }

    @JsonProperty("duration")
    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    @JsonProperty("start_address")
    public String getStartAddress() {
        return startAddress;
    }

    @JsonProperty("start_address")
    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    @JsonProperty("end_address")
    public String getEndAddress() {
        return endAddress;
    }

    @JsonProperty("end_address")
    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    @JsonProperty("start_location")
    public StartLocation getStartLocation() {
        return startLocation;
    }

    @JsonProperty("start_location")
    public void setStartLocation(StartLocation startLocation) {
        this.startLocation = startLocation;
    }

    @JsonProperty("end_location")
    public EndLocation getEndLocation() {
        return endLocation;
    }

    @JsonProperty("end_location")
    public void setEndLocation(EndLocation endLocation) {
        this.endLocation = endLocation;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Receives each unmapped key of the leg; a repeated key keeps only the last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
