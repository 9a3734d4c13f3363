/*
 * Binds a tab header layout with a ConstraintLayout root, a TabLayout and one further view of
 * unspecified type, both located by id. Both inflate methods end in bind, which returns an
 * instance only after finding both ids and otherwise throws with the missing id's name.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.galdefen.business.course.R;

/**
 * A view binding class for the layout "ce_course_tab_layout_view.xml".
 */
public final class CeCourseTabLayoutViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout headerTabLayout;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup, and callers must
   * cast for anything beyond View methods.
   */
  @NonNull
  public final View headerTabView;

  private CeCourseTabLayoutViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout headerTabLayout, @NonNull View headerTabView) {
    this.rootView = rootView;
    this.headerTabLayout = headerTabLayout;
    this.headerTabView = headerTabView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCourseTabLayoutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseTabLayoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the returned view as the layout's root, which bind
    // requires. Attaching afterward by hand means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ce_course_tab_layout_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseTabLayoutViewBinding bind(@NonNull View rootView) {
    int id;
    // header_tabLayout is checked first, so if both ids are missing the error names that one.
    missingId: {
      id = R.id.header_tabLayout;
      TabLayout headerTabLayout = rootView.findViewById(id);
      if (headerTabLayout == null) {
        break missingId;
      }

      id = R.id.header_tab_view;
      View headerTabView = rootView.findViewById(id);
      if (headerTabView == null) {
        break missingId;
      }

      return new CeCourseTabLayoutViewBinding((ConstraintLayout) rootView, headerTabLayout,
          headerTabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
