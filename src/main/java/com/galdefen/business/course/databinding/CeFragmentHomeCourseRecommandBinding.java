/*
 * Wraps a layout whose only view is a RecyclerView root, exposing it both through getRoot and
 * through the recyclerView field. inflate builds the tree, and bind wraps it without any id
 * lookup.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

/**
 * A view binding class for the layout "ce_fragment_home_course_recommand.xml".
 */
public final class CeFragmentHomeCourseRecommandBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private CeFragmentHomeCourseRecommandBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CeFragmentHomeCourseRecommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeFragmentHomeCourseRecommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the RecyclerView root that bind casts.
    // attachToParent true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.ce_fragment_home_course_recommand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeFragmentHomeCourseRecommandBinding bind(@NonNull View rootView) {
    // Checks null by hand because @NonNull is only an annotation. Without this check a null view
    // would pass the casts and yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root directly means the root must itself be a RecyclerView; any other type
    // throws ClassCastException here.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new CeFragmentHomeCourseRecommandBinding((RecyclerView) rootView, recyclerView);
  }
}
