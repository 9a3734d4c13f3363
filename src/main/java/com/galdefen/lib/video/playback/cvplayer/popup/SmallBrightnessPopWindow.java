/*
 * Centre popup showing a brightness icon and a progress bar; callers show it and push the level
 * with setPrecent. It uses the same layout as the volume popup and differs only in the icon.
 */
package com.galdefen.lib.video.playback.cvplayer.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galdefen.lib.video.playback.R;

public class SmallBrightnessPopWindow extends CenterPopWindow {
    private ImageView mIv;
    private ProgressBar mPb;

    public SmallBrightnessPopWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView() {
        View view = View.inflate(getContext(), R.layout.cv_popup_window_center_small, null);
        mIv = view.findViewById(R.id.duration_image_tip);
        mIv.setImageResource(R.drawable.cc_ic_brightness);
        // mPb is assigned only here, so setPrecent depends on this view having been created first.
        mPb = view.findViewById(R.id.duration_progressbar);
        setDissSecondsDelay(100);
        return view;
    }

    public void show(ViewGroup parent) {
        showCenter(parent);
    }

    public void setPrecent(int percent) {
        // The value goes to the bar unscaled, so its meaning depends on the bar's maximum in the
        // layout.
        mPb.setProgress(percent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
