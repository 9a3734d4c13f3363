/*
 * Holds the views of the app_notice_dialog layout: a title, a message, a spacer and two
 * PressAlphaTextView buttons under a LinearLayout root. Both inflate overloads end in bind. bind
 * looks up the five children in a fixed order and either builds the binding or throws, naming the
 * first id it cannot find. After a successful bind, every field is set once and is non-null.
 */
package com.edu.todo.ielts.framework.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.PressAlphaTextView;
import com.edu.todo.ielts.framework.views.R;

public final class AppNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space buttonTop;

  @NonNull
  public final PressAlphaTextView leftButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final PressAlphaTextView rightButton;

  @NonNull
  public final TextView titleText;

  private AppNoticeDialogBinding(@NonNull LinearLayout rootView, @NonNull Space buttonTop,
      @NonNull PressAlphaTextView leftButton, @NonNull TextView messageText,
      @NonNull PressAlphaTextView rightButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonTop = buttonTop;
    this.leftButton = leftButton;
    this.messageText = messageText;
    this.rightButton = rightButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false; the root's layout params from the
    // layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView lets bind get the layout's own root. inflate
    // with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.app_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppNoticeDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the id that failed. For
    // example, if left_button is missing, the message names left_button and message_text,
    // right_button and title_text are never checked.
    missingId: {
      id = R.id.button_top;
      Space buttonTop = (Space) rootView.findViewById(id);
      if (buttonTop == null) {
        break missingId;
      }

      id = R.id.left_button;
      PressAlphaTextView leftButton = (PressAlphaTextView) rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = (TextView) rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.right_button;
      PressAlphaTextView rightButton = (PressAlphaTextView) rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's LinearLayout root.
      return new AppNoticeDialogBinding((LinearLayout) rootView, buttonTop, leftButton, messageText,
          rightButton, titleText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
