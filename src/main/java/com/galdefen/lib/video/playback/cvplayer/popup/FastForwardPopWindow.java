/*
 * Centre popup that shows a fixed fast-forward indicator inflated from its own layout. It has no
 * setters, so callers only show and dismiss it.
 */
package com.galdefen.lib.video.playback.cvplayer.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdefen.lib.video.playback.R;

public class FastForwardPopWindow extends CenterPopWindow {
    public FastForwardPopWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView() {
        View view = View.inflate(getContext(), R.layout.pb_fast_ward_popup, null);
        // Passes 100 to the base class's setDissSecondsDelay while the view is being built.
        setDissSecondsDelay(100);
        return view;
    }

    public void show(ViewGroup parent) {
        showCenter(parent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
