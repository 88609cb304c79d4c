/*
 * Request body pairing a caller with a receiver, fixed at construction.
 */
package com.cyberen.gemdriver.jakson;

public class CallNumberRequest {
    public CallNumberRequest(String caller, String receiver) {
        this.caller = caller;
        this.receiver = receiver;
    }

    String caller, receiver;
}
