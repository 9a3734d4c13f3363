/*
 * Binds a layout with a LinearLayout root, one ImageView and two TextViews, and bind fetches the
 * three children in the order teacher_desc, teacherHeader, teacher_name. inflate creates the view
 * tree and delegates to bind, which returns a binding only when all three are present.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CourseIntroHorizontalItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView teacherDesc;

    @NonNull
    public final ImageView teacherHeader;

    @NonNull
    public final TextView teacherName;

    private CourseIntroHorizontalItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView teacherDesc, @NonNull ImageView teacherHeader,
            @NonNull TextView teacherName) {
        this.rootView = rootView;
        this.teacherDesc = teacherDesc;
        this.teacherHeader = teacherHeader;
        this.teacherName = teacherName;
    }

    /**
     * Returns the root narrowed to LinearLayout, the same instance bind received.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseIntroHorizontalItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseIntroHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root gets layout parameters from the parent when one is given, but is never
        // attached during inflation.
        View root = inflater.inflate(R.layout.course_intro_horizontal_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseIntroHorizontalItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // The ID names mix underscores and camel case, so each lookup must use the exact resource
        // name, such as teacherHeader rather than teacher_header.
        missingId: {
            id = R.id.teacher_desc;
            TextView teacherDesc = (TextView) rootView.findViewById(id);
            if (teacherDesc == null) {
                break missingId;
            }

            id = R.id.teacherHeader;
            // A view with this ID that is not an ImageView fails the cast with ClassCastException
            // rather than the missing-view error.
            ImageView teacherHeader = (ImageView) rootView.findViewById(id);
            if (teacherHeader == null) {
                break missingId;
            }

            id = R.id.teacher_name;
            TextView teacherName = (TextView) rootView.findViewById(id);
            if (teacherName == null) {
                break missingId;
            }

            return new CourseIntroHorizontalItemBinding((LinearLayout) rootView, teacherDesc,
                    teacherHeader, teacherName);
        }
        // For example, a layout without teacher_name passes the first two lookups and reports
        // teacher_name here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
