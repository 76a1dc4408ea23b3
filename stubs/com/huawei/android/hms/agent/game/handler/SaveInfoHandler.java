/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.android.hms.agent.game.handler;

/**
 * Receives the result of saving player info.
 */
public interface SaveInfoHandler {

    /** Called with 0 when saved. */
    void onResult(int retCode);
}
