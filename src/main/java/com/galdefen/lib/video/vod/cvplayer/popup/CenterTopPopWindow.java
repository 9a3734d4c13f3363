/*
 * Base for popups placed at the top of a parent and centered horizontally, offset downward by
 * PlayerUtil.dip2px of 70; calls made while it is already showing are ignored.
 */
package com.galdefen.lib.video.vod.cvplayer.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.galdefen.lib.video.vod.cvplayer.util.PlayerUtil;

public abstract class CenterTopPopWindow extends BasePopupWindow {

    public CenterTopPopWindow(Context context) {
        super(context);
    }

    public void showCenter(View parent) {
        if (isShowing()) {
            return;
        }

        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, PlayerUtil.dip2px(getContext(), 70));

    }

}
