/*
 * Shows messages through one shared Toast, created on first use with the application context and
 * centered, then reused with new text so a new message replaces the current one. Empty or null
 * text is ignored.
 */
package com.galdefen.lib.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.galdefen.android.framework.util.AppExecutors;

/**
 * 所有showToast需保持全局唯一
 */
public class PlayerToastUtil {

    private static Toast toast;

    public static void showToast(Context context, CharSequence msg) {
        showToast(context, msg, true);
    }

    public static void showToast(Context context, CharSequence msg, boolean isShortTime) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        AppExecutors.checkMainThread();
        if (toast == null) {
            // The duration is fixed when the toast is created; later isShortTime values do not
            // change it.
            toast = Toast.makeText(context.getApplicationContext(), msg, isShortTime ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        toast.setText(msg);
        toast.show();
    }
}
