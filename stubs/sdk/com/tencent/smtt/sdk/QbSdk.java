// Stand-in for Tencent's X5 web engine set-up (TBS, com.tencent.smtt.sdk.QbSdk). Called members only; the app's
// pages use the system WebView, so the settings are only kept.
package com.tencent.smtt.sdk;

import java.util.HashMap;
import java.util.Map;

public final class QbSdk {
    private static final Map<String, Object> SETTINGS = new HashMap<>();

    private QbSdk() {
    }

    public static synchronized void initTbsSettings(Map<String, Object> settings) {
        SETTINGS.putAll(settings);
    }
}
