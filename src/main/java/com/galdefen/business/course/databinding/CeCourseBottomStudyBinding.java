/*
 * Binds the ce_course_bottom_study layout, which holds two text buttons inside a ConstraintLayout
 * root. inflate builds the tree and passes its root to bind, which checks both buttons and builds
 * the instance. The root is also exposed as the bottom field.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CeCourseBottomStudyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addTeacherButton;

  /**
   * This is the same view as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final AppCompatTextView startStudyButton;

  /**
   * The constructor is private, so only bind creates instances, after both buttons are found.
   */
  private CeCourseBottomStudyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addTeacherButton, @NonNull ConstraintLayout bottom,
      @NonNull AppCompatTextView startStudyButton) {
    this.rootView = rootView;
    this.addTeacherButton = addTeacherButton;
    this.bottom = bottom;
    this.startStudyButton = startStudyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCourseBottomStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding; the caller decides where getRoot is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseBottomStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because attaching happens below.
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.ce_course_bottom_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseBottomStudyBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // addTeacherButton is checked before the root is cast. A root missing this button is
      // reported as a missing view even when the root is not a ConstraintLayout.
      id = R.id.addTeacherButton;
      AppCompatTextView addTeacherButton = rootView.findViewById(id);
      if (addTeacherButton == null) {
        break missingId;
      }

      // The cast runs only after addTeacherButton is found. A wrong root type surfaces here as
      // ClassCastException.
      ConstraintLayout bottom = (ConstraintLayout) rootView;

      id = R.id.startStudyButton;
      AppCompatTextView startStudyButton = rootView.findViewById(id);
      if (startStudyButton == null) {
        break missingId;
      }

      return new CeCourseBottomStudyBinding((ConstraintLayout) rootView, addTeacherButton, bottom,
          startStudyButton);
    }
    // id names whichever of the two lookups failed last; if both buttons are missing, only
    // addTeacherButton is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
