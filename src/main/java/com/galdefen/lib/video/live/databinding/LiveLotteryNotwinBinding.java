/*
 * Inflates or wraps the live_lottery_notwin layout and exposes its ConstraintLayout root,
 * animImage and icClose. bind must find both IDs, anim_image first and then ic_close, before it
 * builds the instance; if either is missing it throws with that resource name.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

/**
 * 没有中奖
 */
public final class LiveLotteryNotwinBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView animImage;

    @NonNull
    public final ImageView icClose;

    /**
     * Private, so bind is the only way to get an instance, and both views are then non-null.
     */
    private LiveLotteryNotwinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView animImage,
                                     @NonNull ImageView icClose) {
        this.rootView = rootView;
        this.animImage = animImage;
        this.icClose = icClose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveLotteryNotwinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveLotteryNotwinBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached here, so the root View itself is returned and can be added to the parent
        // below when requested.
        View root = inflater.inflate(R.layout.live_lottery_notwin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveLotteryNotwinBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Here anim_image is read as an ImageView, while LiveLotteryWinBinding reads the same
            // ID as a ConstraintLayout, so each layout decides the type it holds.
            id = R.id.anim_image;
            ImageView animImage = rootView.findViewById(id);
            if (animImage == null) {
                break missingId;
            }

            id = R.id.ic_close;
            ImageView icClose = rootView.findViewById(id);
            if (icClose == null) {
                break missingId;
            }

            return new LiveLotteryNotwinBinding((ConstraintLayout) rootView, animImage, icClose);
        }
        // Reached only by a break; id then holds anim_image or ic_close, whichever lookup failed
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
