/*
 * Stands in for the Meiqia customer-service SDK's set-up (com.meiqia.meiqiasdk.util; the SDK is not served and its chat
 * service can't be had): init keeps the app key and answers at once on the main thread, success for any non-empty key;
 * no service is contacted.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

public final class MQConfig {

    /** Whether the chat page shows the user's own avatar beside their messages. */
    public static boolean isShowClientAvatar;

    static String appKey;

    private MQConfig() {
    }

    public static void init(Context context, String appKey, OnInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                callback.onFailure(-1, "app key is empty");
                return;
            }
            MQConfig.appKey = appKey;
            callback.onSuccess("client-" + Integer.toHexString(appKey.hashCode()));
        });
    }
}
