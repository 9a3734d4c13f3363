/*
 * Binds the ce_course_contract_assistant_dialog layout: two image views and one text view under a
 * ConstraintLayout root. inflate creates the tree and bind resolves the three children by ID in
 * order. The root is cast only when the instance is built, so the view lookups are checked before
 * the root type.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CeCourseContractAssistantDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView joinAssistantButton;

  /**
   * The constructor is private, so bind is the only caller, and each argument is already known to
   * be non-null.
   */
  private CeCourseContractAssistantDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView guideImage,
      @NonNull TextView joinAssistantButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.guideImage = guideImage;
    this.joinAssistantButton = joinAssistantButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCourseContractAssistantDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseContractAssistantDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only guides layout parameters. The explicit add
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ce_course_contract_assistant_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseContractAssistantDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The resource names are snake case while the fields are camel case. Renaming an ID in the
      // XML must be mirrored in these constants.
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guide_image;
      ImageView guideImage = rootView.findViewById(id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.join_assistant_button;
      TextView joinAssistantButton = rootView.findViewById(id);
      if (joinAssistantButton == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups. A root that is not a ConstraintLayout
      // passes every check and then throws ClassCastException.
      return new CeCourseContractAssistantDialogBinding((ConstraintLayout) rootView, closeButton,
          guideImage, joinAssistantButton);
    }
    // id still holds the failed lookup's ID. If guide_image is missing, the message names
    // guide_image, and join_assistant_button is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
