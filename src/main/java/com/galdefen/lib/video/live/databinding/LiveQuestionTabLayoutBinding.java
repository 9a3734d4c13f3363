/*
 * Binds the live_question_tab_layout: an ask button, a LiveQuestionVerticalLayout and an included
 * layout that is itself wrapped in a LiveNoQuestionLayoutBinding. inflate creates the view tree
 * and hands it to bind. bind resolves each id in turn, stops at the first absent one and reports
 * it by resource name, and otherwise builds the binding. Because the nested binding is built
 * inside bind, callers reach the included layout's views through liveNoQuestionView rather than
 * through their own lookups.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;
import com.galdefen.lib.video.livechat.LiveQuestionVerticalLayout;

public final class LiveQuestionTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton askQuestionButton;

  @NonNull
  public final LiveQuestionVerticalLayout liveChatLayout;

  /**
   * Binding for the included layout, whose root is the view found under live_no_question_view;
   * LiveNoQuestionLayoutBinding.bind resolves that layout's own views.
   */
  @NonNull
  public final LiveNoQuestionLayoutBinding liveNoQuestionView;

  private LiveQuestionTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton askQuestionButton,
      @NonNull LiveQuestionVerticalLayout liveChatLayout,
      @NonNull LiveNoQuestionLayoutBinding liveNoQuestionView) {
    this.rootView = rootView;
    this.askQuestionButton = askQuestionButton;
    this.liveChatLayout = liveChatLayout;
    this.liveNoQuestionView = liveNoQuestionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveQuestionTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveQuestionTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.live_question_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveQuestionTabLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ask_question_button;
      AppCompatButton askQuestionButton = (AppCompatButton) rootView.findViewById(id);
      if (askQuestionButton == null) {
        break missingId;
      }

      id = R.id.live_chat_layout;
      // The view is cast to the custom layout class. If the view with this id is of another type,
      // this throws ClassCastException rather than reaching the missing-view path.
      LiveQuestionVerticalLayout liveChatLayout = (LiveQuestionVerticalLayout) rootView.findViewById(id);
      if (liveChatLayout == null) {
        break missingId;
      }

      id = R.id.live_no_question_view;
      // This is looked up as a plain View, since only its presence is checked here; its children
      // are bound by the nested binding below.
      View liveNoQuestionView = rootView.findViewById(id);
      if (liveNoQuestionView == null) {
        break missingId;
      }
      // This runs only after the null check, so bind is never handed null from here.
      LiveNoQuestionLayoutBinding binding_liveNoQuestionView = LiveNoQuestionLayoutBinding.bind(liveNoQuestionView);

      return new LiveQuestionTabLayoutBinding((LinearLayout) rootView, askQuestionButton,
          liveChatLayout, binding_liveNoQuestionView);
    }
    // id names the first absent view among ask_question_button, live_chat_layout and
    // live_no_question_view, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
