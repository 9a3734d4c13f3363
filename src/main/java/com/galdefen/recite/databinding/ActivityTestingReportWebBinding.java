/*
 * Wraps the activity_testing_report_web layout with no bound child views and keeps just its
 * ConstraintLayout root for getRoot(). Both inflate overloads inflate the layout and then call
 * bind on the root.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;

public final class ActivityTestingReportWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTestingReportWebBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestingReportWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestingReportWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_testing_report_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestingReportWebBinding bind(@NonNull View rootView) {
    // With no per-view lookups to do, this explicit null test is the only check before the cast; a
    // non-null root of a class other than ConstraintLayout fails that cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityTestingReportWebBinding((ConstraintLayout) rootView);
  }
}
