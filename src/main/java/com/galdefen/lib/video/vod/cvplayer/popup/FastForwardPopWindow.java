/*
 * Fast-forward indicator inflated from its own layout and shown near the top center through
 * CenterTopPopWindow, which ignores show calls while it is already showing.
 */
package com.galdefen.lib.video.vod.cvplayer.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdefen.lib.video.vod.R;

public class FastForwardPopWindow extends CenterTopPopWindow {

    public FastForwardPopWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView() {
        View contentView = View.inflate(getContext(), R.layout.vod_fast_ward_popup, null);
        // Passes 100 to the base class's dismiss delay, much less than the toast's 3000.
        setDissSecondsDelay(100);
        return contentView;
    }


    public void show(ViewGroup parent) {
        showCenter(parent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
