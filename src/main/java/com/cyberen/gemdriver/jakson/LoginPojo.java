/*
 * Maps a login response from JSON through Jackson; each snake_case key is bound by matching
 * JsonProperty annotations on the field, getter and setter. Null fields are skipped on output, and
 * unknown keys are kept in additionalProperties. The driver_name setter is a String overload named
 * setUserId. Jackson binds it by the annotation, so driver_name fills driverName, and userId is
 * set only by the Integer setter.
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
        "msg",
        "taxi_id",
        "user_id",
        "driver_name",
        "validity_till",
        "rejection_count",
        "total_rej_limit",
        "driver_mobile",
        "app_ref"
})
public class LoginPojo {

    @JsonProperty("status")
    private String status;
    @JsonProperty("msg")
    private String msg;
    @JsonProperty("taxi_id")
    private Integer taxiId;
    // Boxed, so a missing user_id or taxi_id stays null.
    @JsonProperty("user_id")
    private Integer userId;
    @JsonProperty("driver_name")
    private String driverName;
    @JsonProperty("validity_till")
    private String validityTill;
    // rejection_count is an Integer but total_rej_limit is a String, so comparing the two needs a
    // conversion by the caller.
    @JsonProperty("rejection_count")
    private Integer rejectionCount;
    @JsonProperty("total_rej_limit")
    private String totalRejLimit;
    @JsonProperty("driver_mobile")
    private String driverMobile;
    @JsonProperty("app_ref")
    private Integer appRef;
    // Unmatched keys land here through the any-setter and are written back by the any-getter; a
    // repeated key keeps its last value.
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

    @JsonProperty("msg")
    public String getMsg() {
        return msg;
    }

    @JsonProperty("msg")
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @JsonProperty("taxi_id")
    public Integer getTaxiId() {
        return taxiId;
    }

    @JsonProperty("taxi_id")
    public void setTaxiId(Integer taxiId) {
        this.taxiId = taxiId;
    }

    @JsonProperty("user_id")
    public Integer getUserId() {
        return userId;
    }

    @JsonProperty("user_id")
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    // Bound to driver_name by its annotation, not its method name: it stores the String in
    // driverName and leaves userId unchanged.
    @JsonProperty("driver_name")
    public void setUserId(String driverName) {
        this.driverName = driverName;
    }

    @JsonProperty("driver_name")
    public String getDriverName() {
        return driverName;
    }

    @JsonProperty("total_rej_limit")
    public String getTotalRejLimit() {
        return totalRejLimit;
    }

    @JsonProperty("total_rej_limit")
    public void setTotalRejLimit(String totalRejLimit) {
        this.totalRejLimit = totalRejLimit;
    }

    @JsonProperty("driver_mobile")
    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    @JsonProperty("driver_mobile")
    public String getDriverMobile() {
        return driverMobile;
    }

    @JsonProperty("rejection_count")
    public Integer getRejectionCount() {
        return rejectionCount;
    }

    @JsonProperty("rejection_count")
    public void setRejectionCount(Integer rejectionCount) {
        this.rejectionCount = rejectionCount;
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
    public Integer getAppRef() {
        return appRef;
    }

    @JsonProperty("app_ref")
    public void setAppRef(Integer appRef) {
        this.appRef = appRef;
    }

    // Returns the live map, so edits by callers change later serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
