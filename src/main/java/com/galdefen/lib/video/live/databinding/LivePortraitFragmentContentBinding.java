/*
 * Binds live_portrait_fragment_content, the body of the portrait screen, whose root is a
 * LiveDragConstraintLayout. bind looks up 23 children by ID in a fixed order and casts each to its
 * declared type. For controller_panel_container it hands the found view to
 * LivePortraitControllerBinding.bind, so the controller's four views are checked too.
 * LivePortraitFragmentBinding.bind calls this bind on its content_container child, making this
 * class the middle of a three-level binding chain. Any absent view stops binding with a
 * NullPointerException naming its resource.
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

import com.galdefen.lib.video.live.LiveViewPager;
import com.galdefen.lib.video.live.R;
import com.galdefen.lib.video.live.widget.DragPanel;
import com.galdefen.lib.video.live.widget.LiveDragConstraintLayout;
import com.galdefen.lib.video.live.widget.LiveStartCountdownLayout;
import com.galdefen.lib.video.live.widget.LiveStatusLayout;

public final class LivePortraitFragmentContentBinding implements ViewBinding {
  @NonNull
  private final LiveDragConstraintLayout rootView;

  @NonNull
  public final ImageView answerSheetPortraitButton;

  /**
   * Nested binding whose getRoot() is the controller_panel_container view. Its fields expose the
   * controller's container and ImageViews directly.
   */
  @NonNull
  public final LivePortraitControllerBinding controllerPanelContainer;

  @NonNull
  public final LiveStartCountdownLayout countdownLayout;

  @NonNull
  public final ConstraintLayout discussContent;

  /**
   * Typed as plain View, so its lookup has no cast and any widget class with this ID is accepted.
   * The same holds for handoutLine, questionsLine, viewLine1 and viewLine2.
   */
  @NonNull
  public final View discussLine;

  @NonNull
  public final TextView discussTv;

  @NonNull
  public final DragPanel dragLayout;

  @NonNull
  public final ConstraintLayout handoutContent;

  @NonNull
  public final View handoutLine;

  @NonNull
  public final TextView handoutTv;

  @NonNull
  public final LinearLayout lineContent;

  @NonNull
  public final FrameLayout liveDocViewLayout;

  @NonNull
  public final LiveStatusLayout liveStatusLayout;

  @NonNull
  public final ConstraintLayout questionsContent;

  @NonNull
  public final View questionsLine;

  @NonNull
  public final TextView questionsTv;

  @NonNull
  public final TextView reconnectButton;

  @NonNull
  public final FrameLayout retryContainer;

  @NonNull
  public final ImageView smallCloseVideoButton;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final LiveViewPager viewPager;

  @NonNull
  public final FrameLayout warmVideoContainer;

  /**
   * Private; only bind calls it, after every one of the 24 arguments has passed its null check, so
   * no field can be null.
   */
  private LivePortraitFragmentContentBinding(@NonNull LiveDragConstraintLayout rootView,
      @NonNull ImageView answerSheetPortraitButton,
      @NonNull LivePortraitControllerBinding controllerPanelContainer,
      @NonNull LiveStartCountdownLayout countdownLayout,
      @NonNull ConstraintLayout discussContent, @NonNull View discussLine,
      @NonNull TextView discussTv, @NonNull DragPanel dragLayout,
      @NonNull ConstraintLayout handoutContent, @NonNull View handoutLine,
      @NonNull TextView handoutTv, @NonNull LinearLayout lineContent,
      @NonNull FrameLayout liveDocViewLayout, @NonNull LiveStatusLayout liveStatusLayout,
      @NonNull ConstraintLayout questionsContent, @NonNull View questionsLine,
      @NonNull TextView questionsTv, @NonNull TextView reconnectButton,
      @NonNull FrameLayout retryContainer, @NonNull ImageView smallCloseVideoButton,
      @NonNull View viewLine1, @NonNull View viewLine2, @NonNull LiveViewPager viewPager,
      @NonNull FrameLayout warmVideoContainer) {
    this.rootView = rootView;
    this.answerSheetPortraitButton = answerSheetPortraitButton;
    this.controllerPanelContainer = controllerPanelContainer;
    this.countdownLayout = countdownLayout;
    this.discussContent = discussContent;
    this.discussLine = discussLine;
    this.discussTv = discussTv;
    this.dragLayout = dragLayout;
    this.handoutContent = handoutContent;
    this.handoutLine = handoutLine;
    this.handoutTv = handoutTv;
    this.lineContent = lineContent;
    this.liveDocViewLayout = liveDocViewLayout;
    this.liveStatusLayout = liveStatusLayout;
    this.questionsContent = questionsContent;
    this.questionsLine = questionsLine;
    this.questionsTv = questionsTv;
    this.reconnectButton = reconnectButton;
    this.retryContainer = retryContainer;
    this.smallCloseVideoButton = smallCloseVideoButton;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewPager = viewPager;
    this.warmVideoContainer = warmVideoContainer;
  }

  @Override
  @NonNull
  public LiveDragConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePortraitFragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePortraitFragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the parent only builds LayoutParams. Attaching is done
    // separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_portrait_fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePortraitFragmentContentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // IDs are tried top to bottom, and the first null breaks out with id still set. For example,
    // if everything up to discuss_content exists but discuss_line does not, id is
    // R.id.discuss_line at the break. getResourceName then puts that name in the message, and
    // later views such as viewPager are never looked up.
    missingId: {
      id = R.id.answer_sheet_portrait_button;
      ImageView answerSheetPortraitButton = (ImageView) rootView.findViewById(id);
      if (answerSheetPortraitButton == null) {
        break missingId;
      }

      id = R.id.controller_panel_container;
      // Kept as a plain View; the nested bind casts it to FrameLayout and throws
      // ClassCastException if it is anything else.
      View controllerPanelContainer = rootView.findViewById(id);
      if (controllerPanelContainer == null) {
        break missingId;
      }
      // Binds the controller before countdownLayout is searched. A view missing inside the
      // controller throws from the nested bind with the controller view's ID, and lookups here
      // stop at that point.
      LivePortraitControllerBinding binding_controllerPanelContainer = LivePortraitControllerBinding.bind(controllerPanelContainer);

      id = R.id.countdownLayout;
      // Each cast to a custom widget requires the found view to be that class or a subclass, or it
      // throws ClassCastException. The same applies to DragPanel, LiveStatusLayout and
      // LiveViewPager below.
      LiveStartCountdownLayout countdownLayout = (LiveStartCountdownLayout) rootView.findViewById(id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.discuss_content;
      ConstraintLayout discussContent = (ConstraintLayout) rootView.findViewById(id);
      if (discussContent == null) {
        break missingId;
      }

      id = R.id.discuss_line;
      View discussLine = rootView.findViewById(id);
      if (discussLine == null) {
        break missingId;
      }

      id = R.id.discuss_tv;
      TextView discussTv = (TextView) rootView.findViewById(id);
      if (discussTv == null) {
        break missingId;
      }

      id = R.id.drag_layout;
      DragPanel dragLayout = (DragPanel) rootView.findViewById(id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.handout_content;
      ConstraintLayout handoutContent = (ConstraintLayout) rootView.findViewById(id);
      if (handoutContent == null) {
        break missingId;
      }

      id = R.id.handout_line;
      View handoutLine = rootView.findViewById(id);
      if (handoutLine == null) {
        break missingId;
      }

      id = R.id.handout_tv;
      TextView handoutTv = (TextView) rootView.findViewById(id);
      if (handoutTv == null) {
        break missingId;
      }

      id = R.id.lineContent;
      LinearLayout lineContent = (LinearLayout) rootView.findViewById(id);
      if (lineContent == null) {
        break missingId;
      }

      id = R.id.liveDocViewLayout;
      FrameLayout liveDocViewLayout = (FrameLayout) rootView.findViewById(id);
      if (liveDocViewLayout == null) {
        break missingId;
      }

      id = R.id.live_status_layout;
      LiveStatusLayout liveStatusLayout = (LiveStatusLayout) rootView.findViewById(id);
      if (liveStatusLayout == null) {
        break missingId;
      }

      id = R.id.questions_content;
      ConstraintLayout questionsContent = (ConstraintLayout) rootView.findViewById(id);
      if (questionsContent == null) {
        break missingId;
      }

      id = R.id.questions_line;
      View questionsLine = rootView.findViewById(id);
      if (questionsLine == null) {
        break missingId;
      }

      id = R.id.questions_tv;
      TextView questionsTv = (TextView) rootView.findViewById(id);
      if (questionsTv == null) {
        break missingId;
      }

      id = R.id.reconnect_button;
      TextView reconnectButton = (TextView) rootView.findViewById(id);
      if (reconnectButton == null) {
        break missingId;
      }

      id = R.id.retry_container;
      FrameLayout retryContainer = (FrameLayout) rootView.findViewById(id);
      if (retryContainer == null) {
        break missingId;
      }

      id = R.id.small_close_video_button;
      ImageView smallCloseVideoButton = (ImageView) rootView.findViewById(id);
      if (smallCloseVideoButton == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = rootView.findViewById(id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = rootView.findViewById(id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      LiveViewPager viewPager = (LiveViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.warm_video_container;
      FrameLayout warmVideoContainer = (FrameLayout) rootView.findViewById(id);
      if (warmVideoContainer == null) {
        break missingId;
      }

      // The root is cast last, so missing children are reported before a wrong root type is. This
      // cast fails unless the root is a LiveDragConstraintLayout.
      return new LivePortraitFragmentContentBinding((LiveDragConstraintLayout) rootView,
          answerSheetPortraitButton, binding_controllerPanelContainer, countdownLayout,
          discussContent, discussLine, discussTv, dragLayout, handoutContent, handoutLine,
          handoutTv, lineContent, liveDocViewLayout, liveStatusLayout, questionsContent,
          questionsLine, questionsTv, reconnectButton, retryContainer, smallCloseVideoButton,
          viewLine1, viewLine2, viewPager, warmVideoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
