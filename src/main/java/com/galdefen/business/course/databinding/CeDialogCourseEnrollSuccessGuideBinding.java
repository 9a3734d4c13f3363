/*
 * Binds a dialog layout with a ConstraintLayout root holding two image views and a text view found
 * by id. Callers inflate through one of the inflate methods or call bind on an existing tree. bind
 * returns an instance only after all three lookups succeed; otherwise it throws, naming the absent
 * id.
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

/**
 * A view binding class for the layout "ce_dialog_course_enroll_success_guide.xml".
 */
public final class CeDialogCourseEnrollSuccessGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final AppCompatTextView copyWechatId;

  @NonNull
  public final AppCompatImageView guideImage;

  /**
   * Refers to the same object as the private root, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private CeDialogCourseEnrollSuccessGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeBtn, @NonNull AppCompatTextView copyWechatId,
      @NonNull AppCompatImageView guideImage, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.copyWechatId = copyWechatId;
    this.guideImage = guideImage;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeDialogCourseEnrollSuccessGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeDialogCourseEnrollSuccessGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflated root as the return value for bind, while parent still
    // supplies layout parameters. Attaching by hand requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ce_dialog_course_enroll_success_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeDialogCourseEnrollSuccessGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so leaving the block by break carries the absent id to the error
    // path. closeBtn is checked first, then copyWechatId, then guideImage.
    missingId: {
      id = R.id.closeBtn;
      AppCompatImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.copyWechatId;
      AppCompatTextView copyWechatId = rootView.findViewById(id);
      if (copyWechatId == null) {
        break missingId;
      }

      id = R.id.guideImage;
      AppCompatImageView guideImage = rootView.findViewById(id);
      if (guideImage == null) {
        break missingId;
      }

      // rootLayout needs no lookup because it is the root itself. This cast, like the one in the
      // return, throws ClassCastException if the view is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new CeDialogCourseEnrollSuccessGuideBinding((ConstraintLayout) rootView, closeBtn,
          copyWechatId, guideImage, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
