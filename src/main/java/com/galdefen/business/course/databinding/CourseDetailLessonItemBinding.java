/*
 * Binds a lesson item layout: a ConstraintLayout root with text and layout children, a Lottie
 * animation view and a nested task block. bind looks up nine IDs in order, the last being
 * task_parent. It hands that view to CourseDetailLessonTypeItemBinding.bind, so building one
 * lesson item also runs the nested binding's eight lookups and its LinearLayout root cast. Any
 * failure throws instead of returning a partly filled binding.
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

import com.airbnb.lottie.LottieAnimationView;
import com.galdefen.business.course.R;

/**
 * There is no public constructor: instances come only from bind, after every view has been found.
 */
public final class CourseDetailLessonItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView button;

    @NonNull
    public final ConstraintLayout contentParent;

    @NonNull
    public final TextView index;

    @NonNull
    public final TextView lessonDesc;

    @NonNull
    public final TextView lessonState;

    @NonNull
    public final TextView lessonTitle;

    @NonNull
    public final TextView lessonType;

    @NonNull
    public final LottieAnimationView livingAnim;

    /**
     * Holds the nested binding, not the raw view; the task_parent view itself is reachable through
     * taskParent.getRoot().
     */
    @NonNull
    public final CourseDetailLessonTypeItemBinding taskParent;

    private CourseDetailLessonItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView button, @NonNull ConstraintLayout contentParent,
            @NonNull TextView index, @NonNull TextView lessonDesc, @NonNull TextView lessonState,
            @NonNull TextView lessonTitle, @NonNull TextView lessonType,
            @NonNull LottieAnimationView livingAnim,
            @NonNull CourseDetailLessonTypeItemBinding taskParent) {
        this.rootView = rootView;
        this.button = button;
        this.contentParent = contentParent;
        this.index = index;
        this.lessonDesc = lessonDesc;
        this.lessonState = lessonState;
        this.lessonTitle = lessonTitle;
        this.lessonType = lessonType;
        this.livingAnim = livingAnim;
        this.taskParent = taskParent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseDetailLessonItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseDetailLessonItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation; attaching happens below
        // when requested, and needs a non-null parent.
        View root = inflater.inflate(R.layout.course_detail_lesson_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseDetailLessonItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Lookups run in field order and stop at the first gap; for instance, a layout without
        // both lesson_desc and lesson_title reports lesson_desc.
        missingId: {
            id = R.id.button;
            TextView button = (TextView) rootView.findViewById(id);
            if (button == null) {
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

            id = R.id.lesson_desc;
            TextView lessonDesc = (TextView) rootView.findViewById(id);
            if (lessonDesc == null) {
                break missingId;
            }

            id = R.id.lesson_state;
            TextView lessonState = (TextView) rootView.findViewById(id);
            if (lessonState == null) {
                break missingId;
            }

            id = R.id.lesson_title;
            TextView lessonTitle = (TextView) rootView.findViewById(id);
            if (lessonTitle == null) {
                break missingId;
            }

            id = R.id.lesson_type;
            TextView lessonType = (TextView) rootView.findViewById(id);
            if (lessonType == null) {
                break missingId;
            }

            id = R.id.living_anim;
            LottieAnimationView livingAnim = (LottieAnimationView) rootView.findViewById(id);
            if (livingAnim == null) {
                break missingId;
            }

            id = R.id.task_parent;
            // Kept as a plain View because its type is checked by the nested bind, which casts it
            // to LinearLayout.
            View taskParent = rootView.findViewById(id);
            if (taskParent == null) {
                break missingId;
            }
            // If task_parent is present but lacks one of the nested IDs, the nested bind throws
            // its own NullPointerException naming that inner ID, and the throw below is never
            // reached.
            CourseDetailLessonTypeItemBinding binding_taskParent = CourseDetailLessonTypeItemBinding.bind(taskParent);

            // The outer root is cast to ConstraintLayout only after the nested binding has
            // succeeded.
            return new CourseDetailLessonItemBinding((ConstraintLayout) rootView, button,
                    contentParent, index, lessonDesc, lessonState, lessonTitle, lessonType,
                    livingAnim, binding_taskParent);
        }
        // Reached only through a break, with id left at the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
