/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.hms.support.api.client;

/**
 * Status of a service call.
 */
public class Status {
    private final int statusCode;
    private final String statusMessage;

    /** Makes a status; code 0 means success. */
    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    /** Status code. */
    public int getStatusCode() {
        return statusCode;
    }

    /** Status message, may be null. */
    public String getStatusMessage() {
        return statusMessage;
    }
}
