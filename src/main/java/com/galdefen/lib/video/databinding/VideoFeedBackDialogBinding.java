/*
 * Binds the three text buttons of the video_feed_back_dialog layout, whose IDs are cancel_button,
 * copy_button and inform_button, to fields under a LinearLayout root. A caller either inflates the
 * layout through inflate, which hands the new tree to bind, or calls bind on an existing tree.
 * bind looks up each button by ID and throws if one is absent, so every field of a returned
 * instance is set.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoFeedBackDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView copyButton;

    @NonNull
    public final TextView informButton;

    private VideoFeedBackDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancelButton, @NonNull TextView copyButton,
            @NonNull TextView informButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.copyButton = copyButton;
        this.informButton = informButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoFeedBackDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, which leaves the caller to place the returned
        // root in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoFeedBackDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching happens separately
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.video_feed_back_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoFeedBackDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Buttons are checked in the order cancel, copy, inform; if several are missing, the
            // exception names the first one, because id holds the ID that failed.
            id = R.id.cancel_button;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.copy_button;
            TextView copyButton = rootView.findViewById(id);
            if (copyButton == null) {
                break missingId;
            }

            id = R.id.inform_button;
            TextView informButton = rootView.findViewById(id);
            if (informButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root of the supplied tree is not a
            // LinearLayout, even when all three buttons were found.
            return new VideoFeedBackDialogBinding((LinearLayout) rootView, cancelButton, copyButton,
                    informButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
