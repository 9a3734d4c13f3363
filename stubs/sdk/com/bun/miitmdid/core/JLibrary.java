/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, not served; it reads the OAID from the phone maker's
 * own service, which no device here has). Its entry needs nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
