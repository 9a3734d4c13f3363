/*
 * Binds the live_layout_rollcall_popup resource to six typed view fields plus the RelativeLayout
 * root. bind looks up five children in a fixed order (btn_rollcall, id_popup_window_anim_view,
 * rl_vote, rollcall_end, rollcall_reverse_time). It reuses the root itself for
 * idPopupWindowOutsideView, so that field and getRoot return the same object. Any missing child
 * aborts with an exception naming it; the inflate overloads only create the layout and delegate to
 * bind.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveLayoutRollcallPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRollcall;

  @NonNull
  public final RelativeLayout idPopupWindowAnimView;

  @NonNull
  public final RelativeLayout idPopupWindowOutsideView;

  @NonNull
  public final RelativeLayout rlVote;

  @NonNull
  public final TextView rollcallEnd;

  @NonNull
  public final TextView rollcallReverseTime;

  private LiveLayoutRollcallPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRollcall, @NonNull RelativeLayout idPopupWindowAnimView,
      @NonNull RelativeLayout idPopupWindowOutsideView, @NonNull RelativeLayout rlVote,
      @NonNull TextView rollcallEnd, @NonNull TextView rollcallReverseTime) {
    this.rootView = rootView;
    this.btnRollcall = btnRollcall;
    this.idPopupWindowAnimView = idPopupWindowAnimView;
    this.idPopupWindowOutsideView = idPopupWindowOutsideView;
    this.rlVote = rlVote;
    this.rollcallEnd = rollcallEnd;
    this.rollcallReverseTime = rollcallReverseTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLayoutRollcallPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes yield no layout params, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLayoutRollcallPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps bind working on the inflated root; a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.live_layout_rollcall_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLayoutRollcallPopupBinding bind(@NonNull View rootView) {
    int id;
    // When several children are missing, only the first in lookup order is reported, because the
    // first break leaves the block with id set to that view's id.
    missingId: {
      id = R.id.btn_rollcall;
      Button btnRollcall = rootView.findViewById(id);
      if (btnRollcall == null) {
        break missingId;
      }

      id = R.id.id_popup_window_anim_view;
      RelativeLayout idPopupWindowAnimView = rootView.findViewById(id);
      if (idPopupWindowAnimView == null) {
        break missingId;
      }

      // The root view doubles as the outside-touch view.
      RelativeLayout idPopupWindowOutsideView = (RelativeLayout) rootView;

      id = R.id.rl_vote;
      RelativeLayout rlVote = rootView.findViewById(id);
      if (rlVote == null) {
        break missingId;
      }

      id = R.id.rollcall_end;
      TextView rollcallEnd = rootView.findViewById(id);
      if (rollcallEnd == null) {
        break missingId;
      }

      id = R.id.rollcall_reverse_time;
      TextView rollcallReverseTime = rootView.findViewById(id);
      if (rollcallReverseTime == null) {
        break missingId;
      }

      return new LiveLayoutRollcallPopupBinding((RelativeLayout) rootView, btnRollcall,
          idPopupWindowAnimView, idPopupWindowOutsideView, rlVote, rollcallEnd,
          rollcallReverseTime);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; an id
    // unknown to these Resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
