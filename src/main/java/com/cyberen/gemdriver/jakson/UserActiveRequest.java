/*
 * Wraps one user id string, assigned by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class UserActiveRequest {
    String user_id;

    public UserActiveRequest(String user_id) {
        this.user_id = user_id;
    }
}
