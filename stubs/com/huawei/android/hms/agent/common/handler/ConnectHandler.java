/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.android.hms.agent.common.handler;

/**
 * Receives the result of connecting to the HMS service.
 */
public interface ConnectHandler {

    /** Called with 0 when connected. */
    void onConnect(int rst);
}
