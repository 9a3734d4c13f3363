/*
 * Binds live_portrait_fragment, the outer portrait layout: a FrameLayout root with a back button,
 * title bar, online-count views, state views and a nested content layout. bind checks the views in
 * field order. For content_container it delegates to LivePortraitFragmentContentBinding.bind,
 * which in turn binds the controller panel, so one call validates three layouts and throws on a
 * missing view at any depth. liveRoot is the root itself rather than a looked-up child.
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

public final class LivePortraitFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * Holds a nested binding, not a View; reach the content view itself through
   * contentContainer.getRoot().
   */
  @NonNull
  public final LivePortraitFragmentContentBinding contentContainer;

  /**
   * This is the same object that getRoot() returns, because bind assigns it from the root instead
   * of searching for it.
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

  /**
   * Private; bind is the only caller, and it passes only checked, non-null references.
   */
  private LivePortraitFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView backBtn,
      @NonNull LivePortraitFragmentContentBinding contentContainer,
      @NonNull FrameLayout liveRoot, @NonNull LinearLayout onlineLayout,
      @NonNull TextView onlineNum, @NonNull StateBar stateBar,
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
  public static LivePortraitFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePortraitFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can size the root. It adds the view only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.live_portrait_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePortraitFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = (ImageView) rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.content_container;
      // Fetched as a plain View because the nested bind does its own cast. If content_container is
      // not a LiveDragConstraintLayout, that inner cast throws ClassCastException.
      View contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }
      // Runs before the remaining lookups. A view missing inside the content layout therefore
      // throws from the nested bind with the nested view's ID, and onlineLayout and the views
      // after it are never checked.
      LivePortraitFragmentContentBinding binding_contentContainer = LivePortraitFragmentContentBinding.bind(contentContainer);

      // Has no findViewById and no null check: the root is reused, so this can fail only through
      // the cast if the root is not a FrameLayout.
      FrameLayout liveRoot = (FrameLayout) rootView;

      id = R.id.onlineLayout;
      LinearLayout onlineLayout = (LinearLayout) rootView.findViewById(id);
      if (onlineLayout == null) {
        break missingId;
      }

      id = R.id.onlineNum;
      TextView onlineNum = (TextView) rootView.findViewById(id);
      if (onlineNum == null) {
        break missingId;
      }

      id = R.id.state_bar;
      StateBar stateBar = (StateBar) rootView.findViewById(id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.state_frame;
      StateFrameLayout stateFrame = (StateFrameLayout) rootView.findViewById(id);
      if (stateFrame == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = (ConstraintLayout) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new LivePortraitFragmentBinding((FrameLayout) rootView, backBtn, binding_contentContainer,
          liveRoot, onlineLayout, onlineNum, stateBar, stateFrame, titleBar, titleText);
    }
    // id holds whichever lookup broke out of the block, so the resource name in the message is the
    // first missing view of this layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
