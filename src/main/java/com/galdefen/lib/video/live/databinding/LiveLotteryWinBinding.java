/*
 * Inflates or wraps the live_lottery_win layout and exposes its ConstraintLayout root with
 * animImage, icClose and lotteryCode. The inflate overloads end in bind, which looks up
 * anim_image, ic_close and lottery_code in that order. If one is missing, bind throws and names
 * the first missing ID before any instance is made.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveLotteryWinBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Unlike the field of the same name in LiveLotteryNotwinBinding, this one is typed
     * ConstraintLayout, matching how bind looks it up.
     */
    @NonNull
    public final ConstraintLayout animImage;

    @NonNull
    public final ImageView icClose;

    @NonNull
    public final TextView lotteryCode;

    private LiveLotteryWinBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ConstraintLayout animImage, @NonNull ImageView icClose,
                                  @NonNull TextView lotteryCode) {
        this.rootView = rootView;
        this.animImage = animImage;
        this.icClose = icClose;
        this.lotteryCode = lotteryCode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveLotteryWinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveLotteryWinBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns this layout's root; passing parent only shapes
        // its layout params.
        View root = inflater.inflate(R.layout.live_lottery_win, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveLotteryWinBinding bind(@NonNull View rootView) {
        // Set just before each findViewById so the throw below can name the failing view.
        int id;
        missingId:
        {
            id = R.id.anim_image;
            ConstraintLayout animImage = rootView.findViewById(id);
            if (animImage == null) {
                break missingId;
            }

            id = R.id.ic_close;
            ImageView icClose = rootView.findViewById(id);
            if (icClose == null) {
                break missingId;
            }

            id = R.id.lottery_code;
            TextView lotteryCode = rootView.findViewById(id);
            if (lotteryCode == null) {
                break missingId;
            }

            // All three lookups succeeded; the root must be a ConstraintLayout or this cast throws
            // ClassCastException.
            return new LiveLotteryWinBinding((ConstraintLayout) rootView, animImage, icClose,
                    lotteryCode);
        }
        // For example, a layout without lottery_code gets past anim_image and ic_close, leaves id
        // at R.id.lottery_code, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
