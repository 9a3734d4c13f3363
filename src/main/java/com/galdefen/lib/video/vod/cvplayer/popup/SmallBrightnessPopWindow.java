/*
 * Small centered brightness indicator. onCreateView inflates the shared small centered layout with
 * a fixed brightness icon, and setPrecent moves its progress bar. Unlike the volume variant, the
 * icon never changes with the value.
 */
package com.galdefen.lib.video.vod.cvplayer.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galdefen.lib.video.vod.R;

public class SmallBrightnessPopWindow extends CenterPopWindow {



    private ImageView mIv;
    private ProgressBar mPb;

    public SmallBrightnessPopWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView() {
        // Inflating against a throwaway FrameLayout without attaching lets the root's layout
        // attributes resolve into layout params.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.vod_cv_popup_window_center_small, new FrameLayout(getContext()), false);
        mIv = contentView.findViewById(R.id.duration_image_tip);
        mIv.setImageResource(R.drawable.vod_cc_ic_brightness);
        mPb = contentView.findViewById(R.id.duration_progressbar);
        setDissSecondsDelay(0);
        return contentView;
    }

    public void show(ViewGroup parent) {
        showCenter(parent);
    }

    public void setPrecent(int precent) {
        // mPb is assigned in onCreateView, so this must not be called before the content view is
        // created.
        mPb.setProgress(precent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
