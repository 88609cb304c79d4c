/*
 * Links the reply tree. MapDrawPojo lists Route objects, and each binds "overview_polyline" to an
 * OverviewPolyline and "legs" to a list of Leg. Other keys of the route object are kept in the
 * additional map and written back at the same level.
 */
package com.cyberen.gemdriver.mapjackson;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jackson model of one route of the directions reply: its encoded overview line and its legs.
 * NON_NULL omits null fields when writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "overview_polyline",
        "legs"
})
public class Route {

    // Only the JSON name overview_polyline binds here; a key spelled overviewPolyline would fall
    // into the additional map instead.
    @JsonProperty("overview_polyline")
    private OverviewPolyline overviewPolyline;
    // Null when the route JSON has no "legs" key, and then left out on writing.
    @JsonProperty("legs")
    private List<Leg> legs;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("overview_polyline")
    public OverviewPolyline getOverviewPolyline() {
        return overviewPolyline;
    }

    @JsonProperty("overview_polyline")
    public void setOverviewPolyline(OverviewPolyline overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    @JsonProperty("legs")
    public List<Leg> getLegs() {
        return legs;
    }

    @JsonProperty("legs")
    public void setLegs(List<Leg> legs) {
        this.legs = legs;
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
