/*
 * Base for popups shown near the top of the screen, centred horizontally 70dp below the top. A
 * show call while the popup is already visible returns without re-showing it.
 */
package com.galdefen.lib.video.playback.cvplayer.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil;

public abstract class CenterPopWindow extends BasePopupWindow {
    public CenterPopWindow(Context context) {
        super(context);
    }

    public void showCenter(View view) {
        if (isShowing()) {
            return;
        }
        showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, PlayerUtil.dip2px(getContext(),70));//上方居中

    }

}
