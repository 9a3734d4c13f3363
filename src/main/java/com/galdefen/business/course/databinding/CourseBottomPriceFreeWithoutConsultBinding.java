/*
 * Binds the free-price bottom bar layout to typed fields on a ConstraintLayout root. bind takes
 * bottom from the root itself and looks up the four other views by id in order, leaving the
 * labeled block at the first missing one. The inflate overloads build the tree and defer to bind.
 * A returned binding has no null field, and bottom is always the same object as getRoot().
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CourseBottomPriceFreeWithoutConsultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final TextView freeEnrollButton;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView realPrice;

  @NonNull
  public final AppCompatTextView saleState;

  private CourseBottomPriceFreeWithoutConsultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottom, @NonNull TextView freeEnrollButton,
      @NonNull LinearLayout priceLayout, @NonNull TextView realPrice,
      @NonNull AppCompatTextView saleState) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.freeEnrollButton = freeEnrollButton;
    this.priceLayout = priceLayout;
    this.realPrice = realPrice;
    this.saleState = saleState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseBottomPriceFreeWithoutConsultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseBottomPriceFreeWithoutConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent for layout params only and returns the new
    // root.
    View root = inflater.inflate(R.layout.course_bottom_price_free_without_consult, parent, false);
    // A null parent with attachToParent true throws when adding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseBottomPriceFreeWithoutConsultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // bottom is the root, not a child, so it is cast before any lookup and never triggers the
      // missing-view path. A non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout bottom = (ConstraintLayout) rootView;

      id = R.id.freeEnrollButton;
      TextView freeEnrollButton = (TextView) rootView.findViewById(id);
      if (freeEnrollButton == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = (LinearLayout) rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.realPrice;
      TextView realPrice = (TextView) rootView.findViewById(id);
      if (realPrice == null) {
        break missingId;
      }

      id = R.id.saleState;
      // saleState must be an AppCompatTextView, a narrower type than the other text fields. A
      // plain TextView under this id throws ClassCastException.
      AppCompatTextView saleState = (AppCompatTextView) rootView.findViewById(id);
      if (saleState == null) {
        break missingId;
      }

      return new CourseBottomPriceFreeWithoutConsultBinding((ConstraintLayout) rootView, bottom,
          freeEnrollButton, priceLayout, realPrice, saleState);
    }
    // id names the first of freeEnrollButton, priceLayout, realPrice and saleState that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
