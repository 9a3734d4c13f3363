/*
 * Binds the live_questionnaire_stop_layout: a confirm button and a LinearLayout anim view under a
 * RelativeLayout root. inflate passes the new tree to bind. bind checks the two looked-up ids and
 * then takes the outside view from the root itself, so getRoot and idPopupWindowOutsideView return
 * one object.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveQuestionnaireStopLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirmStop;

  /**
   * This is a LinearLayout, unlike the field of the same name in LiveQuestionnaireLayoutBinding,
   * which is a RelativeLayout; each binding casts to its own layout's type.
   */
  @NonNull
  public final LinearLayout idPopupWindowAnimView;

  @NonNull
  public final RelativeLayout idPopupWindowOutsideView;

  private LiveQuestionnaireStopLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button confirmStop, @NonNull LinearLayout idPopupWindowAnimView,
      @NonNull RelativeLayout idPopupWindowOutsideView) {
    this.rootView = rootView;
    this.confirmStop = confirmStop;
    this.idPopupWindowAnimView = idPopupWindowAnimView;
    this.idPopupWindowOutsideView = idPopupWindowOutsideView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveQuestionnaireStopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveQuestionnaireStopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done separately, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.live_questionnaire_stop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveQuestionnaireStopLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.confirm_stop;
      Button confirmStop = (Button) rootView.findViewById(id);
      if (confirmStop == null) {
        break missingId;
      }

      id = R.id.id_popup_window_anim_view;
      // The same id is cast to LinearLayout here, so this layout must use that type under
      // id_popup_window_anim_view.
      LinearLayout idPopupWindowAnimView = (LinearLayout) rootView.findViewById(id);
      if (idPopupWindowAnimView == null) {
        break missingId;
      }

      // No lookup is done for the outside view; it is the root itself, and a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout idPopupWindowOutsideView = (RelativeLayout) rootView;

      return new LiveQuestionnaireStopLayoutBinding((RelativeLayout) rootView, confirmStop,
          idPopupWindowAnimView, idPopupWindowOutsideView);
    }
    // Only confirm_stop or id_popup_window_anim_view can be named here, since the outside view is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
