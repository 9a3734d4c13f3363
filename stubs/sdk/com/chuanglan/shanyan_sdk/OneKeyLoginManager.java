// Stand-in for the ShanYan (Chuanglan) one-click login SDK's entry point,
// com.chuanglan.shanyan_sdk.OneKeyLoginManager. The real SDK asks the carrier (over the mobile
// network) for the SIM's number and a carrier token. This stand-in has no carrier: it reads this
// device's own number from TelephonyManager.getLine1Number() (needs READ_PHONE_STATE) and shows a
// plain page (view.ShanYanOneKeyActivity) with that number masked and a login button.
//
// Codes reported to the listeners:
//   1022 init done / getPhoneInfo found a number   result {"number":"138****5678"} for getPhoneInfo
//   1000 auth page started (open listener) / login pressed (one-key listener)
//   1011 the user closed the auth page (Back or the close button)   result {"message":"..."}
//   1023 no number on this device (no TelephonyManager, no SIM number, or no permission)
//   1004 not initialised: init not called yet, or init given no context / an empty appId
// Failure results are {"message":"<reason>"}.
//
// One-click login result (code 1000 on the one-key listener), a JSON object text:
//   {"token":"<random UUID, new for every press>","phone":"<the device's number, digits only>"}
// The number is TelephonyManager's with every non-digit removed and a leading "86" country code
// dropped from 13-digit numbers, e.g. {"token":"0b6c…-…","phone":"13812345678"}.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import java.lang.ref.WeakReference;
import java.util.UUID;

public final class OneKeyLoginManager {
    private static final String TAG = "OneKeyLoginManager";
    private static final int CODE_OK = 1000;
    private static final int CODE_INIT_OK = 1022;
    private static final int CODE_CLOSED = 1011;
    private static final int CODE_NO_NUMBER = 1023;
    private static final int CODE_NOT_INITIALISED = 1004;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private volatile Context context;
    private boolean debug;
    private ShanYanUIConfig config;
    // State of the current auth page.
    private String pageNumber;
    private OneKeyLoginListener oneKeyListener;
    private WeakReference<Activity> page;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** appKey is not checked: there is no carrier service to check it with. */
    public void init(Context context, String appId, String appKey, InitListener listener) {
        init(context, appId, listener);
    }

    public void init(Context context, String appId, InitListener listener) {
        if (context == null || appId == null || appId.isEmpty()) {
            report(listener, CODE_NOT_INITIALISED, message("init needs a context and an appId"));
            return;
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        report(listener, CODE_INIT_OK, message("init done"));
    }

    /** Pre-fetch: checks that this device's number can be read. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        Context ctx = context;
        if (ctx == null) {
            log(CODE_NOT_INITIALISED, "getPhoneInfo before init");
            listener.getPhoneInfoStatus(CODE_NOT_INITIALISED, message("not initialised"));
            return;
        }
        String number = readNumber(ctx);
        if (number == null) {
            log(CODE_NO_NUMBER, "no number");
            listener.getPhoneInfoStatus(CODE_NO_NUMBER, message("no phone number on this device"));
            return;
        }
        log(CODE_INIT_OK, "number found");
        listener.getPhoneInfoStatus(CODE_INIT_OK, "{\"number\":\"" + mask(number) + "\"}");
    }

    /**
     * Starts the auth page and reports 1000 to openListener, or reports a failure code and starts
     * nothing. The page reports to oneKeyListener. The first argument is not used.
     */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener oneKeyListener) {
        Context ctx = context;
        if (ctx == null) {
            openListener.getOpenLoginAuthStatus(CODE_NOT_INITIALISED, message("not initialised"));
            return;
        }
        String number = readNumber(ctx);
        if (number == null) {
            log(CODE_NO_NUMBER, "openLoginAuth: no number");
            openListener.getOpenLoginAuthStatus(CODE_NO_NUMBER, message("no phone number on this device"));
            return;
        }
        this.pageNumber = number;
        this.oneKeyListener = oneKeyListener;
        ctx.startActivity(new Intent(ctx, ShanYanOneKeyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        log(CODE_OK, "auth page started");
        openListener.getOpenLoginAuthStatus(CODE_OK, message("auth page started"));
    }

    public void finishAuthActivity() {
        Activity activity = page != null ? page.get() : null;
        clearPage();
        if (activity != null) activity.finish();
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    // ---- used by the stand-in page (view.ShanYanOneKeyActivity) only ----

    /** The number the page is for, or null when no page was opened. */
    public String authPageNumber() {
        return pageNumber;
    }

    public String authPageMaskedNumber() {
        return pageNumber == null ? null : mask(pageNumber);
    }

    /** May be null: the page then uses its defaults. */
    public ShanYanUIConfig authPageConfig() {
        return config;
    }

    public void authPageShown(Activity activity) {
        page = new WeakReference<>(activity);
    }

    /** The login button was pressed: reports 1000 with a fresh token. */
    public void authPageLogin() {
        if (oneKeyListener == null || pageNumber == null) return;
        String result = "{\"token\":\"" + UUID.randomUUID() + "\",\"phone\":\"" + pageNumber + "\"}";
        log(CODE_OK, "login pressed");
        oneKeyListener.getOneKeyLoginStatus(CODE_OK, result);
    }

    /** Back or the close button: reports 1011 and forgets the page (the page finishes itself). */
    public void authPageClosed() {
        OneKeyLoginListener listener = oneKeyListener;
        clearPage();
        log(CODE_CLOSED, "page closed by the user");
        if (listener != null) listener.getOneKeyLoginStatus(CODE_CLOSED, message("user closed the auth page"));
    }

    public void authPageDestroyed(Activity activity) {
        if (page != null && page.get() == activity) page = null;
    }

    // ---- helpers ----

    private void clearPage() {
        page = null;
        pageNumber = null;
        oneKeyListener = null;
    }

    /** This device's number, digits only, or null. */
    private static String readNumber(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return null;
        String raw;
        try {
            raw = tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        if (raw == null) return null;
        String digits = raw.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("86")) digits = digits.substring(2);
        return digits.length() >= 7 ? digits : null;
    }

    /** First 3 and last 4 digits kept: 13812345678 -> 138****5678. */
    private static String mask(String number) {
        StringBuilder sb = new StringBuilder(number.substring(0, 3));
        for (int i = 7; i < number.length(); i++) sb.append('*');
        return sb.append(number.substring(number.length() - 4)).toString();
    }

    private static String message(String text) {
        return "{\"message\":\"" + text + "\"}";
    }

    private void report(InitListener listener, int code, String result) {
        log(code, "init");
        listener.getInitStatus(code, result);
    }

    private void log(int code, String what) {
        if (debug) Log.d(TAG, what + " code=" + code);
    }
}
