/*
 * Receives the results that the WeChat SDK delivers back to the app and passes payment outcomes on
 * to the rest of the app. Each incoming intent, whether it starts the activity or arrives later,
 * goes to the SDK instance held by WxHelper, with this activity as the event handler. The activity
 * then finishes at once. onResp logs every response and turns a payment response into an
 * in-process local broadcast that carries the result code and message.
 */
package com.galdefen.android.order.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.galdefen.android.wechatwrapper.WxHelper;

import timber.log.Timber;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Action of the local broadcast sent for payment results; receivers register for it with
     * LocalBroadcastManager.
     */
    public static final String WECHAT_PAY_RESULT_BROADCAST = "wechat_pay_result_broadcast";
    /**
     * Extra key holding the integer errCode from the payment response.
     */
    public static final String WECHAT_PAY_RESULT_CODE = "wechat_pay_result_code";
    public static final String WECHAT_PAY_RESULT_MSG = "wechat_pay_result_msg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery rather than the
        // one that started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Passes this activity as the handler, so the SDK reports what it finds in the intent
        // through onReq or onResp.
        WxHelper.INSTANCE.getWxApi().handleIntent(intent, this);
        // No layout is ever set; the activity closes straight after handing the intent to the SDK.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Copies all response fields into a bundle only so they can be logged as text.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Timber.tag("WXPayEntryActivity").i(bundle.toString());
        // Only payment responses are broadcast; any other response type is logged and goes no
        // further here.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(WECHAT_PAY_RESULT_BROADCAST).putExtra(WECHAT_PAY_RESULT_CODE, resp.errCode).putExtra(WECHAT_PAY_RESULT_MSG, resp.errStr);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extMsg = launchMiniProgramResp.extMsg;
        }
    }

}
