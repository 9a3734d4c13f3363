/*
 * Gives typed access to the live_activity_live layout, whose FrameLayout root carries title,
 * online-count and state views plus an included content section. bind looks up the views in field
 * order and stops at the first one that is missing. It hands the content container to
 * LiveActivityContentBinding.bind, so that section's nine inner views are checked too. The result
 * holds that inner binding as contentContainer rather than a plain view.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.galdefen.android.design.StateBar;
import com.galdefen.lib.video.live.R;

public final class LiveActivityLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * A nested binding, not a View; its getRoot gives the LiveDragConstraintLayout found under
   * content_container.
   */
  @NonNull
  public final LiveActivityContentBinding contentContainer;

  /**
   * Same object as rootView: it is the root cast to FrameLayout, not a child lookup.
   */
  @NonNull
  public final FrameLayout liveRoot;

  @NonNull
  public final LinearLayout onlineLayout;

  @NonNull
  public final TextView onlineNum;

  @NonNull
  public final StateBar stateBar;

  @NonNull
  public final StateFrameLayout stateFrame;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView titleText;

  private LiveActivityLiveBinding(@NonNull FrameLayout rootView, @NonNull ImageView backBtn,
      @NonNull LiveActivityContentBinding contentContainer, @NonNull FrameLayout liveRoot,
      @NonNull LinearLayout onlineLayout, @NonNull TextView onlineNum, @NonNull StateBar stateBar,
      @NonNull StateFrameLayout stateFrame, @NonNull ConstraintLayout titleBar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.contentContainer = contentContainer;
    this.liveRoot = liveRoot;
    this.onlineLayout = onlineLayout;
    this.onlineNum = onlineNum;
    this.stateBar = stateBar;
    this.stateFrame = stateFrame;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params unless attachToParent is true, in which case parent must
    // be non-null.
    View root = inflater.inflate(R.layout.live_activity_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveActivityLiveBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      // Found as a plain View because its typed wrapping happens in the nested bind below.
      id = R.id.content_container;
      View contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }
      // If any view of the nested layout is missing, that bind throws its own
      // NullPointerException. The exception leaves this method directly and names the inner id,
      // not content_container. The nested bind's cast of contentContainer to
      // LiveDragConstraintLayout must also hold.
      LiveActivityContentBinding binding_contentContainer = LiveActivityContentBinding.bind(contentContainer);

      // No id is set before this step because the root is taken as is; a root that is not a
      // FrameLayout throws a ClassCastException here.
      FrameLayout liveRoot = (FrameLayout) rootView;

      id = R.id.onlineLayout;
      LinearLayout onlineLayout = rootView.findViewById(id);
      if (onlineLayout == null) {
        break missingId;
      }

      id = R.id.onlineNum;
      TextView onlineNum = rootView.findViewById(id);
      if (onlineNum == null) {
        break missingId;
      }

      id = R.id.state_bar;
      StateBar stateBar = rootView.findViewById(id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.state_frame;
      StateFrameLayout stateFrame = rootView.findViewById(id);
      if (stateFrame == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new LiveActivityLiveBinding((FrameLayout) rootView, backBtn,
          binding_contentContainer, liveRoot, onlineLayout, onlineNum, stateBar, stateFrame,
          titleBar, titleText);
    }
    // Reached only through break, with id holding the first missing top-level view. For example,
    // an absent state_bar gives a message ending in id/state_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
