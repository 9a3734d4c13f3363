/*
 * Holds the views of the video_point_mine_item layout: a ConstraintLayout root with seven
 * children, among them Dot, Line, a delete_button TextView, two ImageViews and the tag_name and
 * time texts. inflate builds one item tree, bind resolves the seven children by id and stores
 * them, and callers fill the item through the fields. Every child is required, so a layout lacking
 * any of them fails at bind time.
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

public final class VideoPointMineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Dot and Line are typed as plain View and come from the ids _dot and _line, so the field names
   * do not match the id names letter for letter.
   */
  @NonNull
  public final View Dot;

  @NonNull
  public final View Line;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final TextView time;

  private VideoPointMineItemBinding(@NonNull ConstraintLayout rootView, @NonNull View Dot,
      @NonNull View Line, @NonNull TextView deleteButton, @NonNull ImageView image,
      @NonNull ImageView tagIcon, @NonNull TextView tagName, @NonNull TextView time) {
    this.rootView = rootView;
    this.Dot = Dot;
    this.Line = Line;
    this.deleteButton = deleteButton;
    this.image = image;
    this.tagIcon = tagIcon;
    this.tagName = tagName;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPointMineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPointMineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build the root's layout params from
    // parent. Passing attachToParent true also needs a non-null parent, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.video_point_mine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPointMineItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The seven lookups run in constructor-argument order, and the first failure wins. If _dot
    // resolves but _line does not, id is R.id._line and later ids are never tried.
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

      id = R.id.delete_button;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = rootView.findViewById(id);
      if (tagIcon == null) {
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

      return new VideoPointMineItemBinding((ConstraintLayout) rootView, Dot, Line, deleteButton,
          image, tagIcon, tagName, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
