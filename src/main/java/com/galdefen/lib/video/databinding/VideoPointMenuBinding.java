/*
 * Holds typed references into the video_point_menu layout, a FrameLayout root with content,
 * tab_layout and video_point_view_pager children. Either inflate overload produces the view tree
 * and passes its root to bind. bind resolves the three children in a fixed order and builds the
 * holder only when all three are found. Callers then reach the children through the public final
 * fields.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galdefen.lib.video.R;

public final class VideoPointMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager videoPointViewPager;

  private VideoPointMenuBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content,
      @NonNull TabLayout tabLayout, @NonNull ViewPager videoPointViewPager) {
    this.rootView = rootView;
    this.content = content;
    this.tabLayout = tabLayout;
    this.videoPointViewPager = videoPointViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPointMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached; the
    // caller adds getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPointMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_point_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPointMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run content, then tab_layout, then video_point_view_pager. If content and tab_layout
    // resolve but the pager does not, id still holds R.id.video_point_view_pager when the block is
    // left, so the message names that id.
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.video_point_view_pager;
      ViewPager videoPointViewPager = rootView.findViewById(id);
      if (videoPointViewPager == null) {
        break missingId;
      }

      return new VideoPointMenuBinding((FrameLayout) rootView, content, tabLayout,
          videoPointViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
