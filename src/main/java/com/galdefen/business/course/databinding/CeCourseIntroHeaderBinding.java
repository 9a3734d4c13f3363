/*
 * Binds the ce_course_intro_header layout: two text views, an image view and a divider under a
 * ConstraintLayout root. inflate creates the tree and passes its root to bind. bind checks the
 * four children by ID and builds the instance only when all are found; otherwise it throws with
 * the missing view's resource name.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CeCourseIntroHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseDetail;

  @NonNull
  public final TextView courseName;

  /**
   * Declared as a plain View, so any view type under the divider ID is accepted without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView topImage;

  /**
   * The constructor is private, so bind is the only path in, which keeps every field non-null.
   */
  private CeCourseIntroHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseDetail, @NonNull TextView courseName, @NonNull View divider,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.courseDetail = courseDetail;
    this.courseName = courseName;
    this.divider = divider;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCourseIntroHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached binding with no parent; the caller adds getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseIntroHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. A true attachToParent
    // then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.ce_course_intro_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseIntroHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The snake-case IDs here must stay in step with the XML, because the fields are camel case.
      id = R.id.course_detail;
      TextView courseDetail = rootView.findViewById(id);
      if (courseDetail == null) {
        break missingId;
      }

      id = R.id.course_name;
      TextView courseName = rootView.findViewById(id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups, so a wrong root type throws
      // ClassCastException here, not a missing-view error.
      return new CeCourseIntroHeaderBinding((ConstraintLayout) rootView, courseDetail, courseName,
          divider, topImage);
    }
    // id keeps the last ID assigned before the failure. With top_image absent and the rest
    // present, the message names top_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
