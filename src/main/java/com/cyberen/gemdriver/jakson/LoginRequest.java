package com.cyberen.gemdriver.jakson;

/**
 * Carries username, password and imei, set only at construction.
 */
public class LoginRequest {

    public LoginRequest(String username, String password, String imei) {
        this.username = username;
        this.password = password;
        this.imei = imei;
    }

    String username, password, imei;
}
