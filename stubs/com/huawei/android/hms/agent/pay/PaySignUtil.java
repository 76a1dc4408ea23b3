/*
 * Stand-in for the Huawei HMS agent SDK (sign-in and billing); written from the callers only.
 */
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds and checks the signature of a payment result.
 */
public final class PaySignUtil {

    private PaySignUtil() {
    }

    /**
     * Joins the non-null fields other than sign, sorted by name, as {@code name=value} with {@code &}.
     */
    public static String getSignContent(PayResultInfo info) {
        Map<String, String> fields = new TreeMap<String, String>();
        put(fields, "amount", info.getAmount());
        put(fields, "errMsg", info.getErrMsg());
        put(fields, "orderID", info.getOrderID());
        put(fields, "requestId", info.getRequestId());
        put(fields, "returnCode", info.getReturnCode());
        put(fields, "time", info.getTime());
        put(fields, "userName", info.getUserName());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /**
     * Verifies the SHA256withRSA sign of the info against a Base64 X.509 RSA public key;
     * any fault gives false.
     */
    public static boolean checkSign(PayResultInfo info, String publicKey) {
        try {
            if (info == null || publicKey == null || info.getSign() == null) {
                return false;
            }
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(getSignContent(info).getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(info.getSign(), Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static void put(Map<String, String> fields, String name, String value) {
        if (value != null) {
            fields.put(name, value);
        }
    }
}
