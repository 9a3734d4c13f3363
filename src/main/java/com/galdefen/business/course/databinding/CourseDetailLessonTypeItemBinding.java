/*
 * Binds a task row layout whose LinearLayout root holds an after group and a before group. Each
 * group is a ConstraintLayout with an icon, a name view and a state view. The binding is used on
 * its own through inflate, and also as the nested binding that CourseDetailLessonItemBinding
 * builds from its task_parent view. In both cases bind checks the after views first, then the
 * before views, and throws with the first missing ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CourseDetailLessonTypeItemBinding implements ViewBinding {
    /**
     * Typed as LinearLayout, so a view passed to bind from another layout must also be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout afterGroup;

    @NonNull
    public final ImageView afterTaskIcon;

    @NonNull
    public final TextView afterTaskName;

    @NonNull
    public final TextView afterTaskState;

    @NonNull
    public final ConstraintLayout beforeGroup;

    @NonNull
    public final ImageView beforeTaskIcon;

    @NonNull
    public final TextView beforeTaskName;

    @NonNull
    public final TextView beforeTaskState;

    /**
     * Several parameters share a type, so an argument swapped in the call from bind would still
     * compile and attach the wrong view to a field.
     */
    private CourseDetailLessonTypeItemBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout afterGroup, @NonNull ImageView afterTaskIcon,
            @NonNull TextView afterTaskName, @NonNull TextView afterTaskState,
            @NonNull ConstraintLayout beforeGroup, @NonNull ImageView beforeTaskIcon,
            @NonNull TextView beforeTaskName, @NonNull TextView beforeTaskState) {
        this.rootView = rootView;
        this.afterGroup = afterGroup;
        this.afterTaskIcon = afterTaskIcon;
        this.afterTaskName = afterTaskName;
        this.afterTaskState = afterTaskState;
        this.beforeGroup = beforeGroup;
        this.beforeTaskIcon = beforeTaskIcon;
        this.beforeTaskName = beforeTaskName;
        this.beforeTaskState = beforeTaskState;
    }

    /**
     * Returns the root as a LinearLayout, the same instance bind received.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseDetailLessonTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseDetailLessonTypeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the parent only lends layout parameters; addView below runs only on
        // request and requires a non-null parent.
        View root = inflater.inflate(R.layout.course_detail_lesson_type_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseDetailLessonTypeItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // All four after lookups run before any before lookup, so a layout with no before group at
        // all is reported by the name before_group.
        missingId: {
            id = R.id.after_group;
            ConstraintLayout afterGroup = (ConstraintLayout) rootView.findViewById(id);
            if (afterGroup == null) {
                break missingId;
            }

            id = R.id.after_task_icon;
            ImageView afterTaskIcon = (ImageView) rootView.findViewById(id);
            if (afterTaskIcon == null) {
                break missingId;
            }

            id = R.id.after_task_name;
            TextView afterTaskName = (TextView) rootView.findViewById(id);
            if (afterTaskName == null) {
                break missingId;
            }

            id = R.id.after_task_state;
            TextView afterTaskState = (TextView) rootView.findViewById(id);
            if (afterTaskState == null) {
                break missingId;
            }

            id = R.id.before_group;
            ConstraintLayout beforeGroup = (ConstraintLayout) rootView.findViewById(id);
            if (beforeGroup == null) {
                break missingId;
            }

            id = R.id.before_task_icon;
            ImageView beforeTaskIcon = (ImageView) rootView.findViewById(id);
            if (beforeTaskIcon == null) {
                break missingId;
            }

            id = R.id.before_task_name;
            TextView beforeTaskName = (TextView) rootView.findViewById(id);
            if (beforeTaskName == null) {
                break missingId;
            }

            id = R.id.before_task_state;
            TextView beforeTaskState = (TextView) rootView.findViewById(id);
            if (beforeTaskState == null) {
                break missingId;
            }

            // The cast succeeds only for a LinearLayout root; CourseDetailLessonItemBinding
            // depends on this when it passes its task_parent view here.
            return new CourseDetailLessonTypeItemBinding((LinearLayout) rootView, afterGroup,
                    afterTaskIcon, afterTaskName, afterTaskState, beforeGroup, beforeTaskIcon,
                    beforeTaskName, beforeTaskState);
        }
        // Turns the failed numeric ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
