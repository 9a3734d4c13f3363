/*
 * Base for popups centered over a parent view; showCenter ignores calls while the popup is already
 * showing, so repeated calls do not stack.
 */
package com.galdefen.lib.video.vod.cvplayer.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public abstract class CenterPopWindow extends BasePopupWindow {

    public CenterPopWindow(Context context) {
        super(context);
    }

    public void showCenter(View parent) {
        if (isShowing()) {
            return;
        }

        showAtLocation(parent, Gravity.CENTER, 0, 0);

    }


}
