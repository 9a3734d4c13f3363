/*
 * View binding for the video_answer_sheet_portrait_answer layout, whose root is itself a TextView
 * with no required children. inflate() builds it and bind() wraps it, so getRoot() is the text
 * view to fill.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoAnswerSheetPortraitAnswerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private VideoAnswerSheetPortraitAnswerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoAnswerSheetPortraitAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoAnswerSheetPortraitAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done separately below.
    View root = inflater.inflate(R.layout.video_answer_sheet_portrait_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoAnswerSheetPortraitAnswerBinding bind(@NonNull View rootView) {
    // bind() searches for nothing; it only rejects a null view and casts, which throws if the
    // given view is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VideoAnswerSheetPortraitAnswerBinding((TextView) rootView);
  }
}
