package com.code.model;

/**
 * Common status part of every server reply; BaseWS.isResponseSucceded reads both fields.
 */
public class Response {

    private String status;

    private String statusmessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusmessage() {
        return statusmessage;
    }

    public void setStatusmessage(String statusmessage) {
        this.statusmessage = statusmessage;
    }
}
