/*
 * Gives typed access to the course_top_notification_bg layout: three text views, an ImageView and
 * a nested ConstraintLayout named notificationContent. Both inflate overloads funnel into bind.
 * bind fetches those five children by id in a fixed order and returns a binding only when all
 * exist. The first missing child ends the search, and its resource name goes into a
 * NullPointerException.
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

public final class CourseTopNotificationBgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseKcDate;

  @NonNull
  public final TextView courseKcTitle;

  /**
   * Looked up by the notification_content id rather than taken from the root, so it may be a child
   * container distinct from getRoot().
   */
  @NonNull
  public final ConstraintLayout notificationContent;

  @NonNull
  public final ImageView startCourse;

  @NonNull
  public final TextView startWord;

  private CourseTopNotificationBgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseKcDate, @NonNull TextView courseKcTitle,
      @NonNull ConstraintLayout notificationContent, @NonNull ImageView startCourse,
      @NonNull TextView startWord) {
    this.rootView = rootView;
    this.courseKcDate = courseKcDate;
    this.courseKcTitle = courseKcTitle;
    this.notificationContent = notificationContent;
    this.startCourse = startCourse;
    this.startWord = startWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseTopNotificationBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseTopNotificationBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives the root layout params from that parent.
    // The separate addView honours attachToParent, so parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.course_top_notification_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseTopNotificationBgBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups go course_kc_date, course_kc_title, notification_content, startCourse, startWord. If
    // startCourse and startWord are both absent, only startCourse is reported.
    missingId: {
      id = R.id.course_kc_date;
      TextView courseKcDate = rootView.findViewById(id);
      if (courseKcDate == null) {
        break missingId;
      }

      id = R.id.course_kc_title;
      TextView courseKcTitle = rootView.findViewById(id);
      if (courseKcTitle == null) {
        break missingId;
      }

      id = R.id.notification_content;
      ConstraintLayout notificationContent = rootView.findViewById(id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.startCourse;
      ImageView startCourse = rootView.findViewById(id);
      if (startCourse == null) {
        break missingId;
      }

      id = R.id.startWord;
      TextView startWord = rootView.findViewById(id);
      if (startWord == null) {
        break missingId;
      }

      // The root type is not checked until here: a root that is not a ConstraintLayout passes
      // every lookup and then throws ClassCastException.
      return new CourseTopNotificationBgBinding((ConstraintLayout) rootView, courseKcDate,
          courseKcTitle, notificationContent, startCourse, startWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
