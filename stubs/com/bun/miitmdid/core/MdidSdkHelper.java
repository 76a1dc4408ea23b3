/*
 * Stand-in for the MSA device-identifier (OAID) SDK, device side; written from the callers only.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Asks the device for its identifiers. Here the OAID is the device's ANDROID_ID.
 */
public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    /**
     * Answers the listener at once: supported with the ANDROID_ID when the library is loaded
     * and the id is non-empty, else unsupported. Returns 0.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String id = null;
        if (JLibrary.loaded && context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        if (listener == null) {
            return 0;
        }
        if (id == null || id.isEmpty()) {
            listener.OnSupport(false, null);
        } else {
            final String oaid = id;
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return 0;
    }
}
