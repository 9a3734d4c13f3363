/*
 * Gives typed access to the views of the fragment_home_tab layout, so callers use fields instead
 * of repeated findViewById calls. Both inflate methods end in bind, which is also the entry point
 * for a view that is already inflated. bind resolves twenty-seven child views by id and hands
 * them, with the root cast to ConstraintLayout, to the private constructor. Every field is final
 * and set once. If any required view is absent, no binding is built and bind throws instead.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galdefen.recite.R;
import com.galdefen.recite.service.view.PressAlphaImageView;
import com.galdefen.recite.service.view.PressAlphaParent;
import com.galdefen.recite.service.view.StatusBarSpace;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, because the constructor is private. That is why each public field
 * is non-null by the time a caller can read it: bind refuses to construct the object while any
 * view is missing.
 */
public final class FragmentHomeTabBinding implements ViewBinding {
  /**
   * The inflated layout root. It is kept private and exposed through getRoot, which returns it
   * typed as ConstraintLayout rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bell;

  @NonNull
  public final AppCompatImageView bell2;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final Banner courseBanner;

  @NonNull
  public final Banner courseRemindBanner2;

  @NonNull
  public final TextView courseRemindText;

  @NonNull
  public final TextView haveClass;

  @NonNull
  public final ImageView homeImage;

  @NonNull
  public final ConstraintLayout layoutRemindBanner;

  @NonNull
  public final ConstraintLayout layoutTip;

  @NonNull
  public final TextView liveTime;

  @NonNull
  public final ImageView oldExams;

  @NonNull
  public final ImageView positionTest;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final PressAlphaParent profileImageParent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StatusBarSpace stateBar;

  @NonNull
  public final StateFrameLayout stateFrame;

  @NonNull
  public final ImageView tifenyugao;

  @NonNull
  public final ConstraintLayout tipTop;

  @NonNull
  public final AppCompatImageView tipTriangle;

  @NonNull
  public final TextView today;

  @NonNull
  public final ImageView topImage;

  /**
   * Only the container view is held here; any fragment placed inside it is managed through a
   * FragmentManager, not through this binding.
   */
  @NonNull
  public final FragmentContainerView wordFragment;

  @NonNull
  public final LinearLayout wordLayout;

  @NonNull
  public final PressAlphaImageView wordText;

  private FragmentHomeTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bell, @NonNull AppCompatImageView bell2,
      @NonNull AppCompatImageView close, @NonNull Banner courseBanner,
      @NonNull Banner courseRemindBanner2, @NonNull TextView courseRemindText,
      @NonNull TextView haveClass, @NonNull ImageView homeImage,
      @NonNull ConstraintLayout layoutRemindBanner, @NonNull ConstraintLayout layoutTip,
      @NonNull TextView liveTime, @NonNull ImageView oldExams, @NonNull ImageView positionTest,
      @NonNull CircleImageView profileImage, @NonNull PressAlphaParent profileImageParent,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StatusBarSpace stateBar, @NonNull StateFrameLayout stateFrame,
      @NonNull ImageView tifenyugao, @NonNull ConstraintLayout tipTop,
      @NonNull AppCompatImageView tipTriangle, @NonNull TextView today, @NonNull ImageView topImage,
      @NonNull FragmentContainerView wordFragment, @NonNull LinearLayout wordLayout,
      @NonNull PressAlphaImageView wordText) {
    this.rootView = rootView;
    this.bell = bell;
    this.bell2 = bell2;
    this.close = close;
    this.courseBanner = courseBanner;
    this.courseRemindBanner2 = courseRemindBanner2;
    this.courseRemindText = courseRemindText;
    this.haveClass = haveClass;
    this.homeImage = homeImage;
    this.layoutRemindBanner = layoutRemindBanner;
    this.layoutTip = layoutTip;
    this.liveTime = liveTime;
    this.oldExams = oldExams;
    this.positionTest = positionTest;
    this.profileImage = profileImage;
    this.profileImageParent = profileImageParent;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateBar = stateBar;
    this.stateFrame = stateFrame;
    this.tifenyugao = tifenyugao;
    this.tipTop = tipTop;
    this.tipTriangle = tipTriangle;
    this.today = today;
    this.topImage = topImage;
    this.wordFragment = wordFragment;
    this.wordLayout = wordLayout;
    this.wordText = wordText;
  }

  /**
   * Returns the same root object on every call. Adding it to a parent or using it as a fragment's
   * view is left to the caller.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes have no
   * container to build LayoutParams from, so the root is created detached.
   */
  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to LayoutInflater only so it can build layout params for the root, and
   * attachToRoot is always false there. Attachment is done afterwards by addView, so that bind
   * receives the inflated root and not the parent. When attachToParent is true, parent must be
   * non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTabBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.bell;
      // findViewById searches rootView itself and then its descendants and returns the first
      // match. If an id occurred twice in the tree, only that first view would be bound.
      AppCompatImageView bell = rootView.findViewById(id);
      if (bell == null) {
        break missingId;
      }

      // The lookups run in the order they are written. For example, if both bell2 and today were
      // absent, the break happens at bell2, and only bell2's name appears in the exception.
      id = R.id.bell2;
      AppCompatImageView bell2 = rootView.findViewById(id);
      if (bell2 == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.course_banner;
      Banner courseBanner = rootView.findViewById(id);
      if (courseBanner == null) {
        break missingId;
      }

      id = R.id.course_remind_banner2;
      Banner courseRemindBanner2 = rootView.findViewById(id);
      if (courseRemindBanner2 == null) {
        break missingId;
      }

      id = R.id.course_remind_text;
      TextView courseRemindText = rootView.findViewById(id);
      if (courseRemindText == null) {
        break missingId;
      }

      id = R.id.have_class;
      TextView haveClass = rootView.findViewById(id);
      if (haveClass == null) {
        break missingId;
      }

      id = R.id.home_image;
      ImageView homeImage = rootView.findViewById(id);
      if (homeImage == null) {
        break missingId;
      }

      id = R.id.layout_remind_banner;
      ConstraintLayout layoutRemindBanner = rootView.findViewById(id);
      if (layoutRemindBanner == null) {
        break missingId;
      }

      id = R.id.layout_tip;
      ConstraintLayout layoutTip = rootView.findViewById(id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.live_time;
      TextView liveTime = rootView.findViewById(id);
      if (liveTime == null) {
        break missingId;
      }

      id = R.id.oldExams;
      ImageView oldExams = rootView.findViewById(id);
      if (oldExams == null) {
        break missingId;
      }

      id = R.id.positionTest;
      ImageView positionTest = rootView.findViewById(id);
      if (positionTest == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_image_parent;
      PressAlphaParent profileImageParent = rootView.findViewById(id);
      if (profileImageParent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.state_bar;
      StatusBarSpace stateBar = rootView.findViewById(id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.state_frame;
      StateFrameLayout stateFrame = rootView.findViewById(id);
      if (stateFrame == null) {
        break missingId;
      }

      id = R.id.tifenyugao;
      ImageView tifenyugao = rootView.findViewById(id);
      if (tifenyugao == null) {
        break missingId;
      }

      id = R.id.tip_top;
      ConstraintLayout tipTop = rootView.findViewById(id);
      if (tipTop == null) {
        break missingId;
      }

      id = R.id.tip_triangle;
      AppCompatImageView tipTriangle = rootView.findViewById(id);
      if (tipTriangle == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = rootView.findViewById(id);
      if (today == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.word_fragment;
      FragmentContainerView wordFragment = rootView.findViewById(id);
      if (wordFragment == null) {
        break missingId;
      }

      id = R.id.wordLayout;
      LinearLayout wordLayout = rootView.findViewById(id);
      if (wordLayout == null) {
        break missingId;
      }

      id = R.id.word_text;
      PressAlphaImageView wordText = rootView.findViewById(id);
      if (wordText == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups returned non-null. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, which is a different error from
      // the missing-view path below.
      return new FragmentHomeTabBinding((ConstraintLayout) rootView, bell, bell2, close,
          courseBanner, courseRemindBanner2, courseRemindText, haveClass, homeImage,
          layoutRemindBanner, layoutTip, liveTime, oldExams, positionTest, profileImage,
          profileImageParent, recyclerView, refreshLayout, stateBar, stateFrame, tifenyugao,
          tipTop, tipTriangle, today, topImage, wordFragment, wordLayout, wordText);
    }
    // Reached only through a break, so id still holds the last id assigned, the one whose lookup
    // failed. getResourceName turns it into a readable name of the form package:type/entry. For
    // example, the name ends in id/course_banner when course_banner was the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return contract. No partly filled
    // binding ever reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
