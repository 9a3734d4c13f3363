/*
 * Binds live_portrait_input_layout: a ConstraintLayout root holding an input row (bottomBar,
 * editText, sendButton), a QuickInputView and a touchOutside view. The inflate overloads create
 * the tree and pass it to bind. bind finds the five children by ID, casts each, and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.PressAlphaImageView;
import com.galdefen.lib.video.live.R;
import com.galdefen.lib.video.live.widget.quickinput.QuickInputView;

public final class LivePortraitInputLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final EditText editText;

  @NonNull
  public final QuickInputView quickInputView;

  @NonNull
  public final PressAlphaImageView sendButton;

  /**
   * Declared as plain View, so bind does no cast for it and any widget class carrying the
   * touch_outside ID is accepted.
   */
  @NonNull
  public final View touchOutside;

  /**
   * Private; bind calls it only after all five lookups have returned non-null views.
   */
  private LivePortraitInputLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull EditText editText,
      @NonNull QuickInputView quickInputView, @NonNull PressAlphaImageView sendButton,
      @NonNull View touchOutside) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.editText = editText;
    this.quickInputView = quickInputView;
    this.sendButton = sendButton;
    this.touchOutside = touchOutside;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePortraitInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePortraitInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the parent supplies LayoutParams only. A true
    // attachToParent then adds the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.live_portrait_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePortraitInputLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Order is bottom_bar, edit_text, quick_input_view, send_button, touch_outside. For example,
    // if only send_button is missing, three lookups succeed, id is R.id.send_button at the break,
    // and touch_outside is never searched.
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = (LinearLayout) rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = (EditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.quick_input_view;
      QuickInputView quickInputView = (QuickInputView) rootView.findViewById(id);
      if (quickInputView == null) {
        break missingId;
      }

      id = R.id.send_button;
      PressAlphaImageView sendButton = (PressAlphaImageView) rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.touch_outside;
      View touchOutside = rootView.findViewById(id);
      if (touchOutside == null) {
        break missingId;
      }

      // Throws ClassCastException unless the view passed to bind is a ConstraintLayout, even when
      // all five children were found.
      return new LivePortraitInputLayoutBinding((ConstraintLayout) rootView, bottomBar, editText,
          quickInputView, sendButton, touchOutside);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
