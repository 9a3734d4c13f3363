/*
 * Small centered volume indicator that uses the same layout as the brightness popup. setPrecent
 * updates the progress bar and switches the icon between three image levels.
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

public class SmallVolumePopWindow extends CenterPopWindow {



    private ImageView mIv;
    private ProgressBar mPb;

    public SmallVolumePopWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.vod_cv_popup_window_center_small, new FrameLayout(getContext()), false);
        mIv = contentView.findViewById(R.id.duration_image_tip);
        mIv.setImageResource(R.drawable.vod_volume_level_list);
        mPb = contentView.findViewById(R.id.duration_progressbar);
        // Zero is passed to the base class's dismiss delay, as in the brightness popup.
        setDissSecondsDelay(0);
        return contentView;
    }

    public void show(ViewGroup parent) {
        showCenter(parent);
    }

    public void setPrecent(int precent) {
        mPb.setProgress(precent);

        // Below 30 uses level 0, 30 to 69 uses level 1, and 70 or more uses level 2; for example,
        // 45 gives level 1. Negative values fall into level 0.
        if(precent < 30){
            mIv.setImageLevel(0);
        }else if (precent < 70){
            mIv.setImageLevel(1);
        }else{
            mIv.setImageLevel(2);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
