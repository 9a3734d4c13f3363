/*
 * Binds the course study layout, whose root is a LinearLayout. The layout holds a state frame, an
 * app bar, a list, a top section with two text views, a coordinator and a custom title bar. The
 * course content area is wrapped in a nested CourseCourseDetailHeaderBinding. bind looks up each
 * required id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find. Unlike the other bindings, the state frame here is a child found by id, not the root.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.galdefen.business.course.R;
import com.galdefen.business.course.courseDetail.CourseTitleBarLayout;

public final class CeActivityCourseStudyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root, unlike the bindings whose root is itself the state frame.
   */
  @NonNull
  public final StateFrameLayout contentFrame;

  @NonNull
  public final AppBarLayout courseAppbarlayout;

  /**
   * A nested binding whose fields give access to the views inside the content layout.
   */
  @NonNull
  public final CourseCourseDetailHeaderBinding courseContentLayout;

  @NonNull
  public final RecyclerView courseRlv;

  @NonNull
  public final LinearLayout courseTopLayout;

  @NonNull
  public final TextView courseTvClassSchedule;

  @NonNull
  public final TextView courseTvJie;

  /**
   * The coordinator found under the testView id; it is required like every other field.
   */
  @NonNull
  public final CoordinatorLayout testView;

  @NonNull
  public final CourseTitleBarLayout titleBar;

  private CeActivityCourseStudyBinding(@NonNull LinearLayout rootView,
      @NonNull StateFrameLayout contentFrame, @NonNull AppBarLayout courseAppbarlayout,
      @NonNull CourseCourseDetailHeaderBinding courseContentLayout, @NonNull RecyclerView courseRlv,
      @NonNull LinearLayout courseTopLayout, @NonNull TextView courseTvClassSchedule,
      @NonNull TextView courseTvJie, @NonNull CoordinatorLayout testView,
      @NonNull CourseTitleBarLayout titleBar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.courseAppbarlayout = courseAppbarlayout;
    this.courseContentLayout = courseContentLayout;
    this.courseRlv = courseRlv;
    this.courseTopLayout = courseTopLayout;
    this.courseTvClassSchedule = courseTvClassSchedule;
    this.courseTvJie = courseTvJie;
    this.testView = testView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeActivityCourseStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeActivityCourseStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand afterwards; attachToParent true with a
    // null parent throws.
    View root = inflater.inflate(R.layout.ce_activity_course_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeActivityCourseStudyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_frame;
      // The first lookup; if it fails, the exception names this id and nothing else is checked.
      StateFrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.course_appbarlayout;
      AppBarLayout courseAppbarlayout = rootView.findViewById(id);
      if (courseAppbarlayout == null) {
        break missingId;
      }

      id = R.id.course_content_layout;
      // Only its presence is checked here, and the view then goes to the nested binding below.
      View courseContentLayout = rootView.findViewById(id);
      if (courseContentLayout == null) {
        break missingId;
      }
      // The nested bind throws its own exception if a view inside the content layout is missing,
      // before the remaining ids here are looked up.
      CourseCourseDetailHeaderBinding binding_courseContentLayout = CourseCourseDetailHeaderBinding.bind(courseContentLayout);

      id = R.id.course_rlv;
      RecyclerView courseRlv = rootView.findViewById(id);
      if (courseRlv == null) {
        break missingId;
      }

      id = R.id.course_top_layout;
      LinearLayout courseTopLayout = rootView.findViewById(id);
      if (courseTopLayout == null) {
        break missingId;
      }

      id = R.id.course_tv_ClassSchedule;
      TextView courseTvClassSchedule = rootView.findViewById(id);
      if (courseTvClassSchedule == null) {
        break missingId;
      }

      id = R.id.course_tv_jie;
      TextView courseTvJie = rootView.findViewById(id);
      if (courseTvJie == null) {
        break missingId;
      }

      id = R.id.testView;
      CoordinatorLayout testView = rootView.findViewById(id);
      if (testView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // The same titleBar id name as the intro screen, but it is resolved within this layout's
      // tree and typed as CourseTitleBarLayout.
      CourseTitleBarLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the view given to bind is a LinearLayout.
      return new CeActivityCourseStudyBinding((LinearLayout) rootView, contentFrame,
          courseAppbarlayout, binding_courseContentLayout, courseRlv, courseTopLayout,
          courseTvClassSchedule, courseTvJie, testView, titleBar);
    }
    // Reached only through a break, so id names the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
