/*
 * Binds the video_point_tab_item layout, a LinearLayout root containing a textView TextView and a
 * yellowDot View. inflate creates the tree, and bind looks up both children. bind returns a holder
 * that exposes them as fields, or throws with the missing id's resource name.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoPointTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  /**
   * Declared as View, so only generic View operations such as visibility changes are available
   * without a cast.
   */
  @NonNull
  public final View yellowDot;

  private VideoPointTabItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull View yellowDot) {
    this.rootView = rootView;
    this.textView = textView;
    this.yellowDot = yellowDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPointTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPointTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_point_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPointTabItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // textView is checked before yellowDot. A root lacking both reports only R.id.textView,
    // because the block is left at the first null.
    missingId: {
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.yellowDot;
      View yellowDot = rootView.findViewById(id);
      if (yellowDot == null) {
        break missingId;
      }

      // Each found child is rootView itself or one of its descendants, since findViewById searches
      // the view and its subtree.
      return new VideoPointTabItemBinding((LinearLayout) rootView, textView, yellowDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
