/*
 * Binds the ce_course_bottom_not_purchrase_without_consult layout: four child views, with no
 * consultLayout among them. inflate creates the view tree and hands its root to bind. bind casts
 * the root to ConstraintLayout, looks up each child by ID, and builds the instance only when none
 * is missing.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CeCourseBottomNotPurchraseWithoutConsultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind uses the cast root for both.
   */
  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final AppCompatTextView discountPrice;

  @NonNull
  public final AppCompatTextView enrollButton;

  /**
   * A LinearLayout is expected here; the XML element with this ID must be one or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final AppCompatTextView realPrice;

  /**
   * The constructor is private, so bind is the only path that creates an instance, which keeps
   * every field non-null.
   */
  private CeCourseBottomNotPurchraseWithoutConsultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottom, @NonNull AppCompatTextView discountPrice,
      @NonNull AppCompatTextView enrollButton, @NonNull LinearLayout priceLayout,
      @NonNull AppCompatTextView realPrice) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.discountPrice = discountPrice;
    this.enrollButton = enrollButton;
    this.priceLayout = priceLayout;
    this.realPrice = realPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCourseBottomNotPurchraseWithoutConsultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the XML layout parameters of the root are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseBottomNotPurchraseWithoutConsultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only. Attaching happens separately below, and
    // only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.ce_course_bottom_not_purchrase_without_consult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseBottomNotPurchraseWithoutConsultBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast comes first, so a root of the wrong type throws ClassCastException before any
      // missing-view check.
      ConstraintLayout bottom = (ConstraintLayout) rootView;

      // Each step sets id before its lookup so that the failure path can name the exact view. With
      // discountPrice absent, the message names R.id.discountPrice.
      id = R.id.discountPrice;
      AppCompatTextView discountPrice = rootView.findViewById(id);
      if (discountPrice == null) {
        break missingId;
      }

      id = R.id.enrollButton;
      AppCompatTextView enrollButton = rootView.findViewById(id);
      if (enrollButton == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.realPrice;
      AppCompatTextView realPrice = rootView.findViewById(id);
      if (realPrice == null) {
        break missingId;
      }

      return new CeCourseBottomNotPurchraseWithoutConsultBinding((ConstraintLayout) rootView, bottom,
          discountPrice, enrollButton, priceLayout, realPrice);
    }
    // Turns the integer id into its package-qualified resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
