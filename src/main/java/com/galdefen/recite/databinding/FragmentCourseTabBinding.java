/*
 * Binds the fragment_course_tab layout, which holds two RecyclerViews, a refresh container, a
 * state frame and several header views, to typed fields. inflate and bind share one path: inflate
 * builds the tree and calls bind. bind resolves every required view before the private constructor
 * runs, so no field of a built instance is null.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galdefen.recite.R;
import com.galdefen.recite.service.view.PressAlphaParent;
import com.galdefen.recite.service.view.StatusBarSpace;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentCourseTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final PressAlphaParent profileImageParent;

  @NonNull
  public final LinearLayout recommendCourseParent;

  /**
   * This is separate from recyclerView. Both are RecyclerViews, so only the ID tells them apart
   * when bind looks them up.
   */
  @NonNull
  public final RecyclerView recommendCourseRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StatusBarSpace statusBar;

  @NonNull
  public final StateFrameLayout statusFrame;

  /**
   * Private; bind is its only caller and passes views it has already checked to be non-null.
   */
  private FragmentCourseTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseTitle, @NonNull CircleImageView profileImage,
      @NonNull PressAlphaParent profileImageParent, @NonNull LinearLayout recommendCourseParent,
      @NonNull RecyclerView recommendCourseRecyclerView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull StatusBarSpace statusBar,
      @NonNull StateFrameLayout statusFrame) {
    this.rootView = rootView;
    this.courseTitle = courseTitle;
    this.profileImage = profileImage;
    this.profileImageParent = profileImageParent;
    this.recommendCourseParent = recommendCourseParent;
    this.recommendCourseRecyclerView = recommendCourseRecyclerView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusBar = statusBar;
    this.statusFrame = statusFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the layout root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return parent instead of
    // the layout root, and bind would then try to cast parent to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_course_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseTabBinding bind(@NonNull View rootView) {
    // Shared across all nine lookups: each step overwrites id before calling findViewById, so
    // after a break id names the view that was not found.
    int id;
    missingId: {
      id = R.id.course_title;
      TextView courseTitle = (TextView) rootView.findViewById(id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = (CircleImageView) rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_image_parent;
      PressAlphaParent profileImageParent = (PressAlphaParent) rootView.findViewById(id);
      if (profileImageParent == null) {
        break missingId;
      }

      id = R.id.recommend_course_parent;
      LinearLayout recommendCourseParent = (LinearLayout) rootView.findViewById(id);
      if (recommendCourseParent == null) {
        break missingId;
      }

      id = R.id.recommend_course_recycler_view;
      RecyclerView recommendCourseRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (recommendCourseRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // This cast targets the StatusBarSpace in com.galdefen.recite.service.view. A layout that
      // declares a different StatusBarSpace class under status_bar throws ClassCastException here
      // instead of reaching the missing-view exception.
      id = R.id.status_bar;
      StatusBarSpace statusBar = (StatusBarSpace) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.status_frame;
      StateFrameLayout statusFrame = (StateFrameLayout) rootView.findViewById(id);
      if (statusFrame == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeeded, so every view passed to the constructor is
      // non-null.
      return new FragmentCourseTabBinding((ConstraintLayout) rootView, courseTitle, profileImage,
          profileImageParent, recommendCourseParent, recommendCourseRecyclerView, recyclerView,
          refreshLayout, statusBar, statusFrame);
    }
    // For example, a layout missing both refresh_layout and status_frame reports refresh_layout,
    // because refresh_layout is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
