/*
 * Holds typed references to the views of the course_intro_lesson_item layout, so callers need no
 * id lookups of their own. Either inflate method builds the view tree and hands it to bind. bind
 * fetches each required child by id and returns a binding, or throws a NullPointerException naming
 * the first id it cannot find. The root itself serves as courseContent, so those two fields refer
 * to the same object.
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

public final class CourseIntroLessonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind sets it to the root view, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout courseContent;

  @NonNull
  public final TextView courseTime;

  @NonNull
  public final TextView days;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView teacherName;

  private CourseIntroLessonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout courseContent, @NonNull TextView courseTime,
      @NonNull TextView days, @NonNull TextView name, @NonNull TextView teacherName) {
    this.rootView = rootView;
    this.courseContent = courseContent;
    this.courseTime = courseTime;
    this.days = days;
    this.name = name;
    this.teacherName = teacherName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseIntroLessonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseIntroLessonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done below by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.course_intro_lesson_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseIntroLessonItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id still naming that view.
    // For example, if both days and name are absent, the message reports days.
    missingId: {
      // This cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // before any child lookup runs.
      ConstraintLayout courseContent = (ConstraintLayout) rootView;

      id = R.id.course_time;
      TextView courseTime = rootView.findViewById(id);
      if (courseTime == null) {
        break missingId;
      }

      id = R.id.days;
      TextView days = rootView.findViewById(id);
      if (days == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.teacher_name;
      TextView teacherName = rootView.findViewById(id);
      if (teacherName == null) {
        break missingId;
      }

      return new CourseIntroLessonItemBinding((ConstraintLayout) rootView, courseContent,
          courseTime, days, name, teacherName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
