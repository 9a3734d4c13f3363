/*
 * Binds the views of layout_item_course_remind, whose root is a ConstraintLayout, into typed final
 * fields. inflate creates the tree and delegates to bind, which checks the five children in a
 * fixed order and throws on the first one not found.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.galdefen.recite.R;

public final class LayoutItemCourseRemindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnLive;

  @NonNull
  public final QMUIRadiusImageView2 image;

  @NonNull
  public final TextView liveTime;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final TextView title;

  private LayoutItemCourseRemindBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLive, @NonNull QMUIRadiusImageView2 image, @NonNull TextView liveTime,
      @NonNull TextView teacher, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLive = btnLive;
    this.image = image;
    this.liveTime = liveTime;
    this.teacher = teacher;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemCourseRemindBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching yields a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCourseRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent shape the root's layout
    // params. Passing attachToParent as true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_item_course_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCourseRemindBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one is reported by its ID.
    int id;
    // Leaving this block by break keeps id set to the failed lookup, which the lines after the
    // block turn into the exception message.
    missingId: {
      id = R.id.btn_live;
      TextView btnLive = rootView.findViewById(id);
      if (btnLive == null) {
        break missingId;
      }

      id = R.id.image;
      QMUIRadiusImageView2 image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.live_time;
      TextView liveTime = rootView.findViewById(id);
      if (liveTime == null) {
        break missingId;
      }

      id = R.id.teacher;
      TextView teacher = rootView.findViewById(id);
      if (teacher == null) {
        break missingId;
      }

      // Unlike the other IDs, title's ID is taken from butterknife.R rather than the app's R
      // class, so the title view in the layout must carry that ID to be found.
      id = butterknife.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new LayoutItemCourseRemindBinding((ConstraintLayout) rootView, btnLive, image,
          liveTime, teacher, title);
    }
    // The failing numeric ID is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
