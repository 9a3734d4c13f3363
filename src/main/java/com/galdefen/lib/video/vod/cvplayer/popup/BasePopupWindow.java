package com.galdefen.lib.video.vod.cvplayer.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup over the player whose content the subclass builds in onCreateView (called once, from this constructor).
 * dismissDelay closes it after the delay set with setDissSecondsDelay (in ms; 0 keeps it open).
 */
public abstract class BasePopupWindow extends PopupWindow {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int dismissDelayMillis;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setContentView(onCreateView());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected abstract View onCreateView();

    public Context getContext() {
        return context;
    }

    public void setDissSecondsDelay(int delayMillis) {
        dismissDelayMillis = delayMillis;
    }

    public void dismissDelay() {
        handler.removeCallbacksAndMessages(null);
        if (dismissDelayMillis > 0) {
            handler.postDelayed(this::dismiss, dismissDelayMillis);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
