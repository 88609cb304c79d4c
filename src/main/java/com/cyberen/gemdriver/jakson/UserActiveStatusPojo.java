/*
 * Binds one entry of the active-status list: user_status and running_status read and write through
 * their annotated accessors, other keys are kept in additionalProperties, and writing puts
 * user_status first. The fields hold whatever text arrives and nothing here compares them. The
 * main screen compares them with "active".equals(...) and "leave".equals(...), so a null user
 * status there counts as not active.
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
 * Jackson model of one entry of the active-status list: the user status ("active" or not) and
 * the running status (e.g. "duty", "leave"). NON_NULL omits null fields when writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "user_status",
        "running_status"
})
public class UserActiveStatusPojo {

    @JsonProperty("user_status")
    private String userStatus;
    // The main screen looks at this only when user_status is "active"; its match is exact and
    // case-sensitive, so "Leave" is not "leave".
    @JsonProperty("running_status")
    private String runningStatus;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("user_status")
    public String getUserStatus() {
        return userStatus;
    }

    @JsonProperty("user_status")
    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    @JsonProperty("running_status")
    public String getRunningStatus() {
        return runningStatus;
    }

    @JsonProperty("running_status")
    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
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
