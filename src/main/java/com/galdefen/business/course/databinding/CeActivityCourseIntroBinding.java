/*
 * Binds the course introduction layout: an app bar, a bottom bar, a coordinator, a list, a
 * countdown view and a tabbed title bar under a StateFrameLayout root. The header area is wrapped
 * in its own nested CeCourseIntroHeaderLayoutBinding rather than held as a plain view. bind checks
 * the ids in a fixed order and throws a NullPointerException naming the first id that is missing.
 * Because the nested binding is created partway through, a fault inside the header shows up before
 * the checks that come after it.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.galdefen.business.course.R;
import com.galdefen.business.course.intro.CourseIntroBottomBar;
import com.galdefen.business.course.intro.TimeCountdownLayout;
import com.galdefen.business.course.intro.TitleBarTabLayout;

public final class CeActivityCourseIntroBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CourseIntroBottomBar bottomBar;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * A nested binding, so callers reach the header's views through this field's own fields.
   */
  @NonNull
  public final CeCourseIntroHeaderLayoutBinding headerContent;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final StateFrameLayout stateFrame;

  @NonNull
  public final TimeCountdownLayout timeCountdown;

  @NonNull
  public final TitleBarTabLayout titleBar;

  private CeActivityCourseIntroBinding(@NonNull StateFrameLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CourseIntroBottomBar bottomBar,
      @NonNull CoordinatorLayout coordinator,
      @NonNull CeCourseIntroHeaderLayoutBinding headerContent, @NonNull RecyclerView recycler,
      @NonNull StateFrameLayout stateFrame, @NonNull TimeCountdownLayout timeCountdown,
      @NonNull TitleBarTabLayout titleBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomBar = bottomBar;
    this.coordinator = coordinator;
    this.headerContent = headerContent;
    this.recycler = recycler;
    this.stateFrame = stateFrame;
    this.timeCountdown = timeCountdown;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeActivityCourseIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeActivityCourseIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand afterwards, so a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.ce_activity_course_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeActivityCourseIntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      CourseIntroBottomBar bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.header_content;
      // Found as a plain View first, because only its presence is checked at this step.
      View headerContent = rootView.findViewById(id);
      if (headerContent == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the header and throws its own exception for
      // anything missing there. In that case the recycler, countdown and title bar are never
      // checked.
      CeCourseIntroHeaderLayoutBinding binding_headerContent = CeCourseIntroHeaderLayoutBinding.bind(headerContent);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The root itself is the state frame, so no lookup is done; a root of another type throws a
      // ClassCastException.
      StateFrameLayout stateFrame = (StateFrameLayout) rootView;

      id = R.id.timeCountdown;
      TimeCountdownLayout timeCountdown = rootView.findViewById(id);
      if (timeCountdown == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBarTabLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as stateFrame.
      return new CeActivityCourseIntroBinding((StateFrameLayout) rootView, appBar, bottomBar,
          coordinator, binding_headerContent, recycler, stateFrame, timeCountdown, titleBar);
    }
    // id still holds the lookup that failed, which gives the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
