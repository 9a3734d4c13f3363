/*
 * Finds a fixed set of child views in an inflated popup layout by resource id and holds them as
 * final fields, so callers can reach each view without repeated lookups. The inflate overloads
 * create the view tree and pass it to bind. bind looks up every id in a fixed order and either
 * returns a fully populated binding or throws, naming the first id it could not find. Most views
 * come in indexed sets with suffixes 0 to 4, the double sets with 0 and 1. The root RelativeLayout
 * is stored twice: once as the root and once as idPopupWindowOutsideView.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

/**
 * Instances are built only by bind, through the private constructor, so a binding never holds a
 * null view; each field keeps the reference found at bind time and is never reassigned.
 */
public final class LiveLayoutVotePopupBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind also passes this same object as
   * idPopupWindowOutsideView, so the two fields refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnQsSubmit;

  /**
   * cbMulti0 to cbMulti4 are CheckBoxes found by ids cb_multi_0 to cb_multi_4; their suffixes
   * match those of rbMulti0 to rbMulti4, but the two sets are separate views of different types
   * with different ids.
   */
  @NonNull
  public final CheckBox cbMulti0;

  @NonNull
  public final CheckBox cbMulti1;

  @NonNull
  public final CheckBox cbMulti2;

  @NonNull
  public final CheckBox cbMulti3;

  @NonNull
  public final CheckBox cbMulti4;

  @NonNull
  public final RelativeLayout idPopupWindowAnimView;

  /**
   * Not a child lookup: bind assigns the root view itself here, so listeners or visibility set
   * through this field act on the whole inflated tree, not on a nested container.
   */
  @NonNull
  public final RelativeLayout idPopupWindowOutsideView;

  /**
   * The image sets are bound by suffix: two double-select signs (0 and 1), then five multi-select
   * and five single-select signs (0 to 4), each from its own iv_qs_* id.
   */
  @NonNull
  public final ImageView ivQsDoubleSelectSign0;

  @NonNull
  public final ImageView ivQsDoubleSelectSign1;

  @NonNull
  public final ImageView ivQsMultiSelectSign0;

  @NonNull
  public final ImageView ivQsMultiSelectSign1;

  @NonNull
  public final ImageView ivQsMultiSelectSign2;

  @NonNull
  public final ImageView ivQsMultiSelectSign3;

  @NonNull
  public final ImageView ivQsMultiSelectSign4;

  @NonNull
  public final ImageView ivQsSingleSelectSign0;

  @NonNull
  public final ImageView ivQsSingleSelectSign1;

  @NonNull
  public final ImageView ivQsSingleSelectSign2;

  @NonNull
  public final ImageView ivQsSingleSelectSign3;

  @NonNull
  public final ImageView ivQsSingleSelectSign4;

  @NonNull
  public final LinearLayout llQsCheckboxs;

  @NonNull
  public final ImageView qsClose;

  @NonNull
  public final LinearLayout qsSelectLayout;

  @NonNull
  public final ImageView qsSelectNav;

  @NonNull
  public final LinearLayout qsSummaryLayout;

  @NonNull
  public final RecyclerView qsSummaryList;

  @NonNull
  public final ImageView qsSummaryNav;

  @NonNull
  public final TextView qsVotePeopleNumber;

  @NonNull
  public final RadioButton rbDouble0;

  @NonNull
  public final RadioButton rbDouble1;

  @NonNull
  public final RadioButton rbMulti0;

  @NonNull
  public final RadioButton rbMulti1;

  @NonNull
  public final RadioButton rbMulti2;

  @NonNull
  public final RadioButton rbMulti3;

  @NonNull
  public final RadioButton rbMulti4;

  @NonNull
  public final RadioGroup rgQsDouble;

  @NonNull
  public final RadioGroup rgQsMulti;

  /**
   * bind pairs each field in this set with the id of the same spelling, rl_qs_mulit_select_0 to
   * rl_qs_mulit_select_4, so the field name and the id go together when either is changed.
   */
  @NonNull
  public final RelativeLayout rlQsMulitSelect0;

  @NonNull
  public final RelativeLayout rlQsMulitSelect1;

  @NonNull
  public final RelativeLayout rlQsMulitSelect2;

  @NonNull
  public final RelativeLayout rlQsMulitSelect3;

  @NonNull
  public final RelativeLayout rlQsMulitSelect4;

  @NonNull
  public final RelativeLayout rlQsSingleSelect0;

  @NonNull
  public final RelativeLayout rlQsSingleSelect1;

  @NonNull
  public final RelativeLayout rlQsSingleSelect2;

  @NonNull
  public final RelativeLayout rlQsSingleSelect3;

  @NonNull
  public final RelativeLayout rlQsSingleSelect4;

  @NonNull
  public final RelativeLayout rlVote;

  @NonNull
  public final TextView tvUserResult;

  /**
   * Only stores the references it is given, with no lookup or null check; it relies on bind having
   * checked every argument. Many neighbouring parameters share a type, so arguments are matched
   * purely by position.
   */
  private LiveLayoutVotePopupBinding(@NonNull RelativeLayout rootView, @NonNull Button btnQsSubmit,
      @NonNull CheckBox cbMulti0, @NonNull CheckBox cbMulti1, @NonNull CheckBox cbMulti2,
      @NonNull CheckBox cbMulti3, @NonNull CheckBox cbMulti4,
      @NonNull RelativeLayout idPopupWindowAnimView,
      @NonNull RelativeLayout idPopupWindowOutsideView, @NonNull ImageView ivQsDoubleSelectSign0,
      @NonNull ImageView ivQsDoubleSelectSign1, @NonNull ImageView ivQsMultiSelectSign0,
      @NonNull ImageView ivQsMultiSelectSign1, @NonNull ImageView ivQsMultiSelectSign2,
      @NonNull ImageView ivQsMultiSelectSign3, @NonNull ImageView ivQsMultiSelectSign4,
      @NonNull ImageView ivQsSingleSelectSign0, @NonNull ImageView ivQsSingleSelectSign1,
      @NonNull ImageView ivQsSingleSelectSign2, @NonNull ImageView ivQsSingleSelectSign3,
      @NonNull ImageView ivQsSingleSelectSign4, @NonNull LinearLayout llQsCheckboxs,
      @NonNull ImageView qsClose, @NonNull LinearLayout qsSelectLayout,
      @NonNull ImageView qsSelectNav, @NonNull LinearLayout qsSummaryLayout,
      @NonNull RecyclerView qsSummaryList, @NonNull ImageView qsSummaryNav,
      @NonNull TextView qsVotePeopleNumber, @NonNull RadioButton rbDouble0,
      @NonNull RadioButton rbDouble1, @NonNull RadioButton rbMulti0, @NonNull RadioButton rbMulti1,
      @NonNull RadioButton rbMulti2, @NonNull RadioButton rbMulti3, @NonNull RadioButton rbMulti4,
      @NonNull RadioGroup rgQsDouble, @NonNull RadioGroup rgQsMulti,
      @NonNull RelativeLayout rlQsMulitSelect0, @NonNull RelativeLayout rlQsMulitSelect1,
      @NonNull RelativeLayout rlQsMulitSelect2, @NonNull RelativeLayout rlQsMulitSelect3,
      @NonNull RelativeLayout rlQsMulitSelect4, @NonNull RelativeLayout rlQsSingleSelect0,
      @NonNull RelativeLayout rlQsSingleSelect1, @NonNull RelativeLayout rlQsSingleSelect2,
      @NonNull RelativeLayout rlQsSingleSelect3, @NonNull RelativeLayout rlQsSingleSelect4,
      @NonNull RelativeLayout rlVote, @NonNull TextView tvUserResult) {
    this.rootView = rootView;
    this.btnQsSubmit = btnQsSubmit;
    this.cbMulti0 = cbMulti0;
    this.cbMulti1 = cbMulti1;
    this.cbMulti2 = cbMulti2;
    this.cbMulti3 = cbMulti3;
    this.cbMulti4 = cbMulti4;
    this.idPopupWindowAnimView = idPopupWindowAnimView;
    this.idPopupWindowOutsideView = idPopupWindowOutsideView;
    this.ivQsDoubleSelectSign0 = ivQsDoubleSelectSign0;
    this.ivQsDoubleSelectSign1 = ivQsDoubleSelectSign1;
    this.ivQsMultiSelectSign0 = ivQsMultiSelectSign0;
    this.ivQsMultiSelectSign1 = ivQsMultiSelectSign1;
    this.ivQsMultiSelectSign2 = ivQsMultiSelectSign2;
    this.ivQsMultiSelectSign3 = ivQsMultiSelectSign3;
    this.ivQsMultiSelectSign4 = ivQsMultiSelectSign4;
    this.ivQsSingleSelectSign0 = ivQsSingleSelectSign0;
    this.ivQsSingleSelectSign1 = ivQsSingleSelectSign1;
    this.ivQsSingleSelectSign2 = ivQsSingleSelectSign2;
    this.ivQsSingleSelectSign3 = ivQsSingleSelectSign3;
    this.ivQsSingleSelectSign4 = ivQsSingleSelectSign4;
    this.llQsCheckboxs = llQsCheckboxs;
    this.qsClose = qsClose;
    this.qsSelectLayout = qsSelectLayout;
    this.qsSelectNav = qsSelectNav;
    this.qsSummaryLayout = qsSummaryLayout;
    this.qsSummaryList = qsSummaryList;
    this.qsSummaryNav = qsSummaryNav;
    this.qsVotePeopleNumber = qsVotePeopleNumber;
    this.rbDouble0 = rbDouble0;
    this.rbDouble1 = rbDouble1;
    this.rbMulti0 = rbMulti0;
    this.rbMulti1 = rbMulti1;
    this.rbMulti2 = rbMulti2;
    this.rbMulti3 = rbMulti3;
    this.rbMulti4 = rbMulti4;
    this.rgQsDouble = rgQsDouble;
    this.rgQsMulti = rgQsMulti;
    this.rlQsMulitSelect0 = rlQsMulitSelect0;
    this.rlQsMulitSelect1 = rlQsMulitSelect1;
    this.rlQsMulitSelect2 = rlQsMulitSelect2;
    this.rlQsMulitSelect3 = rlQsMulitSelect3;
    this.rlQsMulitSelect4 = rlQsMulitSelect4;
    this.rlQsSingleSelect0 = rlQsSingleSelect0;
    this.rlQsSingleSelect1 = rlQsSingleSelect1;
    this.rlQsSingleSelect2 = rlQsSingleSelect2;
    this.rlQsSingleSelect3 = rlQsSingleSelect3;
    this.rlQsSingleSelect4 = rlQsSingleSelect4;
    this.rlVote = rlVote;
    this.tvUserResult = tvUserResult;
  }

  /**
   * When the binding comes from bind, this is the same object as idPopupWindowOutsideView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout_ attributes get no parent LayoutParams
   * and the result is not attached anywhere.
   */
  @NonNull
  public static LiveLayoutVotePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static LiveLayoutVotePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the inflater returns the layout's own root
    // rather than the parent; the parent is still used to build that root's LayoutParams, and
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.live_layout_vote_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Looks up every child and throws if any is missing, even after the root has already been
    // added to the parent above.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only one from inflate; the root must be a
   * RelativeLayout because it is cast twice below.
   */
  @NonNull
  public static LiveLayoutVotePopupBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, used in the error message.
    int id;
    // Each step assigns id before calling findViewById, so at a break the variable holds the
    // failing id and the return at the block's end is skipped. Example: if qs_close is absent,
    // every lookup up to ll_qs_checkboxs succeeds, id becomes R.id.qs_close, the null check
    // breaks, and the message names qs_close.
    missingId: {
      id = R.id.btn_qs_submit;
      // findViewById is generic, so the assignment to Button casts the result; a view with this id
      // but of another type throws ClassCastException instead of reaching the null check.
      Button btnQsSubmit = rootView.findViewById(id);
      if (btnQsSubmit == null) {
        break missingId;
      }

      id = R.id.cb_multi_0;
      CheckBox cbMulti0 = rootView.findViewById(id);
      if (cbMulti0 == null) {
        break missingId;
      }

      id = R.id.cb_multi_1;
      CheckBox cbMulti1 = rootView.findViewById(id);
      if (cbMulti1 == null) {
        break missingId;
      }

      id = R.id.cb_multi_2;
      CheckBox cbMulti2 = rootView.findViewById(id);
      if (cbMulti2 == null) {
        break missingId;
      }

      id = R.id.cb_multi_3;
      CheckBox cbMulti3 = rootView.findViewById(id);
      if (cbMulti3 == null) {
        break missingId;
      }

      id = R.id.cb_multi_4;
      CheckBox cbMulti4 = rootView.findViewById(id);
      if (cbMulti4 == null) {
        break missingId;
      }

      // The anim view is looked up by id like any child, while the outside view right after it is
      // taken from the root directly.
      id = R.id.id_popup_window_anim_view;
      RelativeLayout idPopupWindowAnimView = rootView.findViewById(id);
      if (idPopupWindowAnimView == null) {
        break missingId;
      }

      // Needs no lookup or null check; this cast throws ClassCastException if the root is not a
      // RelativeLayout, but only after the earlier lookups have passed, so a missing cb_multi_* or
      // anim view is reported first.
      RelativeLayout idPopupWindowOutsideView = (RelativeLayout) rootView;

      id = R.id.iv_qs_double_select_sign_0;
      ImageView ivQsDoubleSelectSign0 = rootView.findViewById(id);
      if (ivQsDoubleSelectSign0 == null) {
        break missingId;
      }

      id = R.id.iv_qs_double_select_sign_1;
      ImageView ivQsDoubleSelectSign1 = rootView.findViewById(id);
      if (ivQsDoubleSelectSign1 == null) {
        break missingId;
      }

      id = R.id.iv_qs_multi_select_sign_0;
      ImageView ivQsMultiSelectSign0 = rootView.findViewById(id);
      if (ivQsMultiSelectSign0 == null) {
        break missingId;
      }

      id = R.id.iv_qs_multi_select_sign_1;
      ImageView ivQsMultiSelectSign1 = rootView.findViewById(id);
      if (ivQsMultiSelectSign1 == null) {
        break missingId;
      }

      id = R.id.iv_qs_multi_select_sign_2;
      ImageView ivQsMultiSelectSign2 = rootView.findViewById(id);
      if (ivQsMultiSelectSign2 == null) {
        break missingId;
      }

      id = R.id.iv_qs_multi_select_sign_3;
      ImageView ivQsMultiSelectSign3 = rootView.findViewById(id);
      if (ivQsMultiSelectSign3 == null) {
        break missingId;
      }

      id = R.id.iv_qs_multi_select_sign_4;
      ImageView ivQsMultiSelectSign4 = rootView.findViewById(id);
      if (ivQsMultiSelectSign4 == null) {
        break missingId;
      }

      id = R.id.iv_qs_single_select_sign_0;
      ImageView ivQsSingleSelectSign0 = rootView.findViewById(id);
      if (ivQsSingleSelectSign0 == null) {
        break missingId;
      }

      id = R.id.iv_qs_single_select_sign_1;
      ImageView ivQsSingleSelectSign1 = rootView.findViewById(id);
      if (ivQsSingleSelectSign1 == null) {
        break missingId;
      }

      id = R.id.iv_qs_single_select_sign_2;
      ImageView ivQsSingleSelectSign2 = rootView.findViewById(id);
      if (ivQsSingleSelectSign2 == null) {
        break missingId;
      }

      id = R.id.iv_qs_single_select_sign_3;
      ImageView ivQsSingleSelectSign3 = rootView.findViewById(id);
      if (ivQsSingleSelectSign3 == null) {
        break missingId;
      }

      id = R.id.iv_qs_single_select_sign_4;
      ImageView ivQsSingleSelectSign4 = rootView.findViewById(id);
      if (ivQsSingleSelectSign4 == null) {
        break missingId;
      }

      id = R.id.ll_qs_checkboxs;
      LinearLayout llQsCheckboxs = rootView.findViewById(id);
      if (llQsCheckboxs == null) {
        break missingId;
      }

      id = R.id.qs_close;
      ImageView qsClose = rootView.findViewById(id);
      if (qsClose == null) {
        break missingId;
      }

      id = R.id.qs_select_layout;
      LinearLayout qsSelectLayout = rootView.findViewById(id);
      if (qsSelectLayout == null) {
        break missingId;
      }

      id = R.id.qs_select_nav;
      ImageView qsSelectNav = rootView.findViewById(id);
      if (qsSelectNav == null) {
        break missingId;
      }

      id = R.id.qs_summary_layout;
      LinearLayout qsSummaryLayout = rootView.findViewById(id);
      if (qsSummaryLayout == null) {
        break missingId;
      }

      id = R.id.qs_summary_list;
      // The list is only found here; nothing in this class sets an adapter or layout manager on
      // it.
      RecyclerView qsSummaryList = rootView.findViewById(id);
      if (qsSummaryList == null) {
        break missingId;
      }

      id = R.id.qs_summary_nav;
      ImageView qsSummaryNav = rootView.findViewById(id);
      if (qsSummaryNav == null) {
        break missingId;
      }

      id = R.id.qs_vote_people_number;
      TextView qsVotePeopleNumber = rootView.findViewById(id);
      if (qsVotePeopleNumber == null) {
        break missingId;
      }

      // Radio buttons and their rg_qs_* groups are looked up independently, each from the whole
      // tree by its own id.
      id = R.id.rb_double_0;
      RadioButton rbDouble0 = rootView.findViewById(id);
      if (rbDouble0 == null) {
        break missingId;
      }

      id = R.id.rb_double_1;
      RadioButton rbDouble1 = rootView.findViewById(id);
      if (rbDouble1 == null) {
        break missingId;
      }

      id = R.id.rb_multi_0;
      RadioButton rbMulti0 = rootView.findViewById(id);
      if (rbMulti0 == null) {
        break missingId;
      }

      id = R.id.rb_multi_1;
      RadioButton rbMulti1 = rootView.findViewById(id);
      if (rbMulti1 == null) {
        break missingId;
      }

      id = R.id.rb_multi_2;
      RadioButton rbMulti2 = rootView.findViewById(id);
      if (rbMulti2 == null) {
        break missingId;
      }

      id = R.id.rb_multi_3;
      RadioButton rbMulti3 = rootView.findViewById(id);
      if (rbMulti3 == null) {
        break missingId;
      }

      id = R.id.rb_multi_4;
      RadioButton rbMulti4 = rootView.findViewById(id);
      if (rbMulti4 == null) {
        break missingId;
      }

      id = R.id.rg_qs_double;
      RadioGroup rgQsDouble = rootView.findViewById(id);
      if (rgQsDouble == null) {
        break missingId;
      }

      id = R.id.rg_qs_multi;
      RadioGroup rgQsMulti = rootView.findViewById(id);
      if (rgQsMulti == null) {
        break missingId;
      }

      id = R.id.rl_qs_mulit_select_0;
      RelativeLayout rlQsMulitSelect0 = rootView.findViewById(id);
      if (rlQsMulitSelect0 == null) {
        break missingId;
      }

      id = R.id.rl_qs_mulit_select_1;
      RelativeLayout rlQsMulitSelect1 = rootView.findViewById(id);
      if (rlQsMulitSelect1 == null) {
        break missingId;
      }

      id = R.id.rl_qs_mulit_select_2;
      RelativeLayout rlQsMulitSelect2 = rootView.findViewById(id);
      if (rlQsMulitSelect2 == null) {
        break missingId;
      }

      id = R.id.rl_qs_mulit_select_3;
      RelativeLayout rlQsMulitSelect3 = rootView.findViewById(id);
      if (rlQsMulitSelect3 == null) {
        break missingId;
      }

      id = R.id.rl_qs_mulit_select_4;
      RelativeLayout rlQsMulitSelect4 = rootView.findViewById(id);
      if (rlQsMulitSelect4 == null) {
        break missingId;
      }

      id = R.id.rl_qs_single_select_0;
      RelativeLayout rlQsSingleSelect0 = rootView.findViewById(id);
      if (rlQsSingleSelect0 == null) {
        break missingId;
      }

      id = R.id.rl_qs_single_select_1;
      RelativeLayout rlQsSingleSelect1 = rootView.findViewById(id);
      if (rlQsSingleSelect1 == null) {
        break missingId;
      }

      id = R.id.rl_qs_single_select_2;
      RelativeLayout rlQsSingleSelect2 = rootView.findViewById(id);
      if (rlQsSingleSelect2 == null) {
        break missingId;
      }

      id = R.id.rl_qs_single_select_3;
      RelativeLayout rlQsSingleSelect3 = rootView.findViewById(id);
      if (rlQsSingleSelect3 == null) {
        break missingId;
      }

      id = R.id.rl_qs_single_select_4;
      RelativeLayout rlQsSingleSelect4 = rootView.findViewById(id);
      if (rlQsSingleSelect4 == null) {
        break missingId;
      }

      id = R.id.rl_vote;
      RelativeLayout rlVote = rootView.findViewById(id);
      if (rlVote == null) {
        break missingId;
      }

      id = R.id.tv_user_result;
      TextView tvUserResult = rootView.findViewById(id);
      if (tvUserResult == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView
      // parameter. The arguments must follow the constructor's parameter order exactly, since many
      // neighbouring parameters share a type and a swap would still compile.
      return new LiveLayoutVotePopupBinding((RelativeLayout) rootView, btnQsSubmit, cbMulti0,
          cbMulti1, cbMulti2, cbMulti3, cbMulti4, idPopupWindowAnimView, idPopupWindowOutsideView,
          ivQsDoubleSelectSign0, ivQsDoubleSelectSign1, ivQsMultiSelectSign0, ivQsMultiSelectSign1,
          ivQsMultiSelectSign2, ivQsMultiSelectSign3, ivQsMultiSelectSign4, ivQsSingleSelectSign0,
          ivQsSingleSelectSign1, ivQsSingleSelectSign2, ivQsSingleSelectSign3, ivQsSingleSelectSign4,
          llQsCheckboxs, qsClose, qsSelectLayout, qsSelectNav, qsSummaryLayout, qsSummaryList,
          qsSummaryNav, qsVotePeopleNumber, rbDouble0, rbDouble1, rbMulti0, rbMulti1, rbMulti2,
          rbMulti3, rbMulti4, rgQsDouble, rgQsMulti, rlQsMulitSelect0, rlQsMulitSelect1,
          rlQsMulitSelect2, rlQsMulitSelect3, rlQsMulitSelect4, rlQsSingleSelect0, rlQsSingleSelect1,
          rlQsSingleSelect2, rlQsSingleSelect3, rlQsSingleSelect4, rlVote, tvUserResult);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a layout lacking any required view always fails here
    // with a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
