/*
 * Wraps a layout whose whole content is a single TextView root, so the binding only holds that
 * view and exposes it through getRoot.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveAnswerSheetPortraitAnswerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LiveAnswerSheetPortraitAnswerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnswerSheetPortraitAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnswerSheetPortraitAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_answer_sheet_portrait_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnswerSheetPortraitAnswerBinding bind(@NonNull View rootView) {
    // Null is rejected up front, because the cast below accepts null and would otherwise produce a
    // binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with a ClassCastException; there are no child views
    // to look up.
    return new LiveAnswerSheetPortraitAnswerBinding((TextView) rootView);
  }
}
