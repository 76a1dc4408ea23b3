/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

/**
 * Receives sign-in results and account changes.
 */
public interface LoginHandler {

    /** Called with 0 and the signed-in user, or an error code (7004: user backed out). */
    void onResult(int retCode, GameUserData userData);

    /** Called when the account on the device changes. */
    void onChange();
}
