/*
 * Binds the live_landscape_fragment layout, whose root is a LiveDragConstraintLayout. Its views
 * are drag and chat layouts, a document frame, retry and reconnect controls, a close button and a
 * StateBar. The controller panel is not held as a plain view but as a nested
 * LiveLandscapeControllerBinding, built by calling that class's bind on the view found at
 * controller_panel_container. The inflate methods create the layout and pass its root to bind.
 * bind resolves each id in order, delegates the controller subtree, and throws on the first absent
 * view.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.android.design.StateBar;
import com.galdefen.lib.video.live.R;
import com.galdefen.lib.video.live.widget.DragPanel;
import com.galdefen.lib.video.live.widget.LiveDragConstraintLayout;
import com.galdefen.lib.video.livechat.LiveChatHorizontalLayout;

public final class LiveLandscapeFragmentBinding implements ViewBinding {
  /**
   * The same object is also stored in liveRoot. Both refer to the layout's root.
   */
  @NonNull
  private final LiveDragConstraintLayout rootView;

  /**
   * A nested binding rather than a view. Its getRoot returns the controller FrameLayout, and its
   * fields reach the controls inside it.
   */
  @NonNull
  public final LiveLandscapeControllerBinding controllerPanelContainer;

  @NonNull
  public final DragPanel dragLayout;

  @NonNull
  public final LiveChatHorizontalLayout liveDanMuLayout;

  @NonNull
  public final FrameLayout liveDocViewLayout;

  /**
   * bind takes this from the root itself without a lookup, so it is always identical to what
   * getRoot returns.
   */
  @NonNull
  public final LiveDragConstraintLayout liveRoot;

  @NonNull
  public final TextView reconnectButton;

  @NonNull
  public final FrameLayout retryContainer;

  @NonNull
  public final ImageView smallCloseVideoButton;

  @NonNull
  public final StateBar stateBar;

  private LiveLandscapeFragmentBinding(@NonNull LiveDragConstraintLayout rootView,
      @NonNull LiveLandscapeControllerBinding controllerPanelContainer,
      @NonNull DragPanel dragLayout, @NonNull LiveChatHorizontalLayout liveDanMuLayout,
      @NonNull FrameLayout liveDocViewLayout, @NonNull LiveDragConstraintLayout liveRoot,
      @NonNull TextView reconnectButton, @NonNull FrameLayout retryContainer,
      @NonNull ImageView smallCloseVideoButton, @NonNull StateBar stateBar) {
    this.rootView = rootView;
    this.controllerPanelContainer = controllerPanelContainer;
    this.dragLayout = dragLayout;
    this.liveDanMuLayout = liveDanMuLayout;
    this.liveDocViewLayout = liveDocViewLayout;
    this.liveRoot = liveRoot;
    this.reconnectButton = reconnectButton;
    this.retryContainer = retryContainer;
    this.smallCloseVideoButton = smallCloseVideoButton;
    this.stateBar = stateBar;
  }

  @Override
  @NonNull
  public LiveDragConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLandscapeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The root then gets no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLandscapeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A true attachToParent needs a non-null parent for the
    // addView call below.
    View root = inflater.inflate(R.layout.live_landscape_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLandscapeFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.controller_panel_container;
      // Fetched as a plain View because its type is checked only by
      // LiveLandscapeControllerBinding.bind, which casts it to FrameLayout.
      View controllerPanelContainer = rootView.findViewById(id);
      if (controllerPanelContainer == null) {
        break missingId;
      }
      // Runs before the remaining lookups. If a control inside the controller is absent, the
      // controller's own NullPointerException naming that child is thrown first, even when later
      // views here are also absent. The check above only confirms the container exists.
      LiveLandscapeControllerBinding binding_controllerPanelContainer = LiveLandscapeControllerBinding.bind(controllerPanelContainer);

      id = R.id.drag_layout;
      DragPanel dragLayout = rootView.findViewById(id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.live_dan_mu_layout;
      LiveChatHorizontalLayout liveDanMuLayout = rootView.findViewById(id);
      if (liveDanMuLayout == null) {
        break missingId;
      }

      id = R.id.liveDocViewLayout;
      FrameLayout liveDocViewLayout = rootView.findViewById(id);
      if (liveDocViewLayout == null) {
        break missingId;
      }

      // There is no findViewById and no id assignment here. id still holds R.id.liveDocViewLayout,
      // which causes no problem because the next step sets it again before any break can happen.
      LiveDragConstraintLayout liveRoot = (LiveDragConstraintLayout) rootView;

      id = R.id.reconnect_button;
      TextView reconnectButton = rootView.findViewById(id);
      if (reconnectButton == null) {
        break missingId;
      }

      id = R.id.retry_container;
      FrameLayout retryContainer = rootView.findViewById(id);
      if (retryContainer == null) {
        break missingId;
      }

      id = R.id.small_close_video_button;
      ImageView smallCloseVideoButton = rootView.findViewById(id);
      if (smallCloseVideoButton == null) {
        break missingId;
      }

      id = R.id.state_bar;
      StateBar stateBar = rootView.findViewById(id);
      if (stateBar == null) {
        break missingId;
      }

      // The root is cast to LiveDragConstraintLayout here, as it was for liveRoot.
      return new LiveLandscapeFragmentBinding((LiveDragConstraintLayout) rootView,
          binding_controllerPanelContainer, dragLayout, liveDanMuLayout, liveDocViewLayout,
          liveRoot, reconnectButton, retryContainer, smallCloseVideoButton, stateBar);
    }
    // Reached only for the fragment's own missing ids. Failures inside the controller were already
    // thrown by the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
