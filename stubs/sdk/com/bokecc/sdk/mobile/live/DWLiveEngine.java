// Stand-in for the CC (bokecc) live SDK: engine set-up. Nothing to set up, as no video is played.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

public final class DWLiveEngine {
    private DWLiveEngine() {
    }

    public static void disableDatabase() {
    }

    public static void init(Context context, boolean debug) {
    }
}
