/*
 * Request body pairing a booking id with a payment value, set by the constructor.
 */
package com.cyberen.gemdriver.jakson;

public class PaymentMethodRequest {


    public PaymentMethodRequest(String book_id, String payment) {
        this.book_id = book_id;
        this.payment = payment;
    }

    String book_id, payment;
}
