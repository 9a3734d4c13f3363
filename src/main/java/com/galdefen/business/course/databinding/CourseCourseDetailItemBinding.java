/*
 * Binds the course detail item layout, whose root is a RelativeLayout, to nine typed child views,
 * one of them a LottieAnimationView. Both inflate methods build the view tree and pass it to bind.
 * bind looks up each child in a fixed order and calls the private constructor only when all nine
 * are present; otherwise it throws, naming the first ID that failed.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galdefen.business.course.R;

/**
 * Fields are final and set once, so a binding keeps pointing at the views it was built with even
 * if those views are later removed from the tree.
 */
public final class CourseCourseDetailItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView kejiename;

    @NonNull
    public final TextView kejieshu;

    @NonNull
    public final TextView lessonPlay;

    @NonNull
    public final ImageView lessonPlayRight;

    @NonNull
    public final TextView lessonState;

    /**
     * Typed as LottieAnimationView from the Lottie library, so callers can drive its animation
     * without a cast.
     */
    @NonNull
    public final LottieAnimationView livingAnim;

    @NonNull
    public final TextView study;

    @NonNull
    public final TextView teachername;

    @NonNull
    public final TextView zhibo;

    private CourseCourseDetailItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView kejiename, @NonNull TextView kejieshu, @NonNull TextView lessonPlay,
            @NonNull ImageView lessonPlayRight, @NonNull TextView lessonState,
            @NonNull LottieAnimationView livingAnim, @NonNull TextView study,
            @NonNull TextView teachername, @NonNull TextView zhibo) {
        this.rootView = rootView;
        this.kejiename = kejiename;
        this.kejieshu = kejieshu;
        this.lessonPlay = lessonPlay;
        this.lessonPlayRight = lessonPlayRight;
        this.lessonState = lessonState;
        this.livingAnim = livingAnim;
        this.study = study;
        this.teachername = teachername;
        this.zhibo = zhibo;
    }

    /**
     * Narrows the interface's View return type to RelativeLayout, the type bind casts the root to.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseCourseDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false; the root gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseCourseDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; when attachToParent is true the view is added below,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.course_course_detail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseCourseDetailItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A missing view breaks out of this block straight to the error code below, skipping every
        // later lookup. The lookup order therefore decides which ID is named when several are
        // absent: with both study and zhibo missing, only study is reported.
        missingId: {
            id = R.id.kejiename;
            TextView kejiename = (TextView) rootView.findViewById(id);
            if (kejiename == null) {
                break missingId;
            }

            id = R.id.kejieshu;
            TextView kejieshu = (TextView) rootView.findViewById(id);
            if (kejieshu == null) {
                break missingId;
            }

            id = R.id.lessonPlay;
            TextView lessonPlay = (TextView) rootView.findViewById(id);
            if (lessonPlay == null) {
                break missingId;
            }

            id = R.id.lessonPlayRight;
            ImageView lessonPlayRight = (ImageView) rootView.findViewById(id);
            if (lessonPlayRight == null) {
                break missingId;
            }

            id = R.id.lesson_state;
            TextView lessonState = (TextView) rootView.findViewById(id);
            if (lessonState == null) {
                break missingId;
            }

            id = R.id.living_anim;
            // A view with this ID that is not a LottieAnimationView fails the cast with
            // ClassCastException instead of the missing-view exception.
            LottieAnimationView livingAnim = (LottieAnimationView) rootView.findViewById(id);
            if (livingAnim == null) {
                break missingId;
            }

            id = R.id.study;
            TextView study = (TextView) rootView.findViewById(id);
            if (study == null) {
                break missingId;
            }

            id = R.id.teachername;
            TextView teachername = (TextView) rootView.findViewById(id);
            if (teachername == null) {
                break missingId;
            }

            id = R.id.zhibo;
            TextView zhibo = (TextView) rootView.findViewById(id);
            if (zhibo == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; the root itself must be a
            // RelativeLayout or this cast throws.
            return new CourseCourseDetailItemBinding((RelativeLayout) rootView, kejiename, kejieshu,
                    lessonPlay, lessonPlayRight, lessonState, livingAnim, study, teachername,
                    zhibo);
        }
        // id is the last value assigned in the block, which is the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
