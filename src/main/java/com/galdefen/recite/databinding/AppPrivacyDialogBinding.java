/*
 * Binds the app_privacy_dialog layout, a ConstraintLayout root, to eight typed children: a nested
 * ConstraintLayout, a LinearLayout and six TextViews. Both inflate overloads inflate the layout
 * and hand its root to bind. bind searches the tree for each child by ID in turn and stops at the
 * first one missing. Callers then read the public final fields instead of searching the view tree
 * themselves.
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

public final class AppPrivacyDialogBinding implements ViewBinding {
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
  public final TextView contentFixHead;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView protocolLine;

  @NonNull
  public final TextView tvcontent;

  /**
   * Private, so every instance passes through bind and carries eight non-null child views plus the
   * root.
   */
  private AppPrivacyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull LinearLayout buttonGroup,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull TextView contentFixHead, @NonNull TextView dialogTitle,
      @NonNull TextView protocolLine, @NonNull TextView tvcontent) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttonGroup = buttonGroup;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentFixHead = contentFixHead;
    this.dialogTitle = dialogTitle;
    this.protocolLine = protocolLine;
    this.tvcontent = tvcontent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so that the inflater returns the layout's own root,
    // which bind needs; addView then attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.app_privacy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPrivacyDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run from bottom_bar to tvcontent. For example, if cancelButton and tvcontent are
    // both absent, bottom_bar and button_group are found and id becomes R.id.cancelButton. The
    // block breaks there, and the message names only cancelButton.
    missingId: {
      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.button_group;
      LinearLayout buttonGroup = rootView.findViewById(id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.contentFixHead;
      TextView contentFixHead = rootView.findViewById(id);
      if (contentFixHead == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.protocolLine;
      TextView protocolLine = rootView.findViewById(id);
      if (protocolLine == null) {
        break missingId;
      }

      id = R.id.tvcontent;
      TextView tvcontent = rootView.findViewById(id);
      if (tvcontent == null) {
        break missingId;
      }

      // All eight children have been found by this point; the root cast needs the layout's top
      // element to be a ConstraintLayout, or it throws ClassCastException.
      return new AppPrivacyDialogBinding((ConstraintLayout) rootView, bottomBar, buttonGroup,
          cancelButton, confirmButton, contentFixHead, dialogTitle, protocolLine, tvcontent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
