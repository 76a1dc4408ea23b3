/*
 * Stand-in for the MSA device-identifier (OAID) SDK, device side; written from the callers only.
 */
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Loads the native part of the identifier library.
 */
public final class JLibrary {

    /** True once InitEntry has run. */
    public static boolean loaded;

    private JLibrary() {
    }

    /** Marks the library loaded. */
    public static void InitEntry(Context context) {
        loaded = true;
    }
}
