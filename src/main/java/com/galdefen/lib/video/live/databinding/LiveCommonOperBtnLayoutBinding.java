/*
 * Gives typed access to a LinearLayout holding a cancel Button and an OK Button, both required.
 * bind finds id_choose_dialog_cancel, then id_choose_dialog_ok, and throws a NullPointerException
 * naming the first one that is absent. Click handling is left to callers through the public
 * fields.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveCommonOperBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button idChooseDialogCancel;

  @NonNull
  public final Button idChooseDialogOk;

  private LiveCommonOperBtnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button idChooseDialogCancel, @NonNull Button idChooseDialogOk) {
    this.rootView = rootView;
    this.idChooseDialogCancel = idChooseDialogCancel;
    this.idChooseDialogOk = idChooseDialogOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCommonOperBtnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCommonOperBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches the root. Attaching happens
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.live_common_oper_btn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCommonOperBtnLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // With both buttons missing, the break happens at the cancel lookup, so only
    // id_choose_dialog_cancel is reported.
    missingId: {
      id = R.id.id_choose_dialog_cancel;
      Button idChooseDialogCancel = rootView.findViewById(id);
      if (idChooseDialogCancel == null) {
        break missingId;
      }

      id = R.id.id_choose_dialog_ok;
      Button idChooseDialogOk = rootView.findViewById(id);
      if (idChooseDialogOk == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; both buttons are non-null here.
      return new LiveCommonOperBtnLayoutBinding((LinearLayout) rootView, idChooseDialogCancel,
          idChooseDialogOk);
    }
    // id still holds the failing lookup's id, which is resolved to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
