/*
 * Base class for popups shown on the right edge of the screen. It sets the animation, a
 * transparent background, a width of 35% and the full height of the screen, lets outside touches
 * dismiss the popup and does not take focus. Subclasses call setContentView with a layout id, then
 * use findViewById on that content, and show it with showInParentRight.
 */
package com.galdefen.lib.video.playback.cvplayer.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galdefen.lib.video.playback.R;

public abstract class CVRightPopupWindow extends PopupWindow {
    private final Context mContext;

    public CVRightPopupWindow(Context context) {
        super(context);
        mContext = context;
        setAnimationStyle(R.style.cv_Anim_popupWindow);
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        setBackgroundDrawable(new ColorDrawable(0x00000000));    //要为popwindow设置一个背景才有效
        // For example, a 1080-pixel-wide display gives (int)(1080*0.35) = 378 pixels; subclasses
        // may set their own width afterwards.
        setWidth((int) (metric.widthPixels*0.35));
        setHeight(metric.heightPixels);
        setOutsideTouchable(true);    //点击外部时隐藏
        setFocusable(false);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    protected void setContentView(int layoutId) {
        View contentView = View.inflate(getContext(), layoutId, null);
        // Any click on the content that no child consumes closes the popup, so tapping empty space
        // inside it also dismisses it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
    }

    protected View findViewById(int id) {
        // Searches the content set by setContentView, so it must be called after that.
        return getContentView().findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }


    public void showInParentRight(ViewGroup parent) {
        // Zero offsets place the popup flush against the top-right corner of the parent's window.
        showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

}
