/*
 * Request body holding a vehicle id plus sharename and sharemobile strings, all set at
 * construction.
 */
package com.cyberen.gemdriver.jakson;

public class ShareAppRequest {

    String vehicleid, sharename, sharemobile;

    public ShareAppRequest(String vehicleid, String sharename, String sharemobile) {
        this.vehicleid = vehicleid;
        this.sharename = sharename;
        this. sharemobile = sharemobile;
    }

}
