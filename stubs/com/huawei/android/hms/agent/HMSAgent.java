/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Entry point of the HMS agent. Every call answers at once on the calling thread.
 */
public final class HMSAgent {

    private HMSAgent() {
    }

    /** Connects to the HMS service; answers 0. */
    public static void connect(Activity activity, ConnectHandler handler) {
        // Unlike the real agent, which first connects to HMS and can report a failure code, this
        // stub answers 0 at once and ignores the activity.
        if (handler != null) {
            handler.onConnect(0);
        }
    }

    /** Checks for an app update; answers 0. */
    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        // The real check can prompt for an update; here no check is made and 0 comes back at once.
        if (handler != null) {
            handler.onResult(0);
        }
    }

    /**
     * Game service: sign-in, float window, player info and real-name certification.
     */
    public static final class Game {

        /** The account signed in on the device; null when nobody is signed in. */
        public static GameUserData player;

        /** Handler of the last login call, so a test can answer it again or signal a change. */
        public static LoginHandler loginHandler;

        /** True while the float window is shown. */
        public static boolean floatWindowShown;

        /** Player info of the last save call. */
        public static GamePlayerInfo savedPlayer;

        /** Adult status of the device account: -1 unknown, 0 minor, 1 adult. */
        public static int adult = -1;

        /** Handler of the last certification info call. */
        public static GetCertificationInfoHandler certificationInfoHandler;

        /** Handler of the last certification intent call. */
        public static GetCertificationIntentHandler certificationIntentHandler;

        private Game() {
        }

        /**
         * Signs an account in on the device: isAuth 1, ts the current millis, and gameAuthSign
         * the Base64 SHA-256 of playerId + ts.
         */
        public static void signIn(String playerId, int level) {
            String ts = String.valueOf(System.currentTimeMillis());
            String sign;
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] digest = md.digest((playerId + ts).getBytes(StandardCharsets.UTF_8));
                sign = Base64.encodeToString(digest, Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            player = new GameUserData(playerId, level, 1, ts, sign);
        }

        /** Signs in: answers 0 with the player, or 7004 when nobody is signed in. */
        public static void login(LoginHandler handler, int forceLogin) {
            loginHandler = handler;
            // forceLogin is ignored and no sign-in screen ever appears: the answer comes only from
            // the static player, unlike the real agent, which can show the Huawei sign-in screen.
            if (handler == null) {
                return;
            }
            GameUserData current = player;
            if (current != null) {
                handler.onResult(0, current);
            } else {
                handler.onResult(7004, null);
            }
        }

        /** Shows the float window. */
        public static void showFloatWindow(Activity activity) {
            // Only a flag is set; no floating window is drawn, unlike the real agent.
            floatWindowShown = true;
        }

        /** Hides the float window. */
        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        /** Saves player info; answers 0. */
        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            savedPlayer = info;
            if (handler != null) {
                handler.onResult(0);
            }
        }

        /** Answers 0 with the adult status of the device account. */
        public static void getCertificationInfo(GetCertificationInfoHandler handler) {
            certificationInfoHandler = handler;
            if (handler != null) {
                handler.onResult(0, new PlayerCertificationInfo(new Status(0, null), adult));
            }
        }

        /** Answers 0 with the intent that starts certification. */
        public static void getCertificationIntent(GetCertificationIntentHandler handler) {
            certificationIntentHandler = handler;
            if (handler != null) {
                handler.onResult(0, new CertificateIntentResult(new Status(0, null),
                        new Intent("com.huawei.hms.action.CERTIFICATION")));
            }
        }
    }

    /**
     * Pay service.
     */
    public static final class Pay {

        /** Request of the last pay call. */
        public static PayReq lastRequest;

        /** Handler of the last pay call. */
        public static PayHandler payHandler;

        private static PrivateKey signingKey;

        private Pay() {
        }

        /** Sets the key that signs results; without one, payments stay unpaid. */
        public static void setSigningKey(PrivateKey key) {
            signingKey = key;
        }

        /**
         * Pays: without a signing key answers -1; with one answers 0 and a result signed
         * SHA256withRSA over PaySignUtil.getSignContent.
         */
        public static void pay(PayReq req, PayHandler handler) {
            lastRequest = req;
            payHandler = handler;
            if (handler == null) {
                return;
            }
            PrivateKey key = signingKey;
            // Unlike the real agent, which opens the Huawei payment screen, this stub never checks
            // req.sign and signs the result itself with the test key.
            if (key == null || req == null) {
                handler.onResult(-1, null);
                return;
            }
            PayResultInfo info = new PayResultInfo();
            info.setReturnCode("0");
            info.setOrderID("HW" + req.requestId);
            info.setAmount(req.amount);
            info.setRequestId(req.requestId);
            info.setTime(String.valueOf(System.currentTimeMillis()));
            info.setUserName(req.merchantId);
            try {
                Signature signer = Signature.getInstance("SHA256withRSA");
                signer.initSign(key);
                signer.update(PaySignUtil.getSignContent(info).getBytes(StandardCharsets.UTF_8));
                info.setSign(Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            handler.onResult(0, info);
        }
    }
}
