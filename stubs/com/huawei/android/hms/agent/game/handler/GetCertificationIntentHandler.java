/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.game.CertificateIntentResult;

/**
 * Receives the intent that starts real-name certification.
 */
public interface GetCertificationIntentHandler {

    /** Called with 0 and the result, or an error code. */
    void onResult(int resultCode, CertificateIntentResult result);
}
