/*
 * Gives typed access to a tab view layout: a ConstraintLayout root with a TextView and an
 * AppCompatImageView dot. bind requires both views, looking up textView and then yellowDot. It
 * throws a NullPointerException naming the first one that is missing.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveCustomTabTabviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  /**
   * Typed as AppCompatImageView, so the layout's yellowDot view must be that class or a subclass.
   * Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView yellowDot;

  private LiveCustomTabTabviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView, @NonNull AppCompatImageView yellowDot) {
    this.rootView = rootView;
    this.textView = textView;
    this.yellowDot = yellowDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCustomTabTabviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCustomTabTabviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. When attachToParent is true, the root is added
    // below and parent must be non-null.
    View root = inflater.inflate(R.layout.live_custom_tab_tabview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCustomTabTabviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // If textView is missing, the block is left before yellowDot is checked and the message names
    // textView.
    missingId: {
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.yellowDot;
      AppCompatImageView yellowDot = rootView.findViewById(id);
      if (yellowDot == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout.
      return new LiveCustomTabTabviewBinding((ConstraintLayout) rootView, textView, yellowDot);
    }
    // Converts the failing id to a name of the form package:id/yellowDot when, for example, the
    // dot is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
