/*
 * Wraps a layout that consists of a single TextView, exposing that one view both as the root and
 * as the index field.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

/**
 * A view binding class for the layout "ce_course_practice_result_item.xml".
 */
public final class CeCoursePracticeResultItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView index;

  private CeCoursePracticeResultItemBinding(@NonNull TextView rootView, @NonNull TextView index) {
    this.rootView = rootView;
    this.index = index;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCoursePracticeResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCoursePracticeResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ce_course_practice_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCoursePracticeResultItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument is rejected here.
    // Without this check, a binding with null fields would be produced, since casting null
    // succeeds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done: index and getRoot return the same object, and the cast throws
    // ClassCastException if the view is not a TextView.
    TextView index = (TextView) rootView;

    return new CeCoursePracticeResultItemBinding((TextView) rootView, index);
  }
}
