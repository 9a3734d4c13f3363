/*
 * Binds one vod_point_teacher_item row: a ConstraintLayout root with Dot and Line views, an image
 * ImageView, and tag_name and time TextViews. inflate makes the tree, and bind resolves the five
 * children, building the holder only when each one is present. Compared with
 * VideoPointMineItemBinding, the layout carries no delete_button or tag_icon, so those fields do
 * not exist here.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VodPointTeacherItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found through R.id._dot, while Line is found through R.id._line; both are typed as plain View.
   */
  @NonNull
  public final View Dot;

  @NonNull
  public final View Line;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final TextView time;

  private VodPointTeacherItemBinding(@NonNull ConstraintLayout rootView, @NonNull View Dot,
      @NonNull View Line, @NonNull ImageView image, @NonNull TextView tagName,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.Dot = Dot;
    this.Line = Line;
    this.image = image;
    this.tagName = tagName;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodPointTeacherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodPointTeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, the root is added as parent's last child after inflation, and
    // parent must not be null then.
    View root = inflater.inflate(R.layout.vod_point_teacher_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodPointTeacherItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks go _dot, _line, image, tag_name, time. A row whose time view is absent passes four
    // lookups, leaves with id set to R.id.time, and the exception reports that name.
    missingId: {
      id = R.id._dot;
      View Dot = rootView.findViewById(id);
      if (Dot == null) {
        break missingId;
      }

      id = R.id._line;
      View Line = rootView.findViewById(id);
      if (Line == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextView tagName = rootView.findViewById(id);
      if (tagName == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      return new VodPointTeacherItemBinding((ConstraintLayout) rootView, Dot, Line, image, tagName,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
