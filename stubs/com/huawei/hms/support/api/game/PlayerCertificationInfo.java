/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

/**
 * Real-name certification info of the account.
 */
public class PlayerCertificationInfo {
    private final Status status;
    private final int adult;

    /** Makes the info; adult is -1 unknown, 0 minor, 1 adult. */
    public PlayerCertificationInfo(Status status, int adult) {
        this.status = status;
        this.adult = adult;
    }

    /** Status of the query. */
    public Status getStatus() {
        return status;
    }

    /** Adult status: -1 unknown, 0 minor, 1 adult (spelling kept from the SDK). */
    public int hasAdault() {
        return adult;
    }
}
