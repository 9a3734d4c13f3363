/*
 * Binds a small layout whose ConstraintLayout root holds a text view with ID chakan. bind looks up
 * only that child, so chakan is the only ID it can report as missing.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CourseIntroExpandItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView chakan;

    /**
     * Always the same object as the root returned by getRoot, so changes made through either
     * reference affect one view.
     */
    @NonNull
    public final ConstraintLayout expandContent;

    private CourseIntroExpandItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView chakan, @NonNull ConstraintLayout expandContent) {
        this.rootView = rootView;
        this.chakan = chakan;
        this.expandContent = expandContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseIntroExpandItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseIntroExpandItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds to the parent only on request; a null parent with
        // attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.course_intro_expand_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseIntroExpandItemBinding bind(@NonNull View rootView) {
        // The root view itself serves as the expand content.
        int id;
        missingId: {
            id = R.id.chakan;
            TextView chakan = (TextView) rootView.findViewById(id);
            if (chakan == null) {
                break missingId;
            }

            // No ID lookup here: the cast reuses rootView, and throws ClassCastException if it is
            // not a ConstraintLayout.
            ConstraintLayout expandContent = (ConstraintLayout) rootView;

            return new CourseIntroExpandItemBinding((ConstraintLayout) rootView, chakan,
                    expandContent);
        }
        // Only a missing chakan view reaches this point, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
