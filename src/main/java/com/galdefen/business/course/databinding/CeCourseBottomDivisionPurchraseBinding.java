/*
 * Holds typed, non-null references to the views of the ce_course_bottom_division_purchrase layout.
 * Both inflate overloads end in bind, which finds each child by resource ID and calls the private
 * constructor only after every lookup succeeds, so a built instance never holds a missing view.
 * The root must be a ConstraintLayout, and it is stored twice: as the private rootView returned by
 * getRoot and as the public bottom field.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CeCourseBottomDivisionPurchraseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final ConstraintLayout bottom;

  /**
   * The field is typed as an image view, so the layout's consultLayout element must be an
   * AppCompatImageView or a subclass of it. Otherwise the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView consultLayout;

  @NonNull
  public final AppCompatTextView discountPrice;

  @NonNull
  public final AppCompatTextView enrollButton;

  @NonNull
  public final AppCompatTextView limitedTime;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final AppCompatTextView realPrice;

  /**
   * The constructor is private, so instances come only from bind, after each view has been checked
   * for null.
   */
  private CeCourseBottomDivisionPurchraseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottom, @NonNull AppCompatImageView consultLayout,
      @NonNull AppCompatTextView discountPrice, @NonNull AppCompatTextView enrollButton,
      @NonNull AppCompatTextView limitedTime, @NonNull ConstraintLayout priceLayout,
      @NonNull AppCompatTextView realPrice) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.consultLayout = consultLayout;
    this.discountPrice = discountPrice;
    this.enrollButton = enrollButton;
    this.limitedTime = limitedTime;
    this.priceLayout = priceLayout;
    this.realPrice = realPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCourseBottomDivisionPurchraseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseBottomDivisionPurchraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // parent without adding the view. The view is added below only when asked, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.ce_course_bottom_division_purchrase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseBottomDivisionPurchraseBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root doubles as the bottom view. A root that is not a ConstraintLayout throws
      // ClassCastException here, before any child lookup runs.
      ConstraintLayout bottom = (ConstraintLayout) rootView;

      id = R.id.consultLayout;
      AppCompatImageView consultLayout = rootView.findViewById(id);
      if (consultLayout == null) {
        break missingId;
      }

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

      // The resource names limited_time and real_price are snake case while their fields are camel
      // case, so renaming either in the XML must be matched in these constants.
      id = R.id.limited_time;
      AppCompatTextView limitedTime = rootView.findViewById(id);
      if (limitedTime == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      ConstraintLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.real_price;
      AppCompatTextView realPrice = rootView.findViewById(id);
      if (realPrice == null) {
        break missingId;
      }

      return new CeCourseBottomDivisionPurchraseBinding((ConstraintLayout) rootView, bottom,
          consultLayout, discountPrice, enrollButton, limitedTime, priceLayout, realPrice);
    }
    // id still holds the ID of the failed lookup, because each step assigns it before searching.
    // If discountPrice is absent, the message names discountPrice even when later views are also
    // absent, since the lookups stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets this exception rather than a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
