/*
 * Gson reads the ticket field of a pre-grant reply into this class.
 */
package com.landaRen.sdk.platform.entity;

public class PreGrantEntity {
    private String ticket;

    public String getTicket() { return ticket; }
}
