/*
 * Wraps the course_intro_tab_item layout and exposes its text view and yellowDot image with their
 * concrete types. Inflating always goes through bind. bind checks that both children exist and
 * casts the root to ConstraintLayout before building the binding.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CourseIntroTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final AppCompatImageView yellowDot;

  private CourseIntroTabItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView,
      @NonNull AppCompatImageView yellowDot) {
    this.rootView = rootView;
    this.textView = textView;
    this.yellowDot = yellowDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseIntroTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseIntroTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Passing false still lets a non-null parent
    // supply layout params, and the root is added by hand only when asked.
    View root = inflater.inflate(R.layout.course_intro_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseIntroTabItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // textView is checked before yellowDot, so when both are missing only textView's resource name
    // appears in the exception.
    missingId: {
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.yellowDot;
      AppCompatImageView yellowDot = rootView.findViewById(id);
      if (yellowDot == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout, even after both children were found.
      return new CourseIntroTabItemBinding((ConstraintLayout) rootView, textView, yellowDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
