/*
 * Maps a rejection-status response from JSON through Jackson: a count, a limit, a validity string
 * and an app_ref value. Null fields are omitted on output, and unknown keys are kept in
 * additionalProperties for a round trip.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "rej_count",
        "total_rej_limit",
        "validity_till",
        "app_ref"
})
public class RejectionPojo {

    // rej_count arrives as an Integer but total_rej_limit as a String, so comparing the two needs
    // a conversion by the caller.
    @JsonProperty("rej_count")
    private Integer rejCount;
    @JsonProperty("total_rej_limit")
    private String totalRejLimit;
    @JsonProperty("validity_till")
    private String validityTill;
    // Typed as Object, so Jackson stores whatever JSON type arrives, such as an Integer for a
    // number, a String for text, or null; callers must check the type before use.
    @JsonProperty("app_ref")
    private Object appRef;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("rej_count")
    public Integer getRejCount() {
        return rejCount;
    }

    @JsonProperty("rej_count")
    public void setRejCount(Integer rejCount) {
        this.rejCount = rejCount;
    }

    @JsonProperty("total_rej_limit")
    public String getTotalRejLimit() {
        return totalRejLimit;
    }

    @JsonProperty("total_rej_limit")
    public void setTotalRejLimit(String totalRejLimit) {
        this.totalRejLimit = totalRejLimit;
    }

    @JsonProperty("validity_till")
    public String getValidityTill() {
        return validityTill;
    }

    @JsonProperty("validity_till")
    public void setValidityTill(String validityTill) {
        this.validityTill = validityTill;
    }

    @JsonProperty("app_ref")
    public Object getAppRef() {
        return appRef;
    }

    @JsonProperty("app_ref")
    public void setAppRef(Object appRef) {
        this.appRef = appRef;
    }

    // Returns the live map, not a copy, so caller edits change what is written back.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
