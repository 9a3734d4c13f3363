/*
 * Gives typed, non-null references to the views of the app_privacy_double_check_dialog layout.
 * Both inflate overloads end in bind, and bind can also be called on a view tree the caller
 * already has. bind looks up each required child by ID and throws on the first one it cannot find,
 * so a constructed instance always has every field set.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;

public final class AppPrivacyDoubleCheckDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView protocolLine;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only way to get an instance, and bind calls it only after every
   * lookup has succeeded.
   */
  private AppPrivacyDoubleCheckDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull LinearLayout buttonGroup,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull TextView protocolLine, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonGroup = buttonGroup;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.protocolLine = protocolLine;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppPrivacyDoubleCheckDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it directly.
   */
  @NonNull
  public static AppPrivacyDoubleCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the layout root itself
    // rather than parent; passing parent still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.app_privacy_double_check_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPrivacyDoubleCheckDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the ID that failed. Lookups run in this order, so if both cancel_button and title
    // are absent, the message names cancel_button.
    missingId: {
      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = (ConstraintLayout) rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_group;
      LinearLayout buttonGroup = (LinearLayout) rootView.findViewById(id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = (TextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = (TextView) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.protocol_line;
      TextView protocolLine = (TextView) rootView.findViewById(id);
      if (protocolLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new AppPrivacyDoubleCheckDialogBinding((ConstraintLayout) rootView, bottomBar,
          buttonGroup, cancelButton, confirmButton, protocolLine, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
