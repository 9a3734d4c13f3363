/*
 * Holds typed references to the nine views of the live_activity_content layout, whose root is a
 * LiveDragConstraintLayout. Both inflate overloads inflate that layout and pass the root to bind.
 * bind looks up each child by id and builds the instance only when all nine are found; otherwise
 * it throws a NullPointerException naming the first missing id. The fields are final and set once
 * in the private constructor, so a binding keeps pointing at the view tree it was bound to.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;
import com.galdefen.lib.video.live.widget.DragPanel;
import com.galdefen.lib.video.live.widget.LiveBottomBar;
import com.galdefen.lib.video.live.widget.LiveDragConstraintLayout;
import com.galdefen.lib.video.live.widget.LiveStartCountdownLayout;
import com.galdefen.lib.video.live.widget.LiveStatusLayout;
import com.galdefen.lib.video.livechat.LiveChatVerticalLayout;

public final class LiveActivityContentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same LiveDragConstraintLayout
   * that bind received.
   */
  @NonNull
  private final LiveDragConstraintLayout rootView;

  @NonNull
  public final ImageView answerSheetPortraitButton;

  @NonNull
  public final LiveChatVerticalLayout chatLayout;

  @NonNull
  public final FrameLayout controllerPanelContainer;

  @NonNull
  public final LiveStartCountdownLayout countdownLayout;

  @NonNull
  public final DragPanel dragLayout;

  @NonNull
  public final LiveBottomBar idPushBottom;

  @NonNull
  public final FrameLayout liveDocViewLayout;

  @NonNull
  public final LiveStatusLayout liveStatusLayout;

  @NonNull
  public final ImageView smallCloseVideoButton;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LiveActivityContentBinding(@NonNull LiveDragConstraintLayout rootView,
      @NonNull ImageView answerSheetPortraitButton, @NonNull LiveChatVerticalLayout chatLayout,
      @NonNull FrameLayout controllerPanelContainer,
      @NonNull LiveStartCountdownLayout countdownLayout, @NonNull DragPanel dragLayout,
      @NonNull LiveBottomBar idPushBottom, @NonNull FrameLayout liveDocViewLayout,
      @NonNull LiveStatusLayout liveStatusLayout, @NonNull ImageView smallCloseVideoButton) {
    this.rootView = rootView;
    this.answerSheetPortraitButton = answerSheetPortraitButton;
    this.chatLayout = chatLayout;
    this.controllerPanelContainer = controllerPanelContainer;
    this.countdownLayout = countdownLayout;
    this.dragLayout = dragLayout;
    this.idPushBottom = idPushBottom;
    this.liveDocViewLayout = liveDocViewLayout;
    this.liveStatusLayout = liveStatusLayout;
    this.smallCloseVideoButton = smallCloseVideoButton;
  }

  @Override
  @NonNull
  public LiveDragConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching. The root is added afterwards only when attachToParent is true, and that case
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.live_activity_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveActivityContentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // The labeled block is left by break at the first lookup that returns null, so id then holds
    // that view's id. For example, if chatLayout is absent, lookups stop right after
    // answer_sheet_portrait_button succeeds and the message names chatLayout.
    missingId: {
      id = R.id.answer_sheet_portrait_button;
      ImageView answerSheetPortraitButton = rootView.findViewById(id);
      if (answerSheetPortraitButton == null) {
        break missingId;
      }

      id = R.id.chatLayout;
      LiveChatVerticalLayout chatLayout = rootView.findViewById(id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.controller_panel_container;
      FrameLayout controllerPanelContainer = rootView.findViewById(id);
      if (controllerPanelContainer == null) {
        break missingId;
      }

      id = R.id.countdownLayout;
      LiveStartCountdownLayout countdownLayout = rootView.findViewById(id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.drag_layout;
      DragPanel dragLayout = rootView.findViewById(id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.id_push_bottom;
      LiveBottomBar idPushBottom = rootView.findViewById(id);
      if (idPushBottom == null) {
        break missingId;
      }

      id = R.id.liveDocViewLayout;
      FrameLayout liveDocViewLayout = rootView.findViewById(id);
      if (liveDocViewLayout == null) {
        break missingId;
      }

      id = R.id.live_status_layout;
      LiveStatusLayout liveStatusLayout = rootView.findViewById(id);
      if (liveStatusLayout == null) {
        break missingId;
      }

      id = R.id.small_close_video_button;
      ImageView smallCloseVideoButton = rootView.findViewById(id);
      if (smallCloseVideoButton == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast requires the root itself to be a
      // LiveDragConstraintLayout; otherwise a ClassCastException is thrown instead.
      return new LiveActivityContentBinding((LiveDragConstraintLayout) rootView,
          answerSheetPortraitButton, chatLayout, controllerPanelContainer, countdownLayout,
          dragLayout, idPushBottom, liveDocViewLayout, liveStatusLayout, smallCloseVideoButton);
    }
    // getResourceName turns the int id into its full name of the form package:id/entry, which is
    // easier to read in a crash report than the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
