/*
 * Exposes the question and answer TextViews of the video_live_question_portrait_layout layout,
 * held in a LinearLayout root. A caller creates the tree with inflate, which then calls bind, or
 * calls bind directly on an inflated tree. bind looks up both TextViews by ID and throws a
 * NullPointerException naming the first one absent.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoLiveQuestionPortraitLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView answerTextView;

    @NonNull
    public final TextView questionTextView;

    private VideoLiveQuestionPortraitLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView answerTextView, @NonNull TextView questionTextView) {
        this.rootView = rootView;
        this.answerTextView = answerTextView;
        this.questionTextView = questionTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoLiveQuestionPortraitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoLiveQuestionPortraitLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only informs layout params during inflation; addView below does the attach, and
        // throws NullPointerException if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.video_live_question_portrait_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoLiveQuestionPortraitLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // answer_text_view is looked up before question_text_view; id is updated before each
            // lookup, so a break leaves it pointing at the one that failed.
            id = R.id.answer_text_view;
            TextView answerTextView = rootView.findViewById(id);
            if (answerTextView == null) {
                break missingId;
            }

            id = R.id.question_text_view;
            TextView questionTextView = rootView.findViewById(id);
            if (questionTextView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the tree's root is not a LinearLayout.
            return new VideoLiveQuestionPortraitLayoutBinding((LinearLayout) rootView,
                    answerTextView, questionTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
