/*
 * Holds references to the close image and the selection LinearLayout of the
 * video_inform_detail_dialog layout, whose root is also a LinearLayout. inflate builds the layout
 * and hands it to bind, and bind can also be called on a tree inflated elsewhere. bind either
 * returns a binding with both views set or throws, naming the missing one.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoInformDetailDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final LinearLayout selectionGroup;

    private VideoInformDetailDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView closeButton, @NonNull LinearLayout selectionGroup) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.selectionGroup = selectionGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoInformDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoInformDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflating, so a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.video_inform_detail_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoInformDetailDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // close_button is checked before selection_group, so if both are missing only
            // close_button appears in the error.
            id = R.id.close_button;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.selection_group;
            LinearLayout selectionGroup = rootView.findViewById(id);
            if (selectionGroup == null) {
                break missingId;
            }

            return new VideoInformDetailDialogBinding((LinearLayout) rootView, closeButton,
                    selectionGroup);
        }
        // getResourceName turns the stored int ID into its readable resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
