/*
 * Gives typed access to the views of the video_point_custom_tag_input layout under a
 * ConstraintLayout root: a bottom LinearLayout bar, a divider, an EditText, a send button of type
 * PressAlphaImageView and a View named touchOutside. inflate creates the tree and passes it to
 * bind, and bind can also wrap a tree inflated elsewhere. bind looks up the five children in a
 * fixed order and throws on the first absent one, so every field of a returned instance is
 * non-null.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.PressAlphaImageView;
import com.galdefen.lib.video.R;

public final class VideoPointCustomTagInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final View dividerLine;

    @NonNull
    public final EditText editText;

    @NonNull
    public final PressAlphaImageView sendButton;

    @NonNull
    public final View touchOutside;

    private VideoPointCustomTagInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomBar, @NonNull View dividerLine, @NonNull EditText editText,
            @NonNull PressAlphaImageView sendButton, @NonNull View touchOutside) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.dividerLine = dividerLine;
        this.editText = editText;
        this.sendButton = sendButton;
        this.touchOutside = touchOutside;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPointCustomTagInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: nothing is attached, and the XML root's layout_ attributes are
        // not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPointCustomTagInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the attach happens in the next step and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.video_point_custom_tag_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPointCustomTagInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup order is bottom_bar, divider_line, edit_text, send_button, touch_outside;
            // with several views missing, the error reports the earliest in this order.
            id = R.id.bottom_bar;
            LinearLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.divider_line;
            View dividerLine = rootView.findViewById(id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.send_button;
            // findViewById is generic, so if the view with this ID is not a PressAlphaImageView,
            // the implicit cast throws ClassCastException instead of the missing-view exception.
            PressAlphaImageView sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.touch_outside;
            View touchOutside = rootView.findViewById(id);
            if (touchOutside == null) {
                break missingId;
            }

            return new VideoPointCustomTagInputBinding((ConstraintLayout) rootView, bottomBar,
                    dividerLine, editText, sendButton, touchOutside);
        }
        // For instance, when edit_text is absent, id holds R.id.edit_text here and the message
        // ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
