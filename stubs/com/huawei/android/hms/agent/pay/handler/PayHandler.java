/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * Receives the result of a payment.
 */
public interface PayHandler {

    /** Called with 0 and the signed result, or an error code (30000: cancelled). */
    void onResult(int retCode, PayResultInfo payInfo);
}
