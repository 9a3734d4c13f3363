/*
 * Gives typed access to the thirteen required views of the live_landscape_controller layout, whose
 * root is a FrameLayout. The inflate methods build the layout and end in bind.
 * LiveLandscapeFragmentBinding.bind also calls bind directly on an already inflated controller
 * view found inside its own layout. bind looks up every child by id in a fixed order and stops at
 * the first one that is absent. The finished instance holds only references, and getRoot returns
 * the FrameLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveLandscapeControllerBinding implements ViewBinding {
  /**
   * A FrameLayout here, unlike the dialog bindings' ConstraintLayout roots. Both getRoot and the
   * cast in bind depend on this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView answerSheetLandscapeButton;

  @NonNull
  public final ImageView backButton;

  /**
   * The only control typed as TextView. The other button-like fields are ImageView, so bind's
   * assignment needs the view with R.id.chat_button to be a TextView.
   */
  @NonNull
  public final TextView chatButton;

  /**
   * A ConstraintLayout child found by id under the FrameLayout root. It is not the root itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView danMuStateView;

  @NonNull
  public final ImageView landscapeFlower;

  /**
   * landscapeShortcut1 and landscapeShortcut2 are separate ids and separate lookups, and bind
   * checks shortcut 1 first.
   */
  @NonNull
  public final ImageView landscapeShortcut1;

  @NonNull
  public final ImageView landscapeShortcut2;

  @NonNull
  public final ImageView landscapeShowVideo;

  @NonNull
  public final ImageView openAnswerSheetTip;

  @NonNull
  public final ImageView recommend;

  @NonNull
  public final ImageView showVideoTip;

  @NonNull
  public final ImageView wechat;

  private LiveLandscapeControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView answerSheetLandscapeButton, @NonNull ImageView backButton,
      @NonNull TextView chatButton, @NonNull ConstraintLayout container,
      @NonNull ImageView danMuStateView, @NonNull ImageView landscapeFlower,
      @NonNull ImageView landscapeShortcut1, @NonNull ImageView landscapeShortcut2,
      @NonNull ImageView landscapeShowVideo, @NonNull ImageView openAnswerSheetTip,
      @NonNull ImageView recommend, @NonNull ImageView showVideoTip, @NonNull ImageView wechat) {
    this.rootView = rootView;
    this.answerSheetLandscapeButton = answerSheetLandscapeButton;
    this.backButton = backButton;
    this.chatButton = chatButton;
    this.container = container;
    this.danMuStateView = danMuStateView;
    this.landscapeFlower = landscapeFlower;
    this.landscapeShortcut1 = landscapeShortcut1;
    this.landscapeShortcut2 = landscapeShortcut2;
    this.landscapeShowVideo = landscapeShowVideo;
    this.openAnswerSheetTip = openAnswerSheetTip;
    this.recommend = recommend;
    this.showVideoTip = showVideoTip;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLandscapeControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached controller. The caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLandscapeControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. If attachToParent is true, parent must be non-null because
    // addView is called on it afterwards.
    View root = inflater.inflate(R.layout.live_landscape_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLandscapeControllerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Thirteen lookups run in the order of the constructor parameters. If, say, container and
    // wechat are both missing, only container is reported, since the block exits at the first
    // null.
    missingId: {
      id = R.id.answer_sheet_landscape_button;
      ImageView answerSheetLandscapeButton = rootView.findViewById(id);
      if (answerSheetLandscapeButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.chat_button;
      TextView chatButton = rootView.findViewById(id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Assigning id first matters for every step: without it, a failed lookup would report the
      // previous view's id.
      id = R.id.danMuStateView;
      ImageView danMuStateView = rootView.findViewById(id);
      if (danMuStateView == null) {
        break missingId;
      }

      id = R.id.landscapeFlower;
      ImageView landscapeFlower = rootView.findViewById(id);
      if (landscapeFlower == null) {
        break missingId;
      }

      id = R.id.landscapeShortcut1;
      ImageView landscapeShortcut1 = rootView.findViewById(id);
      if (landscapeShortcut1 == null) {
        break missingId;
      }

      id = R.id.landscapeShortcut2;
      ImageView landscapeShortcut2 = rootView.findViewById(id);
      if (landscapeShortcut2 == null) {
        break missingId;
      }

      id = R.id.landscapeShowVideo;
      ImageView landscapeShowVideo = rootView.findViewById(id);
      if (landscapeShowVideo == null) {
        break missingId;
      }

      id = R.id.open_answer_sheet_tip;
      ImageView openAnswerSheetTip = rootView.findViewById(id);
      if (openAnswerSheetTip == null) {
        break missingId;
      }

      id = R.id.recommend;
      ImageView recommend = rootView.findViewById(id);
      if (recommend == null) {
        break missingId;
      }

      id = R.id.showVideoTip;
      ImageView showVideoTip = rootView.findViewById(id);
      if (showVideoTip == null) {
        break missingId;
      }

      id = R.id.wechat;
      ImageView wechat = rootView.findViewById(id);
      if (wechat == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout. That also applies
      // when this method is called with the controller view from the fragment layout.
      return new LiveLandscapeControllerBinding((FrameLayout) rootView, answerSheetLandscapeButton,
          backButton, chatButton, container, danMuStateView, landscapeFlower, landscapeShortcut1,
          landscapeShortcut2, landscapeShowVideo, openAnswerSheetTip, recommend, showVideoTip,
          wechat);
    }
    // When bind is called from LiveLandscapeFragmentBinding, this exception names a child of the
    // controller layout, not one of the fragment layout's own ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
