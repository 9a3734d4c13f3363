/*
 * Holds the views of one course_task_item layout under a ConstraintLayout root: a nested
 * ConstraintLayout, five text views and an ImageView. The inflate overloads create the tree and
 * pass it to bind. bind finds each of the seven children by id in declaration order and only then
 * constructs the binding. A missing child stops the lookup at that point and is reported by
 * resource name in a NullPointerException.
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

public final class CourseTaskItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the root, this is looked up by id, so it is a separate view unless the root itself
   * carries the content_parent id.
   */
  @NonNull
  public final ConstraintLayout contentParent;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView taskBtn;

  @NonNull
  public final TextView taskDesc;

  /**
   * Declared as a TextView, so the layout element with id task_icon must be a TextView or a
   * subclass; any other view type there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextView taskIcon;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final ImageView taskState;

  private CourseTaskItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentParent, @NonNull TextView index,
      @NonNull TextView taskBtn, @NonNull TextView taskDesc, @NonNull TextView taskIcon,
      @NonNull TextView taskName, @NonNull ImageView taskState) {
    this.rootView = rootView;
    this.contentParent = contentParent;
    this.index = index;
    this.taskBtn = taskBtn;
    this.taskDesc = taskDesc;
    this.taskIcon = taskIcon;
    this.taskName = taskName;
    this.taskState = taskState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the parent only supplies layout params. Adding
    // happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.course_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseTaskItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // content_parent is checked first, so a layout missing it reports content_parent even if
    // task_state is missing too.
    missingId: {
      id = R.id.content_parent;
      ConstraintLayout contentParent = rootView.findViewById(id);
      if (contentParent == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = R.id.task_btn;
      TextView taskBtn = rootView.findViewById(id);
      if (taskBtn == null) {
        break missingId;
      }

      id = R.id.task_desc;
      TextView taskDesc = rootView.findViewById(id);
      if (taskDesc == null) {
        break missingId;
      }

      id = R.id.task_icon;
      TextView taskIcon = rootView.findViewById(id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = rootView.findViewById(id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.task_state;
      ImageView taskState = rootView.findViewById(id);
      if (taskState == null) {
        break missingId;
      }

      return new CourseTaskItemBinding((ConstraintLayout) rootView, contentParent, index, taskBtn,
          taskDesc, taskIcon, taskName, taskState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
