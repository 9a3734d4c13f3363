/*
 * Binds the live_questionnaire_layout popup. It holds a submit button, a close image, nested popup
 * containers, a selection row with its nav image, a RecyclerView of questionnaire entries, a vote
 * area and a tip text. inflate creates the tree and hands it to bind. bind resolves nine ids in
 * order, stops at the first absent one, and otherwise constructs the binding. Two fields, the root
 * returned by getRoot and idPopupWindowOutsideView, hold the same RelativeLayout object, because
 * the outside view is taken from the root instead of being looked up.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveQuestionnaireLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout idPopupWindowAnimView;

  /**
   * Same object as rootView, so anything set on it, such as a listener or visibility, applies to
   * the root too.
   */
  @NonNull
  public final RelativeLayout idPopupWindowOutsideView;

  @NonNull
  public final LinearLayout idPopupWindowView;

  @NonNull
  public final LinearLayout qsSelectLayout;

  @NonNull
  public final ImageView qsSelectNav;

  /**
   * The RecyclerView is exposed as found; this binding sets no layout manager or adapter on it.
   */
  @NonNull
  public final RecyclerView questionnaireList;

  @NonNull
  public final RelativeLayout rlVote;

  @NonNull
  public final TextView tip;

  private LiveQuestionnaireLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSubmit, @NonNull ImageView close,
      @NonNull RelativeLayout idPopupWindowAnimView,
      @NonNull RelativeLayout idPopupWindowOutsideView,
      @NonNull LinearLayout idPopupWindowView, @NonNull LinearLayout qsSelectLayout,
      @NonNull ImageView qsSelectNav, @NonNull RecyclerView questionnaireList,
      @NonNull RelativeLayout rlVote, @NonNull TextView tip) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.close = close;
    this.idPopupWindowAnimView = idPopupWindowAnimView;
    this.idPopupWindowOutsideView = idPopupWindowOutsideView;
    this.idPopupWindowView = idPopupWindowView;
    this.qsSelectLayout = qsSelectLayout;
    this.qsSelectNav = qsSelectNav;
    this.questionnaireList = questionnaireList;
    this.rlVote = rlVote;
    this.tip = tip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveQuestionnaireLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveQuestionnaireLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; with attachToParent true, addView is
    // called on parent, so it must be non-null.
    View root = inflater.inflate(R.layout.live_questionnaire_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveQuestionnaireLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = (Button) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.close;
      // The view under close must be an ImageView or a subclass; any other type throws
      // ClassCastException at this cast.
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.id_popup_window_anim_view;
      RelativeLayout idPopupWindowAnimView = (RelativeLayout) rootView.findViewById(id);
      if (idPopupWindowAnimView == null) {
        break missingId;
      }

      // There is no lookup or null check here; the root is cast directly, so this step cannot
      // break out. id keeps the value of id_popup_window_anim_view until the next assignment.
      RelativeLayout idPopupWindowOutsideView = (RelativeLayout) rootView;

      id = R.id.id_popup_window_view;
      LinearLayout idPopupWindowView = (LinearLayout) rootView.findViewById(id);
      if (idPopupWindowView == null) {
        break missingId;
      }

      id = R.id.qs_select_layout;
      LinearLayout qsSelectLayout = (LinearLayout) rootView.findViewById(id);
      if (qsSelectLayout == null) {
        break missingId;
      }

      id = R.id.qs_select_nav;
      ImageView qsSelectNav = (ImageView) rootView.findViewById(id);
      if (qsSelectNav == null) {
        break missingId;
      }

      id = R.id.questionnaire_list;
      // Cast to the AndroidX RecyclerView, so the layout must use that class or a subclass under
      // questionnaire_list.
      RecyclerView questionnaireList = (RecyclerView) rootView.findViewById(id);
      if (questionnaireList == null) {
        break missingId;
      }

      id = R.id.rl_vote;
      RelativeLayout rlVote = (RelativeLayout) rootView.findViewById(id);
      if (rlVote == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = (TextView) rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as idPopupWindowOutsideView.
      return new LiveQuestionnaireLayoutBinding((RelativeLayout) rootView, btnSubmit, close,
          idPopupWindowAnimView, idPopupWindowOutsideView, idPopupWindowView, qsSelectLayout,
          qsSelectNav, questionnaireList, rlVote, tip);
    }
    // For example, if everything up to rl_vote resolves but tip is absent, id equals R.id.tip and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
