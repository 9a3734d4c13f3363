/*
 * Holds typed references to the views of the item_kebiao layout, so callers do not have to look up
 * IDs repeatedly. Either inflate overload builds the view tree and hands it to bind. bind can also
 * be called directly on a tree inflated elsewhere. It finds each child by ID and builds the
 * instance through the private constructor. Every field is final and set once, so an instance
 * reflects only the tree it was bound to. The root must be a PressAlphaParent, and a failed lookup
 * ends binding with an exception rather than a partly filled binding.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.galdefen.recite.R;
import com.galdefen.recite.main.course.RoundedCornersFrameLayout;
import com.galdefen.recite.service.view.PressAlphaParent;

public final class ItemKebiaoBinding implements ViewBinding {
  @NonNull
  private final PressAlphaParent rootView;

  @NonNull
  public final TextView banji;

  @NonNull
  public final ImageView gif;

  @NonNull
  public final QMUIRadiusImageView image;

  @NonNull
  public final TextView kejieshu;

  /**
   * A second PressAlphaParent found inside the tree, distinct from the root that getRoot returns.
   */
  @NonNull
  public final PressAlphaParent liveLl;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RoundedCornersFrameLayout roundCornerFrameLayout;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView time;

  @NonNull
  public final Space view;

  @NonNull
  public final Space view2;

  private ItemKebiaoBinding(@NonNull PressAlphaParent rootView, @NonNull TextView banji,
      @NonNull ImageView gif, @NonNull QMUIRadiusImageView image, @NonNull TextView kejieshu,
      @NonNull PressAlphaParent liveLl, @NonNull LinearLayout ll, @NonNull ProgressBar progress,
      @NonNull RoundedCornersFrameLayout roundCornerFrameLayout, @NonNull TextView state,
      @NonNull TextView time, @NonNull Space view, @NonNull Space view2) {
    this.rootView = rootView;
    this.banji = banji;
    this.gif = gif;
    this.image = image;
    this.kejieshu = kejieshu;
    this.liveLl = liveLl;
    this.ll = ll;
    this.progress = progress;
    this.roundCornerFrameLayout = roundCornerFrameLayout;
    this.state = state;
    this.time = time;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public PressAlphaParent getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static ItemKebiaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKebiaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can use it to build the
    // root's layout params without adding the root; any adding happens separately below.
    View root = inflater.inflate(R.layout.item_kebiao, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKebiaoBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed, so the code after the block knows which view to name.
    missingId: {
      id = R.id.banji;
      TextView banji = rootView.findViewById(id);
      if (banji == null) {
        break missingId;
      }

      id = R.id.gif;
      ImageView gif = rootView.findViewById(id);
      if (gif == null) {
        break missingId;
      }

      id = R.id.image;
      QMUIRadiusImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.kejieshu;
      TextView kejieshu = rootView.findViewById(id);
      if (kejieshu == null) {
        break missingId;
      }

      id = R.id.live_ll;
      PressAlphaParent liveLl = rootView.findViewById(id);
      if (liveLl == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.round_corner_frame_layout;
      RoundedCornersFrameLayout roundCornerFrameLayout = rootView.findViewById(id);
      if (roundCornerFrameLayout == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.view;
      Space view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      Space view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast to PressAlphaParent, so a root of another type fails here with a
      // ClassCastException even when every child was found.
      return new ItemKebiaoBinding((PressAlphaParent) rootView, banji, gif, image, kejieshu, liveLl,
          ll, progress, roundCornerFrameLayout, state, time, view, view2);
    }
    // getResourceName turns the numeric ID into its resource name, so a missing time view is
    // reported by the name of R.id.time rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
