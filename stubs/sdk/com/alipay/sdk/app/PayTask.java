/*
 * Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, served): that SDK pays through the Alipay
 * wallet app or, without one, through Alipay's gateway (mobilegw.alipay.com), and neither can be had here. Without a
 * wallet, every payment ends as one that the user cancelled.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers the SDK's result map: resultStatus 6001 (cancelled by the user), an empty result and the reason. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
