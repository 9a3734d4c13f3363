/*
 * Binds the views of the live_landscape_input_layout resource to typed final fields. Either
 * inflate overload creates the layout and passes its root to bind. bind looks up five children by
 * id and builds an instance only if all of them are found; otherwise it throws with the name of
 * the first missing id. getRoot returns the ConstraintLayout root.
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

public final class LiveLandscapeInputLayoutBinding implements ViewBinding {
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

  @NonNull
  public final View touchOutside;

  private LiveLandscapeInputLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static LiveLandscapeInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes produce no layout params, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLandscapeInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout's own root rather than the
    // parent, while the parent still shapes the root's layout params. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.live_landscape_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLandscapeInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break out of this block leaves id set to the first
    // view that was not found, and the code after the block reports that id.
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.quick_input_view;
      QuickInputView quickInputView = rootView.findViewById(id);
      if (quickInputView == null) {
        break missingId;
      }

      id = R.id.send_button;
      PressAlphaImageView sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.touch_outside;
      View touchOutside = rootView.findViewById(id);
      if (touchOutside == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a different root would throw
      // ClassCastException here rather than the missing-view error.
      return new LiveLandscapeInputLayoutBinding((ConstraintLayout) rootView, bottomBar, editText,
          quickInputView, sendButton, touchOutside);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
