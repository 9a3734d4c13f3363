/*
 * Inflates or wraps the video_point_teacher_item layout and gives typed access to its
 * ConstraintLayout root and five child views. The inflate overloads inflate without attaching, add
 * the root to a parent only on request, and pass it to bind. bind finds _dot, _line, image,
 * tag_name and time in that order. A view that cannot be found stops the lookups and throws with
 * that view's resource name; otherwise the private constructor stores all five.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoPointTeacherItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from R.id._dot; Line below is likewise filled from R.id._line.
     */
    @NonNull
    public final View Dot;

    @NonNull
    public final View Line;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView tagName;

    @NonNull
    public final TextView time;

    private VideoPointTeacherItemBinding(@NonNull ConstraintLayout rootView, @NonNull View Dot,
                                         @NonNull View Line, @NonNull ImageView image, @NonNull TextView tagName,
                                         @NonNull TextView time) {
        this.rootView = rootView;
        this.Dot = Dot;
        this.Line = Line;
        this.image = image;
        this.tagName = tagName;
        this.time = time;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPointTeacherItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPointTeacherItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root, not the parent, is returned; the parent still
        // supplies layout params when given.
        View root = inflater.inflate(R.layout.video_point_teacher_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPointTeacherItemBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it holds the ID that returned null.
        int id;
        missingId:
        {
            id = R.id._dot;
            View _dot = rootView.findViewById(id);
            if (_dot == null) {
                break missingId;
            }

            id = R.id._line;
            View _line = rootView.findViewById(id);
            if (_line == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.tag_name;
            TextView tagName = rootView.findViewById(id);
            if (tagName == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            // The arguments follow the constructor order: root, _dot, _line, image, tagName, time.
            // The root must be a ConstraintLayout or the cast throws.
            return new VideoPointTeacherItemBinding((ConstraintLayout) rootView, _dot, _line, image,
                    tagName, time);
        }
        // For example, if tag_name is missing, then _dot, _line and image were found, time is
        // never searched, and the message ends with the tag_name resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
