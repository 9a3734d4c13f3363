/*
 * Binds home_small_screen_ad: two child views found by id, plus the root, which is exposed twice,
 * through getRoot and through the public rootLayout field. bind looks up closeSmallAd and
 * smallAdImage in that order and throws on the first one missing.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.RoundImageView;
import com.galdefen.recite.R;

public final class HomeSmallScreenAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout closeSmallAd;

  /**
   * The same object as rootView. It is not looked up by id but taken from the root directly.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RoundImageView smallAdImage;

  private HomeSmallScreenAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout closeSmallAd, @NonNull ConstraintLayout rootLayout,
      @NonNull RoundImageView smallAdImage) {
    this.rootView = rootView;
    this.closeSmallAd = closeSmallAd;
    this.rootLayout = rootLayout;
    this.smallAdImage = smallAdImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSmallScreenAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSmallScreenAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_small_screen_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSmallScreenAdBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.closeSmallAd;
      FrameLayout closeSmallAd = rootView.findViewById(id);
      if (closeSmallAd == null) {
        break missingId;
      }

      // The root is cast here, between the two lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException only once closeSmallAd has been found; if closeSmallAd
      // is missing, the missing-view exception comes first.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.smallAdImage;
      RoundImageView smallAdImage = rootView.findViewById(id);
      if (smallAdImage == null) {
        break missingId;
      }

      // rootView is cast again here, and the result is the same object already held in rootLayout.
      return new HomeSmallScreenAdBinding((ConstraintLayout) rootView, closeSmallAd, rootLayout,
          smallAdImage);
    }
    // id is R.id.closeSmallAd or R.id.smallAdImage, whichever lookup failed; the cast in between
    // never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
