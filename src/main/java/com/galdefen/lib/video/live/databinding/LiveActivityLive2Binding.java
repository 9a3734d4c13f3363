/*
 * Wraps the live_activity_live2 layout, whose only bound view is its FrameLayout root, so bind
 * does no child lookups at all.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveActivityLive2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout liveFragmentContainer;

  private LiveActivityLive2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout liveFragmentContainer) {
    this.rootView = rootView;
    this.liveFragmentContainer = liveFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveActivityLive2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created detached and with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveActivityLive2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_activity_live2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveActivityLive2Binding bind(@NonNull View rootView) {
    // An explicit check is needed because no findViewById call here would fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so both fields hold the same FrameLayout. A root of
    // another type fails this cast with a ClassCastException.
    FrameLayout liveFragmentContainer = (FrameLayout) rootView;

    return new LiveActivityLive2Binding((FrameLayout) rootView, liveFragmentContainer);
  }
}
