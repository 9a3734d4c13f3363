/*
 * Centre popup with a single text line that shows the seek position against the total duration.
 * Callers show it and update the text through setProgress.
 */
package com.galdefen.lib.video.playback.cvplayer.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.lib.video.playback.R;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil;

public class SmallSeekPopWindow extends CenterPopWindow {
    private TextView mTvTime;

    public SmallSeekPopWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView() {
        View view = View.inflate(getContext(), R.layout.cv_popup_window_seek_small, null);
        mTvTime = view.findViewById(R.id.cc_tv_time);
        // Unlike the brightness and volume popups, this view does not call setDissSecondsDelay.
        return view;
    }

    public void show(ViewGroup parent) {
        showCenter(parent);
    }

    public void setProgress(long durationMs,long positionMs) {
        // Both values go through ms2HMS and are joined as position/duration, so the text shows the
        // second argument first.
        String positionText = PlayerUtil.ms2HMS(positionMs);
        String durationText = PlayerUtil.ms2HMS(durationMs);
        mTvTime.setText(positionText + "/" + durationText);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
