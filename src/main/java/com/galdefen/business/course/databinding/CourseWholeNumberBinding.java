/*
 * Binds the course_whole_number layout and exposes its single TextView as courseNumber. The
 * inflate overloads create the view and call bind. bind looks the text view up by id and either
 * wraps it with the ConstraintLayout root or throws, naming the missing id.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CourseWholeNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseNumber;

  private CourseWholeNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseNumber) {
    this.rootView = rootView;
    this.courseNumber = courseNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseWholeNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseWholeNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false inside the inflater, so the parent only shapes layout params; attaching
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.course_whole_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseWholeNumberBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With only one lookup, the labeled block's sole exit without returning is a missing
    // course_number, so the message always names that id.
    missingId: {
      id = R.id.course_number;
      TextView courseNumber = rootView.findViewById(id);
      if (courseNumber == null) {
        break missingId;
      }

      return new CourseWholeNumberBinding((ConstraintLayout) rootView, courseNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
