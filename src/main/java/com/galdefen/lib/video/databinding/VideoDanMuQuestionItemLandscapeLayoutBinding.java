/*
 * View binding for the video_dan_mu_question_item_landscape_layout layout, holding a
 * RelativeLayout root with an answer text view and a question text view. inflate() builds the
 * layout and bind() finds the answer view first, then the question view, throwing with the missing
 * resource name at the first one absent.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoDanMuQuestionItemLandscapeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView danMuAnswerView;

  @NonNull
  public final TextView danMuQuestionView;

  private VideoDanMuQuestionItemLandscapeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView danMuAnswerView, @NonNull TextView danMuQuestionView) {
    this.rootView = rootView;
    this.danMuAnswerView = danMuAnswerView;
    this.danMuQuestionView = danMuQuestionView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDanMuQuestionItemLandscapeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDanMuQuestionItemLandscapeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done separately below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_dan_mu_question_item_landscape_layout, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDanMuQuestionItemLandscapeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so after a break it names the view not found; if only the
    // question view is missing, the answer lookup succeeds and the message names
    // dan_mu_question_view.
    missingId: {
      id = R.id.dan_mu_answer_view;
      TextView danMuAnswerView = rootView.findViewById(id);
      if (danMuAnswerView == null) {
        break missingId;
      }

      id = R.id.dan_mu_question_view;
      TextView danMuQuestionView = rootView.findViewById(id);
      if (danMuQuestionView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new VideoDanMuQuestionItemLandscapeLayoutBinding((RelativeLayout) rootView,
          danMuAnswerView, danMuQuestionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
