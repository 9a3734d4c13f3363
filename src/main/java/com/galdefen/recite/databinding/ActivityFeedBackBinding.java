/*
 * Binds the activity_feed_back layout, rooted at a LinearLayout, to fourteen typed child views:
 * six radio buttons, two ConstraintLayout sections, two TextViews, an ImageView, a GridView, an
 * EditText and an FJEditTextCount. The inflate overloads inflate the layout, optionally add it to
 * a parent, and pass the root to bind. bind resolves every child by ID and fails on the first one
 * that is absent. Once a binding is built, all its fields are final and non-null, so callers can
 * use them without checks.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;

import fj.edittextcount.lib.FJEditTextCount;

public final class ActivityFeedBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMuilt;

  @NonNull
  public final ConstraintLayout contentBottom;

  @NonNull
  public final ConstraintLayout contentTop;

  @NonNull
  public final RadioButton danci;

  @NonNull
  public final TextView feedCommit;

  @NonNull
  public final TextView feedbackType;

  @NonNull
  public final FJEditTextCount fjEdit;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final RadioButton live;

  @NonNull
  public final RadioButton other;

  @NonNull
  public final EditText otherInfo;

  @NonNull
  public final RadioButton replay;

  @NonNull
  public final RadioButton shiti;

  @NonNull
  public final RadioButton wenzhang;

  /**
   * The constructor is private, so a binding can only be made through bind, which has already
   * checked that each argument was found.
   */
  private ActivityFeedBackBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMuilt,
      @NonNull ConstraintLayout contentBottom, @NonNull ConstraintLayout contentTop,
      @NonNull RadioButton danci, @NonNull TextView feedCommit, @NonNull TextView feedbackType,
      @NonNull FJEditTextCount fjEdit, @NonNull GridView gridView, @NonNull RadioButton live,
      @NonNull RadioButton other, @NonNull EditText otherInfo, @NonNull RadioButton replay,
      @NonNull RadioButton shiti, @NonNull RadioButton wenzhang) {
    this.rootView = rootView;
    this.btnMuilt = btnMuilt;
    this.contentBottom = contentBottom;
    this.contentTop = contentTop;
    this.danci = danci;
    this.feedCommit = feedCommit;
    this.feedbackType = feedbackType;
    this.fjEdit = fjEdit;
    this.gridView = gridView;
    this.live = live;
    this.other = other;
    this.otherInfo = otherInfo;
    this.replay = replay;
    this.shiti = shiti;
    this.wenzhang = wenzhang;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so adding getRoot() to a view hierarchy is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it; false
    // keeps the inflater from adding the view, and the addView below does that step when asked.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // IDs are tried in the listed order, from btnMuilt through wenzhang, and the first miss wins:
    // if both fjEdit and replay were absent, the block breaks at fjEdit and only that ID is
    // reported.
    missingId: {
      id = R.id.btnMuilt;
      ImageView btnMuilt = rootView.findViewById(id);
      if (btnMuilt == null) {
        break missingId;
      }

      id = R.id.content_bottom;
      ConstraintLayout contentBottom = rootView.findViewById(id);
      if (contentBottom == null) {
        break missingId;
      }

      id = R.id.content_top;
      ConstraintLayout contentTop = rootView.findViewById(id);
      if (contentTop == null) {
        break missingId;
      }

      id = R.id.danci;
      RadioButton danci = rootView.findViewById(id);
      if (danci == null) {
        break missingId;
      }

      id = R.id.feed_commit;
      TextView feedCommit = rootView.findViewById(id);
      if (feedCommit == null) {
        break missingId;
      }

      id = R.id.feedback_type;
      TextView feedbackType = rootView.findViewById(id);
      if (feedbackType == null) {
        break missingId;
      }

      // findViewById returns a generic type, so a view with this ID but of another class fails
      // here with ClassCastException rather than breaking out.
      id = R.id.fj_edit;
      FJEditTextCount fjEdit = rootView.findViewById(id);
      if (fjEdit == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.live;
      RadioButton live = rootView.findViewById(id);
      if (live == null) {
        break missingId;
      }

      id = R.id.other;
      RadioButton other = rootView.findViewById(id);
      if (other == null) {
        break missingId;
      }

      id = R.id.other_info;
      EditText otherInfo = rootView.findViewById(id);
      if (otherInfo == null) {
        break missingId;
      }

      id = R.id.replay;
      RadioButton replay = rootView.findViewById(id);
      if (replay == null) {
        break missingId;
      }

      id = R.id.shiti;
      RadioButton shiti = rootView.findViewById(id);
      if (shiti == null) {
        break missingId;
      }

      id = R.id.wenzhang;
      RadioButton wenzhang = rootView.findViewById(id);
      if (wenzhang == null) {
        break missingId;
      }

      // This cast assumes the layout's top element is a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ActivityFeedBackBinding((LinearLayout) rootView, btnMuilt, contentBottom,
          contentTop, danci, feedCommit, feedbackType, fjEdit, gridView, live, other, otherInfo,
          replay, shiti, wenzhang);
    }
    // Reached only through a break, so id holds the resource ID of the first view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
