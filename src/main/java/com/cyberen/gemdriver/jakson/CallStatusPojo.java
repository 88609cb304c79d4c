/*
 * Holds the call-masking reply as Jackson reads it: status and number bind through the annotated
 * setters, and every other key lands in additionalProperties through the any-setter. On writing,
 * the any-getter spreads that map back out as top-level keys after status and number, so a reply
 * that is read and written again keeps its unknown keys.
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
 * Jackson model of the call-masking reply: a status and the bridge number to dial instead of the
 * customer's own. NON_NULL omits null fields when writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "number"
})
public class CallStatusPojo {

    @JsonProperty("status")
    private String status;
    @JsonProperty("number")
    private String number;
    // Holds only unknown keys; a key seen twice keeps its last value, since put replaces the
    // earlier one.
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

    @JsonProperty("number")
    public String getNumber() {
        return number;
    }

    @JsonProperty("number")
    public void setNumber(String number) {
        this.number = number;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
