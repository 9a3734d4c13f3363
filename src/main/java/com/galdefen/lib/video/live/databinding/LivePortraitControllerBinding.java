/*
 * Binds live_portrait_controller, whose FrameLayout root holds a ConstraintLayout named container
 * and three ImageViews, and exposes them as non-null fields. The inflate overloads build the tree
 * and delegate to bind, which looks the four views up by ID.
 * LivePortraitFragmentContentBinding.bind also calls this bind on its controller_panel_container
 * child, so that child must be a FrameLayout holding these four views.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LivePortraitControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView portraitFullScreen;

  @NonNull
  public final ImageView portraitShowVideo;

  @NonNull
  public final ImageView showVideoTip;

  /**
   * Only bind calls this, after checking all four lookups, so no field is ever null.
   */
  private LivePortraitControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView portraitFullScreen,
      @NonNull ImageView portraitShowVideo, @NonNull ImageView showVideoTip) {
    this.rootView = rootView;
    this.container = container;
    this.portraitFullScreen = portraitFullScreen;
    this.portraitShowVideo = portraitShowVideo;
    this.showVideoTip = showVideoTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePortraitControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePortraitControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies LayoutParams. A true attachToParent adds
    // the view by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.live_portrait_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePortraitControllerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in field order: container, portraitFullScreen, portraitShowVideo, then
    // showVideoTip. If only showVideoTip is absent, the first three succeed and the exception
    // names showVideoTip's resource.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.portraitFullScreen;
      ImageView portraitFullScreen = (ImageView) rootView.findViewById(id);
      if (portraitFullScreen == null) {
        break missingId;
      }

      id = R.id.portraitShowVideo;
      ImageView portraitShowVideo = (ImageView) rootView.findViewById(id);
      if (portraitShowVideo == null) {
        break missingId;
      }

      id = R.id.showVideoTip;
      ImageView showVideoTip = (ImageView) rootView.findViewById(id);
      if (showVideoTip == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a FrameLayout. This applies both to the
      // inflated layout and to the nested controller_panel_container view.
      return new LivePortraitControllerBinding((FrameLayout) rootView, container, portraitFullScreen,
          portraitShowVideo, showVideoTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
