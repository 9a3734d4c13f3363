/*
 * Binds a contact layout with a ConstraintLayout root holding two text views, an inner
 * ConstraintLayout and a text view with ID index. inflate builds the tree and calls bind. bind
 * checks the four children in order and either returns a binding holding all of them or throws,
 * naming the first missing ID.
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

public final class CourseDetailContactLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contactBtn;

    @NonNull
    public final TextView contactTitle;

    /**
     * The ID content_parent is also looked up by CourseDetailLessonItemBinding, so both layouts
     * use one resource ID for this view.
     */
    @NonNull
    public final ConstraintLayout contentParent;

    @NonNull
    public final TextView index;

    private CourseDetailContactLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView contactBtn, @NonNull TextView contactTitle,
            @NonNull ConstraintLayout contentParent, @NonNull TextView index) {
        this.rootView = rootView;
        this.contactBtn = contactBtn;
        this.contactTitle = contactTitle;
        this.contentParent = contentParent;
        this.index = index;
    }

    /**
     * Returns the root typed as ConstraintLayout, the same object bind was given.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseDetailContactLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseDetailContactLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater set layout parameters without attaching; a true
        // attachToParent with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.course_detail_contact_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseDetailContactLayoutBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Each break carries the failed ID out of the block; the return inside is the only way to
        // skip the throw.
        missingId: {
            id = R.id.contact_btn;
            TextView contactBtn = (TextView) rootView.findViewById(id);
            if (contactBtn == null) {
                break missingId;
            }

            id = R.id.contact_title;
            TextView contactTitle = (TextView) rootView.findViewById(id);
            if (contactTitle == null) {
                break missingId;
            }

            id = R.id.content_parent;
            ConstraintLayout contentParent = (ConstraintLayout) rootView.findViewById(id);
            if (contentParent == null) {
                break missingId;
            }

            id = R.id.index;
            TextView index = (TextView) rootView.findViewById(id);
            if (index == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; a different root type throws
            // ClassCastException here.
            return new CourseDetailContactLayoutBinding((ConstraintLayout) rootView, contactBtn,
                    contactTitle, contentParent, index);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
