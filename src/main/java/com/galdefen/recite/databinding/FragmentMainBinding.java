/*
 * Binds the fragment_main layout: a ConstraintLayout root whose subtree holds a ViewPager, a
 * bottom bar, a divider, two TextViews and a QMUIRoundButton. Inflating and binding an existing
 * view both end in bind. bind resolves six ids in order and throws on the first one it cannot
 * find; otherwise the private constructor stores the views in final fields.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.galdefen.recite.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView courseButton;

  @NonNull
  public final TextView homeButton;

  @NonNull
  public final QMUIRoundButton isLiving;

  @NonNull
  public final ViewPager mainViewPager;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull View bottomDivider,
      @NonNull TextView courseButton, @NonNull TextView homeButton,
      @NonNull QMUIRoundButton isLiving, @NonNull ViewPager mainViewPager) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomDivider = bottomDivider;
    this.courseButton = courseButton;
    this.homeButton = homeButton;
    this.isLiving = isLiving;
    this.mainViewPager = mainViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached and without any parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attachment happens below, so that bind receives the
    // inflated root; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block.
    int id;
    missingId: {
      // The order only decides which id gets reported: the first absent view in this sequence ends
      // the search, and later ones are not looked up.
      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.course_button;
      TextView courseButton = rootView.findViewById(id);
      if (courseButton == null) {
        break missingId;
      }

      id = R.id.home_button;
      TextView homeButton = rootView.findViewById(id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.is_living;
      QMUIRoundButton isLiving = rootView.findViewById(id);
      if (isLiving == null) {
        break missingId;
      }

      id = R.id.main_view_pager;
      ViewPager mainViewPager = rootView.findViewById(id);
      if (mainViewPager == null) {
        break missingId;
      }

      // If the layout's root is not a ConstraintLayout, this cast throws ClassCastException
      // instead of the missing-view exception.
      return new FragmentMainBinding((ConstraintLayout) rootView, bottomBar, bottomDivider,
          courseButton, homeButton, isLiving, mainViewPager);
    }
    // id holds the id of the failed lookup. For example, it is R.id.is_living when that button was
    // the first view absent, so the message names is_living.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
