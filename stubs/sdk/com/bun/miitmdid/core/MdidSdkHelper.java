/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, not served): there is no maker's identifier service
 * here, so every device answers that it supports no OAID, through the listener and the result code.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {
    /** The result code for a device that has no identifier service. */
    public static final int UNSUPPORTED_DEVICE = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logging, IIdentifierListener listener) {
        listener.onSupport(false, null);
        return UNSUPPORTED_DEVICE;
    }
}
