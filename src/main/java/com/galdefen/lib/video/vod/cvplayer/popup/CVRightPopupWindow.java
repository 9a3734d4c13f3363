/*
 * Builds a side panel pinned to the right edge of the screen. The constructor fixes its size,
 * animation and touch behaviour. Subclasses supply a layout through setContentView(int) and look
 * up its views with findViewById, and callers show it with showInParentRight. A click that reaches
 * the root view itself dismisses the panel.
 */
package com.galdefen.lib.video.vod.cvplayer.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galdefen.lib.video.vod.R;

public abstract class CVRightPopupWindow extends PopupWindow {
    private final Context mContext;

    public CVRightPopupWindow(Context context) {
        super(context);
        mContext = context;
        setAnimationStyle(R.style.cv_Anim_popupWindow);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is 35% of the display width, truncated to an int; a 1080 px wide display gives 378
        // px.
        setWidth((int) (dm.widthPixels * 0.35));
        setHeight(dm.heightPixels);
        setOutsideTouchable(true);
        // Not focusable, so the window underneath keeps key input while the panel is up.
        setFocusable(false);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    protected void setContentView(int layoutResId) {
        View contentView = View.inflate(getContext(), layoutResId, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(contentView);
    }

    protected View findViewById(int resId) {
        // Works only after a content view is set; before that getContentView() is null.
        return getContentView().findViewById(resId);
    }

    public Context getContext() {
        return mContext;
    }

    public void showInParentRight(ViewGroup parent) {
        showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }
}
