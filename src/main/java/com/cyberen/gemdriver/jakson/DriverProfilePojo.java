/*
 * Jackson matches each JSON key to a field through the @JsonProperty names on the field and its
 * accessors, and the any-setter gathers every other key into additionalProperties. On writing, the
 * mapped keys come out in @JsonPropertyOrder order, and the any-getter puts the gathered keys back
 * at the top level beside them.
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
 * Jackson model of the driver profile: the driver's name and mobile and the mapped vehicle. Every
 * value is a string. NON_NULL omits null fields when writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "driver_name",
        "mobile",
        "vehicle_no",
        "registration_no",
        "model"
})
public class DriverProfilePojo {

    // status is kept as raw text; nothing in this class interprets it.
    @JsonProperty("status")
    private String status;
    // The Java name is camelCase while the JSON key stays snake_case; renaming the field is
    // harmless, but editing the annotation string changes the key read and written.
    @JsonProperty("driver_name")
    private String driverName;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("vehicle_no")
    private String vehicleNo;
    @JsonProperty("registration_no")
    private String registrationNo;
    @JsonProperty("model")
    private String model;
    // Collects keys not mapped above, so new server fields do not break deserialisation.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    // Field, getter and setter carry the same key; changing it in only one place would make
    // Jackson read and write under different names.
    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("driver_name")
    public String getDriverName() {
        return driverName;
    }

    @JsonProperty("driver_name")
    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    @JsonProperty("mobile")
    public String getMobile() {
        return mobile;
    }

    @JsonProperty("mobile")
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @JsonProperty("vehicle_no")
    public String getVehicleNo() {
        return vehicleNo;
    }

    @JsonProperty("vehicle_no")
    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    @JsonProperty("registration_no")
    public String getRegistrationNo() {
        return registrationNo;
    }

    @JsonProperty("registration_no")
    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    @JsonProperty("model")
    public String getModel() {
        return model;
    }

    @JsonProperty("model")
    public void setModel(String model) {
        this.model = model;
    }

    // Returns the live map, not a copy, so entries added or removed through it change what the
    // next write emits.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // HashMap.put keeps only the last value when the same unknown key appears twice.
        this.additionalProperties.put(name, value);
    }

}
