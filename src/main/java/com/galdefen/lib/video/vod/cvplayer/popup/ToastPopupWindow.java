/*
 * Message toast shown at the top center of a parent. It dismisses itself through the base class's
 * delayed dismiss, using the 3000 set here.
 */
package com.galdefen.lib.video.vod.cvplayer.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.lib.video.vod.R;
import com.galdefen.lib.video.vod.cvplayer.util.PlayerUtil;

public final class ToastPopupWindow extends CenterTopPopWindow {
    private TextView tvMessage;


    public ToastPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView() {
        View contentView = View.inflate(getContext(), R.layout.cv_popup_window_toast, null);
        tvMessage = contentView.findViewById(R.id.cv_toast_message);
        setDissSecondsDelay(3000);
        return contentView;
    }


    public void show(String message, ViewGroup parent) {
        tvMessage.setText(message);
        // Skips showCenter. If the toast is already showing, PopupWindow.showAtLocation returns
        // early, so only the text changes and the delayed dismiss is requested again.
        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, PlayerUtil.dip2px(getContext(), 70));
        dismissDelay();
    }
}
