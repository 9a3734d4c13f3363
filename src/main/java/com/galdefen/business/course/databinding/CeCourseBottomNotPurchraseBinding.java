/*
 * Wraps the ce_course_bottom_not_purchrase layout in one object. inflate builds the view tree,
 * bind resolves five child views by ID in a fixed order, and the private constructor stores them
 * together with the root. The root must be a ConstraintLayout and also serves as the bottom field;
 * consultLayout and priceLayout are LinearLayouts.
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

public final class CeCourseBottomNotPurchraseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same view as rootView; bind casts the root once and passes it in both positions.
   */
  @NonNull
  public final ConstraintLayout bottom;

  /**
   * The layout element with this ID must be a LinearLayout or a subclass of it, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout consultLayout;

  @NonNull
  public final AppCompatTextView discountPrice;

  @NonNull
  public final AppCompatTextView enrollButton;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final AppCompatTextView realPrice;

  /**
   * The constructor is reached only from bind, so every argument has already passed a null check.
   */
  private CeCourseBottomNotPurchraseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottom, @NonNull LinearLayout consultLayout,
      @NonNull AppCompatTextView discountPrice, @NonNull AppCompatTextView enrollButton,
      @NonNull LinearLayout priceLayout, @NonNull AppCompatTextView realPrice) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.consultLayout = consultLayout;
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
  public static CeCourseBottomNotPurchraseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseBottomNotPurchraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the parent only shapes the layout
    // parameters. The explicit addView below does the attaching, and it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.ce_course_bottom_not_purchrase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseBottomNotPurchraseBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast fails with ClassCastException before any lookup if the root is not a
      // ConstraintLayout.
      ConstraintLayout bottom = (ConstraintLayout) rootView;

      id = R.id.consultLayout;
      LinearLayout consultLayout = rootView.findViewById(id);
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

      // The lookups run in field order. If both priceLayout and realPrice are missing, only
      // priceLayout is reported.
      id = R.id.priceLayout;
      LinearLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      // The camel-case ID realPrice must match the XML exactly.
      id = R.id.realPrice;
      AppCompatTextView realPrice = rootView.findViewById(id);
      if (realPrice == null) {
        break missingId;
      }

      return new CeCourseBottomNotPurchraseBinding((ConstraintLayout) rootView, bottom, consultLayout,
          discountPrice, enrollButton, priceLayout, realPrice);
    }
    // Resolves the last assigned id to its full resource name, so the message identifies the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
