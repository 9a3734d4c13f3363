/*
 * Holds typed references to the views of the join-teacher dialog layout, rooted in a
 * ConstraintLayout. The inflate overloads inflate the layout and pass its root to bind. bind finds
 * four children in order (an image, a text, a close button and a copy button) and builds the
 * binding only if all four exist. Otherwise it throws, naming the first missing id.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;
import com.galdefen.recite.service.view.PressAlphaImageView;
import com.galdefen.recite.service.view.PressAlphaTextView;

public final class CeJoinTeacherWechatDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ceImageview;

  @NonNull
  public final TextView ceTextview;

  @NonNull
  public final PressAlphaImageView closeButton;

  @NonNull
  public final PressAlphaTextView copyWechat;

  private CeJoinTeacherWechatDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ceImageview, @NonNull TextView ceTextview,
      @NonNull PressAlphaImageView closeButton, @NonNull PressAlphaTextView copyWechat) {
    this.rootView = rootView;
    this.ceImageview = ceImageview;
    this.ceTextview = ceTextview;
    this.closeButton = closeButton;
    this.copyWechat = copyWechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeJoinTeacherWechatDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeJoinTeacherWechatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it, and returns the root.
    View root = inflater.inflate(R.layout.ce_join_teacher_wechat_dialog, parent, false);
    if (attachToParent) {
      // Attaching manually keeps one code path. A null parent with attachToParent true throws
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeJoinTeacherWechatDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so on break id is the lookup that returned null. For
    // example, a layout lacking close_button breaks with id equal to R.id.close_button, and
    // copy_wechat is never searched.
    missingId: {
      id = R.id.ce_imageview;
      ImageView ceImageview = (ImageView) rootView.findViewById(id);
      if (ceImageview == null) {
        break missingId;
      }

      id = R.id.ce_textview;
      TextView ceTextview = (TextView) rootView.findViewById(id);
      if (ceTextview == null) {
        break missingId;
      }

      id = R.id.close_button;
      // The close and copy views must be the PressAlpha types. Another view type under these ids
      // throws ClassCastException.
      PressAlphaImageView closeButton = (PressAlphaImageView) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.copy_wechat;
      PressAlphaTextView copyWechat = (PressAlphaTextView) rootView.findViewById(id);
      if (copyWechat == null) {
        break missingId;
      }

      return new CeJoinTeacherWechatDialogBinding((ConstraintLayout) rootView, ceImageview,
          ceTextview, closeButton, copyWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
