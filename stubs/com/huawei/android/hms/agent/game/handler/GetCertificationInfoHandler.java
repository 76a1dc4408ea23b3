/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.game.PlayerCertificationInfo;

/**
 * Receives the real-name certification info of the account.
 */
public interface GetCertificationInfoHandler {

    /** Called with 0 and the info, or an error code. */
    void onResult(int resultCode, PlayerCertificationInfo info);
}
