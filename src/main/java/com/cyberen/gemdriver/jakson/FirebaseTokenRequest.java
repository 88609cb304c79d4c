/*
 * Request body pairing a user id with a token, set only by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class FirebaseTokenRequest {


    public FirebaseTokenRequest(String userid, String token) {
        this.userid = userid;
        this.token = token;
    }

    String userid, token;
}
