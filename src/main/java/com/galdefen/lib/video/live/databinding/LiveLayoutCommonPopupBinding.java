/*
 * Binds the live_layout_common_popup resource: a RelativeLayout root holding a tip TextView and an
 * inner RelativeLayout. bind checks the two children by id and reuses the root as the third
 * reference, so getRoot and idPopupWindowOutsideView return the same object. The inflate overloads
 * create the layout and pass its root to bind.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveLayoutCommonPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idChooseDialogTip;

  @NonNull
  public final RelativeLayout idPopupWindowAnimView;

  @NonNull
  public final RelativeLayout idPopupWindowOutsideView;

  private LiveLayoutCommonPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView idChooseDialogTip, @NonNull RelativeLayout idPopupWindowAnimView,
      @NonNull RelativeLayout idPopupWindowOutsideView) {
    this.rootView = rootView;
    this.idChooseDialogTip = idChooseDialogTip;
    this.idPopupWindowAnimView = idPopupWindowAnimView;
    this.idPopupWindowOutsideView = idPopupWindowOutsideView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLayoutCommonPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLayoutCommonPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView afterwards so that bind receives the inflated root, not the
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_layout_common_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLayoutCommonPopupBinding bind(@NonNull View rootView) {
    int id;
    // Only two ids are checked; when one is missing, id still holds it, and the code below the
    // block turns it into the exception message.
    missingId: {
      id = R.id.id_choose_dialog_tip;
      TextView idChooseDialogTip = rootView.findViewById(id);
      if (idChooseDialogTip == null) {
        break missingId;
      }

      id = R.id.id_popup_window_anim_view;
      RelativeLayout idPopupWindowAnimView = rootView.findViewById(id);
      if (idPopupWindowAnimView == null) {
        break missingId;
      }

      // The root view doubles as the outside-touch view.
      RelativeLayout idPopupWindowOutsideView = (RelativeLayout) rootView;

      // No lookup guards the root, so a root that is not a RelativeLayout fails with
      // ClassCastException instead of the missing-view error.
      return new LiveLayoutCommonPopupBinding((RelativeLayout) rootView, idChooseDialogTip,
          idPopupWindowAnimView, idPopupWindowOutsideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
