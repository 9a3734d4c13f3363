/*
 * Provides typed fields for the video_point_editor_menu layout under a ConstraintLayout root: a
 * Placeholder, a right-hand LinearLayout, and three TextView buttons whose IDs are custom_button,
 * important_button and not_understand_button. Callers get an instance from inflate, which inflates
 * the layout and calls bind, or from bind on an existing tree. bind finds the five children by ID
 * in order and throws on the first one missing.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoPointEditorMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Placeholder has no content of its own; it takes the position of another
     * view whose ID is set on it.
     */
    @NonNull
    public final Placeholder contentLeftPh;

    @NonNull
    public final LinearLayout contentRight;

    @NonNull
    public final TextView customButton;

    @NonNull
    public final TextView importantButton;

    @NonNull
    public final TextView notUnderstandButton;

    private VideoPointEditorMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull Placeholder contentLeftPh, @NonNull LinearLayout contentRight,
            @NonNull TextView customButton, @NonNull TextView importantButton,
            @NonNull TextView notUnderstandButton) {
        this.rootView = rootView;
        this.contentLeftPh = contentLeftPh;
        this.contentRight = contentRight;
        this.customButton = customButton;
        this.importantButton = importantButton;
        this.notUnderstandButton = notUnderstandButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPointEditorMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the full form with a null parent and false, so the returned root is unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPointEditorMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent helps the inflater build layout params; the explicit addView then attaches when
        // asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.video_point_editor_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPointEditorMenuBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block, so its last value survives a break and can be
        // reported below.
        int id;
        missingId: {
            id = R.id.content_left_ph;
            Placeholder contentLeftPh = rootView.findViewById(id);
            if (contentLeftPh == null) {
                break missingId;
            }

            id = R.id.content_right;
            LinearLayout contentRight = rootView.findViewById(id);
            if (contentRight == null) {
                break missingId;
            }

            id = R.id.custom_button;
            TextView customButton = rootView.findViewById(id);
            if (customButton == null) {
                break missingId;
            }

            id = R.id.important_button;
            TextView importantButton = rootView.findViewById(id);
            if (importantButton == null) {
                break missingId;
            }

            // not_understand_button is the last check; if only this view is missing, the four
            // earlier lookups succeed and the error still names not_understand_button.
            id = R.id.not_understand_button;
            TextView notUnderstandButton = rootView.findViewById(id);
            if (notUnderstandButton == null) {
                break missingId;
            }

            return new VideoPointEditorMenuBinding((ConstraintLayout) rootView, contentLeftPh,
                    contentRight, customButton, importantButton, notUnderstandButton);
        }
        // getResourceName renders the failed int ID as a full resource name, which is appended to
        // the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
