/*
 * Binds the study bottom bar layout, rooted in a ConstraintLayout, to two round buttons and to the
 * root itself as bottom. inflate builds the tree and passes it to bind. bind looks up
 * addTeacherButton, reuses the root for bottom, then looks up startStudyButton, throwing with the
 * first missing id.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.galdefen.business.course.R;

public final class CourseBottomStudyWithoutConsultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRoundButton addTeacherButton;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final QMUIRoundButton startStudyButton;

  private CourseBottomStudyWithoutConsultBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRoundButton addTeacherButton, @NonNull ConstraintLayout bottom,
      @NonNull QMUIRoundButton startStudyButton) {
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
  public static CourseBottomStudyWithoutConsultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseBottomStudyWithoutConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only, and the root is returned unattached.
    View root = inflater.inflate(R.layout.course_bottom_study_without_consult, parent, false);
    if (attachToParent) {
      // Attaching here needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseBottomStudyWithoutConsultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addTeacherButton;
      QMUIRoundButton addTeacherButton = (QMUIRoundButton) rootView.findViewById(id);
      if (addTeacherButton == null) {
        break missingId;
      }

      // This sits between the two lookups but cannot fail the null check, since it is the root. It
      // throws ClassCastException only if the root is not a ConstraintLayout.
      ConstraintLayout bottom = (ConstraintLayout) rootView;

      id = R.id.startStudyButton;
      // Example: if addTeacherButton is found and this lookup returns null, id is
      // R.id.startStudyButton at the break and the message names it.
      QMUIRoundButton startStudyButton = (QMUIRoundButton) rootView.findViewById(id);
      if (startStudyButton == null) {
        break missingId;
      }

      return new CourseBottomStudyWithoutConsultBinding((ConstraintLayout) rootView, addTeacherButton,
          bottom, startStudyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
