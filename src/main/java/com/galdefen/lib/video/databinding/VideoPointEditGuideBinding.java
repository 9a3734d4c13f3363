/*
 * Holds the two guide ImageViews and the hole View of the video_point_edit_guide layout under a
 * ConstraintLayout root. inflate inflates the layout and forwards it to bind, and bind can also be
 * used on an existing tree. bind resolves the three children by ID and either returns a fully
 * filled binding or throws, naming the first missing ID.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoPointEditGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView guideViewLeft;

    @NonNull
    public final ImageView guideViewRight;

    @NonNull
    public final View holeView;

    private VideoPointEditGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView guideViewLeft, @NonNull ImageView guideViewRight,
            @NonNull View holeView) {
        this.rootView = rootView;
        this.guideViewLeft = guideViewLeft;
        this.guideViewRight = guideViewRight;
        this.holeView = holeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPointEditGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, so the caller is responsible for adding getRoot() to
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPointEditGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches; the optional addView afterwards does, and it throws
        // NullPointerException if asked to attach to a null parent.
        View root = inflater.inflate(R.layout.video_point_edit_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPointEditGuideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Left is checked before right and hole; id is reassigned before each lookup, so it
            // always names the one most recently tried.
            id = R.id.guide_view_left;
            ImageView guideViewLeft = rootView.findViewById(id);
            if (guideViewLeft == null) {
                break missingId;
            }

            id = R.id.guide_view_right;
            ImageView guideViewRight = rootView.findViewById(id);
            if (guideViewRight == null) {
                break missingId;
            }

            id = R.id.hole_view;
            View holeView = rootView.findViewById(id);
            if (holeView == null) {
                break missingId;
            }

            // The root cast succeeds only for a ConstraintLayout; otherwise it throws
            // ClassCastException even though the children were found.
            return new VideoPointEditGuideBinding((ConstraintLayout) rootView, guideViewLeft,
                    guideViewRight, holeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
