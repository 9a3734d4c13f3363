/*
 * Binds the whole-course layout, whose root is itself the StateFrameLayout that also serves as the
 * stateFrame field. bind looks up the list view and the status bar by id and throws a
 * NullPointerException naming the first id it cannot find. Otherwise it follows the same
 * inflate-then-bind path as the other bindings.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.galdefen.android.design.StateBar;
import com.galdefen.business.course.R;

public final class ActivityWholeCourseBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final StateFrameLayout stateFrame;

  @NonNull
  public final StateBar statusBar;

  private ActivityWholeCourseBinding(@NonNull StateFrameLayout rootView,
      @NonNull RecyclerView recycler, @NonNull StateFrameLayout stateFrame,
      @NonNull StateBar statusBar) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.stateFrame = stateFrame;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWholeCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWholeCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view by hand; attachToParent true with a null
    // parent throws.
    View root = inflater.inflate(R.layout.activity_whole_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWholeCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // Needs no lookup, because the root is the state frame; a root of any other type throws a
      // ClassCastException here.
      StateFrameLayout stateFrame = (StateFrameLayout) rootView;

      id = R.id.status_bar;
      StateBar statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      // Passes the same object twice, as the root and as stateFrame.
      return new ActivityWholeCourseBinding((StateFrameLayout) rootView, recycler, stateFrame,
          statusBar);
    }
    // Reached only by a break; id then holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
