/*
 * Mirrors the distance model for the duration JSON. The text and value fields bind by name, and
 * every other key is caught by the any-setter and re-emitted by the any-getter beside them.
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
 * Jackson model of a leg's duration: display text such as "25 mins" and the value in seconds.
 * NON_NULL omits null fields when writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "text",
        "value"
})
public class Duration {

    @JsonProperty("text")
    private String text;
    // A boxed Integer, so an absent "value" stays null rather than 0, and NON_NULL then omits it
    // on writing.
    @JsonProperty("value")
    private Integer value;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    @JsonProperty("value")
    public Integer getValue() {
        return value;
    }

    @JsonProperty("value")
    public void setValue(Integer value) {
        this.value = value;
    }

    // Returns the live map, not a copy, so a caller's changes show up in the next write.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A key seen twice keeps its last value, because put replaces the earlier one.
        this.additionalProperties.put(name, value);
    }

}
