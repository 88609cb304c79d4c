/*
 * Maps a tariff JSON object to and from Java through Jackson. Each of ten named keys is bound to a
 * String field by matching annotated getters and setters, so every value, amounts and times
 * included, is kept as text. Any key outside that list is collected in additionalProperties when
 * reading and written back as a top-level key when serializing, so unknown keys survive a round
 * trip. Day and night rates are held side by side, and nothing here chooses between them.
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
 * Null fields are left out of the output rather than written as null, so an unset rate simply has
 * no key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "status",
    "min_km",
    "min_amt_day",
    "additional_per_km_day",
    "waiting_per_min_day",
    "min_amt_night",
    "additional_per_km_night",
    "waiting_per_min_night",
    "night_time_start",
    "night_time_end"
})
public class TariffPojo {

    // Each field carries its snake-case JSON key, and the same key is repeated on its getter and
    // setter, so renaming a key means changing all three.
    @JsonProperty("status")
    private String status;
    @JsonProperty("min_km")
    private String minKm;
    @JsonProperty("min_amt_day")
    private String minAmtDay;
    @JsonProperty("additional_per_km_day")
    private String additionalPerKmDay;
    @JsonProperty("waiting_per_min_day")
    private String waitingPerMinDay;
    @JsonProperty("min_amt_night")
    private String minAmtNight;
    @JsonProperty("additional_per_km_night")
    private String additionalPerKmNight;
    @JsonProperty("waiting_per_min_night")
    private String waitingPerMinNight;
    // Night start and end are plain strings; no time format is checked or parsed here.
    @JsonProperty("night_time_start")
    private String nightTimeStart;
    @JsonProperty("night_time_end")
    private String nightTimeEnd;
    // This map is not a property itself; it holds only the keys routed through the any-setter
    // below.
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

    @JsonProperty("min_km")
    public String getMinKm() {
        return minKm;
    }

    @JsonProperty("min_km")
    public void setMinKm(String minKm) {
        this.minKm = minKm;
    }

    @JsonProperty("min_amt_day")
    public String getMinAmtDay() {
        return minAmtDay;
    }

    @JsonProperty("min_amt_day")
    public void setMinAmtDay(String minAmtDay) {
        this.minAmtDay = minAmtDay;
    }

    @JsonProperty("additional_per_km_day")
    public String getAdditionalPerKmDay() {
        return additionalPerKmDay;
    }

    @JsonProperty("additional_per_km_day")
    public void setAdditionalPerKmDay(String additionalPerKmDay) {
        this.additionalPerKmDay = additionalPerKmDay;
    }

    @JsonProperty("waiting_per_min_day")
    public String getWaitingPerMinDay() {
        return waitingPerMinDay;
    }

    @JsonProperty("waiting_per_min_day")
    public void setWaitingPerMinDay(String waitingPerMinDay) {
        this.waitingPerMinDay = waitingPerMinDay;
    }

    @JsonProperty("min_amt_night")
    public String getMinAmtNight() {
        return minAmtNight;
    }

    @JsonProperty("min_amt_night")
    public void setMinAmtNight(String minAmtNight) {
        this.minAmtNight = minAmtNight;
    }

    @JsonProperty("additional_per_km_night")
    public String getAdditionalPerKmNight() {
        return additionalPerKmNight;
    }

    @JsonProperty("additional_per_km_night")
    public void setAdditionalPerKmNight(String additionalPerKmNight) {
        this.additionalPerKmNight = additionalPerKmNight;
    }

    @JsonProperty("waiting_per_min_night")
    public String getWaitingPerMinNight() {
        return waitingPerMinNight;
    }

    @JsonProperty("waiting_per_min_night")
    public void setWaitingPerMinNight(String waitingPerMinNight) {
        this.waitingPerMinNight = waitingPerMinNight;
    }

    @JsonProperty("night_time_start")
    public String getNightTimeStart() {
        return nightTimeStart;
    }

    @JsonProperty("night_time_start")
    public void setNightTimeStart(String nightTimeStart) {
        this.nightTimeStart = nightTimeStart;
    }

    @JsonProperty("night_time_end")
    public String getNightTimeEnd() {
        return nightTimeEnd;
    }

    @JsonProperty("night_time_end")
    public void setNightTimeEnd(String nightTimeEnd) {
        this.nightTimeEnd = nightTimeEnd;
    }

    // Returns the live map, not a copy, so entries a caller adds are serialized with this object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unrecognized key. A repeated key replaces the earlier value, and
    // a null value is stored as null.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
