/*
 * Sits at the top of the reply tree. Jackson fills status and the list of Route, and each Route in
 * turn fills its own overview line and legs. Keys outside these two land in the additional map
 * through the any-setter and come back out through the any-getter.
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
 * Jackson model of the directions reply: a status and its routes. A status other than "OK"
 * comes with an empty route list. NON_NULL omits null fields when writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "routes"
})
public class MapDrawPojo {

    @JsonProperty("status")
    private String status;
    // Stays null when the JSON has no "routes" key, so a reader can't count on an empty list.
    @JsonProperty("routes")
    private List<Route> routes;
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

    @JsonProperty("routes")
    public List<Route> getRoutes() {
        return routes;
    }

    @JsonProperty("routes")
    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Backed by a HashMap, so extra keys are written after status and routes in no fixed
        // order.
        this.additionalProperties.put(name, value);
    }

}
