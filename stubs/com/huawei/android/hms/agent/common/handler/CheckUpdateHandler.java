/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.android.hms.agent.common.handler;

/**
 * Receives the result of the app update check.
 */
public interface CheckUpdateHandler {

    /** Called with 0 when the check is done. */
    void onResult(int rst);
}
