/*
 * Wraps an inflated course detail header layout and hands out typed references to nine of its
 * child views, plus one nested binding and the root LinearLayout. Callers either inflate the
 * layout through one of the two inflate methods or pass an existing view to bind. Both paths end
 * in bind. It looks up every child, wraps one of them in a CourseTopNotificationBgBinding, and
 * only then calls the private constructor, so an instance never exists with a field left unset.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;
import com.galdefen.business.course.RadiusFrameLayout;

/**
 * Instances cannot be changed after creation: each public field is final and set once by the
 * private constructor, which in this class is called only from bind.
 */
public final class CourseCourseDetailHeaderBinding implements ViewBinding {
    /**
     * Held privately and exposed through getRoot, typed as LinearLayout because bind casts the
     * root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadiusFrameLayout cardFrameLayout;

    @NonNull
    public final RelativeLayout courseCardView;

    /**
     * A binding rather than a view: bind wraps the view with ID course_detail_content in
     * CourseTopNotificationBgBinding, so that view's children are reached through this object.
     */
    @NonNull
    public final CourseTopNotificationBgBinding courseDetailContent;

    @NonNull
    public final ImageView courseImageview;

    @NonNull
    public final ImageView courseIvCardTag;

    @NonNull
    public final ConstraintLayout courseLearningState;

    @NonNull
    public final TextView courseTvCardType;

    @NonNull
    public final TextView courseTvHuiFang;

    @NonNull
    public final TextView courseTvJixu;

    @NonNull
    public final TextView courseTvTuiJian;

    private CourseCourseDetailHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull RadiusFrameLayout cardFrameLayout, @NonNull RelativeLayout courseCardView,
            @NonNull CourseTopNotificationBgBinding courseDetailContent,
            @NonNull ImageView courseImageview, @NonNull ImageView courseIvCardTag,
            @NonNull ConstraintLayout courseLearningState, @NonNull TextView courseTvCardType,
            @NonNull TextView courseTvHuiFang, @NonNull TextView courseTvJixu,
            @NonNull TextView courseTvTuiJian) {
        this.rootView = rootView;
        this.cardFrameLayout = cardFrameLayout;
        this.courseCardView = courseCardView;
        this.courseDetailContent = courseDetailContent;
        this.courseImageview = courseImageview;
        this.courseIvCardTag = courseIvCardTag;
        this.courseLearningState = courseLearningState;
        this.courseTvCardType = courseTvCardType;
        this.courseTvHuiFang = courseTvHuiFang;
        this.courseTvJixu = courseTvJixu;
        this.courseTvTuiJian = courseTvTuiJian;
    }

    /**
     * Returns the same view that was given to bind, or that inflate created, narrowed from View to
     * LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseCourseDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseCourseDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root;
        // attaching is always left to the step below, so the root is added at most once.
        View root = inflater.inflate(R.layout.course_course_detail_header, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, or this call throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseCourseDetailHeaderBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // The labelled block lets any failed lookup skip the return with a break; id still holds
        // the ID that failed, which the code after the block reports.
        missingId: {
            id = R.id.cardFrameLayout;
            // findViewById searches the root and its descendants; if a view with this ID exists
            // but is not a RadiusFrameLayout, the cast throws ClassCastException rather than the
            // missing-view error.
            RadiusFrameLayout cardFrameLayout = (RadiusFrameLayout) rootView.findViewById(id);
            if (cardFrameLayout == null) {
                break missingId;
            }

            id = R.id.course_card_view;
            RelativeLayout courseCardView = (RelativeLayout) rootView.findViewById(id);
            if (courseCardView == null) {
                break missingId;
            }

            id = R.id.course_detail_content;
            View courseDetailContent = rootView.findViewById(id);
            if (courseDetailContent == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so any exception it throws
            // surfaces even if a later view here is also missing.
            CourseTopNotificationBgBinding binding_courseDetailContent = CourseTopNotificationBgBinding.bind(courseDetailContent);

            id = R.id.course_imageview;
            ImageView courseImageview = (ImageView) rootView.findViewById(id);
            if (courseImageview == null) {
                break missingId;
            }

            id = R.id.course_iv_card_tag;
            ImageView courseIvCardTag = (ImageView) rootView.findViewById(id);
            if (courseIvCardTag == null) {
                break missingId;
            }

            id = R.id.course_learning_state;
            ConstraintLayout courseLearningState = (ConstraintLayout) rootView.findViewById(id);
            if (courseLearningState == null) {
                break missingId;
            }

            id = R.id.course_tv_card_type;
            TextView courseTvCardType = (TextView) rootView.findViewById(id);
            if (courseTvCardType == null) {
                break missingId;
            }

            id = R.id.course_tv_huiFang;
            TextView courseTvHuiFang = (TextView) rootView.findViewById(id);
            if (courseTvHuiFang == null) {
                break missingId;
            }

            id = R.id.course_tv_jixu;
            TextView courseTvJixu = (TextView) rootView.findViewById(id);
            if (courseTvJixu == null) {
                break missingId;
            }

            id = R.id.course_tv_tuiJian;
            TextView courseTvTuiJian = (TextView) rootView.findViewById(id);
            if (courseTvTuiJian == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a LinearLayout; any other root
            // type throws ClassCastException here, after all lookups have passed.
            return new CourseCourseDetailHeaderBinding((LinearLayout) rootView, cardFrameLayout,
                    courseCardView, binding_courseDetailContent, courseImageview, courseIvCardTag,
                    courseLearningState, courseTvCardType, courseTvHuiFang, courseTvJixu,
                    courseTvTuiJian);
        }
        // getResourceName turns the numeric ID into its full resource name; for example, a layout
        // lacking course_tv_jixu produces a message ending in that entry name, after the package
        // and type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
