/*
 * Inflates or wraps the live_lottery_running layout and keeps only its FrameLayout root, since
 * this binding looks up no child views.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

/**
 * 抽奖进行中
 */
public final class LiveLotteryRunningBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private LiveLotteryRunningBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveLotteryRunningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveLotteryRunningBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned View is the layout root that bind casts.
        View root = inflater.inflate(R.layout.live_lottery_running, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveLotteryRunningBinding bind(@NonNull View rootView) {
        // With no IDs to look up, this null check is the only validation, and its message is just
        // the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast expects a FrameLayout root; another root type throws ClassCastException.
        return new LiveLotteryRunningBinding((FrameLayout) rootView);
    }
}
