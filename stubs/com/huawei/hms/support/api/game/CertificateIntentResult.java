/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

/**
 * Result holding the intent that starts real-name certification.
 */
public class CertificateIntentResult {
    private final Status status;
    private final Intent intent;

    /** Makes the result. */
    public CertificateIntentResult(Status status, Intent intent) {
        this.status = status;
        this.intent = intent;
    }

    /** Status of the query. */
    public Status getStatus() {
        return status;
    }

    /** Intent to start for certification. */
    public Intent getCertificationIntent() {
        return intent;
    }
}
