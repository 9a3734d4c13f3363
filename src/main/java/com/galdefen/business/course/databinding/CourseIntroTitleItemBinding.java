/*
 * Gives typed access to the course_intro_title_item layout: two text views and a plain View kept
 * as viewLine. Creation always ends in bind. bind resolves the three children by id in the order
 * introNum, introTitle, viewLine, and returns a binding only when every one is present.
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

public final class CourseIntroTitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView introNum;

  @NonNull
  public final TextView introTitle;

  /**
   * Typed as View rather than a subclass, so only base View operations such as visibility or
   * background are available without a cast.
   */
  @NonNull
  public final View viewLine;

  private CourseIntroTitleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView introNum, @NonNull TextView introTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.introNum = introNum;
    this.introTitle = introTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseIntroTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseIntroTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.course_intro_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseIntroTitleItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // id is reassigned before every lookup. After a break it therefore holds the id of the view
    // that came back null, and the message below can name it.
    missingId: {
      id = R.id.intro_num;
      TextView introNum = rootView.findViewById(id);
      if (introNum == null) {
        break missingId;
      }

      id = R.id.intro_title;
      TextView introTitle = rootView.findViewById(id);
      if (introTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException rather than the missing-view error.
      return new CourseIntroTitleItemBinding((ConstraintLayout) rootView, introNum, introTitle,
          viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
