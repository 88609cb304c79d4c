/*
 * Binds a trip-acceptance reply to Java through Jackson: a status plus pickup and drop
 * coordinates, all held as strings through annotated getters and setters. Keys beyond these five
 * are kept in additionalProperties and written back on serialization. Null fields are left out of
 * the output.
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
        "status",
        "from_place_lat",
        "from_place_lng",
        "to_place_lat",
        "to_place_lng"
})
public class TripAcceptPojo {

    @JsonProperty("status")
    private String status;
    // Coordinates stay as text and must be parsed to numbers before they are used as map points; a
    // missing key leaves the field null.
    @JsonProperty("from_place_lat")
    private String fromPlaceLat;
    @JsonProperty("from_place_lng")
    private String fromPlaceLng;
    @JsonProperty("to_place_lat")
    private String toPlaceLat;
    @JsonProperty("to_place_lng")
    private String toPlaceLng;
    // This map is not a property itself; setAdditionalProperty fills it with keys not among the
    // five above.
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

    @JsonProperty("from_place_lat")
    public String getFromPlaceLat() {
        return fromPlaceLat;
    }

    @JsonProperty("from_place_lat")
    public void setFromPlaceLat(String fromPlaceLat) {
        this.fromPlaceLat = fromPlaceLat;
    }

    @JsonProperty("from_place_lng")
    public String getFromPlaceLng() {
        return fromPlaceLng;
    }

    @JsonProperty("from_place_lng")
    public void setFromPlaceLng(String fromPlaceLng) {
        this.fromPlaceLng = fromPlaceLng;
    }

    @JsonProperty("to_place_lat")
    public String getToPlaceLat() {
        return toPlaceLat;
    }

    @JsonProperty("to_place_lat")
    public void setToPlaceLat(String toPlaceLat) {
        this.toPlaceLat = toPlaceLat;
    }

    @JsonProperty("to_place_lng")
    public String getToPlaceLng() {
        return toPlaceLng;
    }

    @JsonProperty("to_place_lng")
    public void setToPlaceLng(String toPlaceLng) {
        this.toPlaceLng = toPlaceLng;
    }

    // Hands out the live map, so changes a caller makes appear in the serialized output.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A later value for a repeated unknown key overwrites the earlier one.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
