/*
 * Binds a ConstraintLayout root holding one ImageView with ID teacherImage; inflate builds the
 * tree, and bind checks for that one child before constructing the binding.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CourseIntroImageItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView teacherImage;

    private CourseIntroImageItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView teacherImage) {
        this.rootView = rootView;
        this.teacherImage = teacherImage;
    }

    /**
     * Returns the root as a ConstraintLayout, the same instance bind received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseIntroImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseIntroImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach; addView below does it only when asked, and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.course_intro_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseIntroImageItemBinding bind(@NonNull View rootView) {
        // With a single lookup, reaching the throw always means teacherImage is absent from the
        // tree under rootView.
        int id;
        missingId: {
            id = R.id.teacherImage;
            ImageView teacherImage = (ImageView) rootView.findViewById(id);
            if (teacherImage == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException
            // after the image has been found.
            return new CourseIntroImageItemBinding((ConstraintLayout) rootView, teacherImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
