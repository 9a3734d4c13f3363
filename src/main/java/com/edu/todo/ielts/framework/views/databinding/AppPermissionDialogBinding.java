/*
 * Holds the views of the app_permission_dialog layout under a LinearLayout root. The children are
 * a title, a message, two more text views named permissionPath and reqPermission, a spacer and two
 * PressAlphaTextView buttons. Both inflate overloads end in bind, which looks up all seven
 * children in a fixed order. bind either builds the binding or throws, naming the first id it
 * cannot find. After a successful bind, every field is set once and is non-null.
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

public final class AppPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space buttonTop;

  @NonNull
  public final PressAlphaTextView leftButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView permissionPath;

  @NonNull
  public final TextView reqPermission;

  @NonNull
  public final PressAlphaTextView rightButton;

  @NonNull
  public final TextView titleText;

  private AppPermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull Space buttonTop,
      @NonNull PressAlphaTextView leftButton, @NonNull TextView messageText,
      @NonNull TextView permissionPath, @NonNull TextView reqPermission,
      @NonNull PressAlphaTextView rightButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonTop = buttonTop;
    this.leftButton = leftButton;
    this.messageText = messageText;
    this.permissionPath = permissionPath;
    this.reqPermission = reqPermission;
    this.rightButton = rightButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false; the root's layout params from the
    // layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added with addView, so bind receives the layout's own
    // root rather than the parent. inflate with attach set to true would return the parent.
    View root = inflater.inflate(R.layout.app_permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPermissionDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and a missing view breaks out of this block, so the error path
    // reports the id that failed. Lookups stop at the first miss.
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

      // The lookups run in this order. If both req_permission and title_text are missing, only
      // req_permission is reported, and title_text is never looked up.
      id = R.id.permission_path;
      TextView permissionPath = (TextView) rootView.findViewById(id);
      if (permissionPath == null) {
        break missingId;
      }

      id = R.id.req_permission;
      TextView reqPermission = (TextView) rootView.findViewById(id);
      if (reqPermission == null) {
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

      // The cast assumes rootView is the layout's LinearLayout root. A different root view type
      // fails here with a ClassCastException, not with the missing-id message.
      return new AppPermissionDialogBinding((LinearLayout) rootView, buttonTop, leftButton,
          messageText, permissionPath, reqPermission, rightButton, titleText);
    }
    // getResourceName turns the numeric id into its package:type/name form, which is added to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
