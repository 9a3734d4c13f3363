/*
 * Binds the ce_course_header layout, whose root is a RelativeLayout, not a ConstraintLayout.
 * inflate builds the tree and hands the root to bind. bind resolves eight children by ID, and the
 * private constructor stores them with the root. One child is a PressAlphaTextView from
 * com.galdefen.recite.service.view, so the XML element with that ID must be of that type.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;
import com.galdefen.recite.service.view.PressAlphaTextView;

public final class CeCourseHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RelativeLayout kechengBg;

  @NonNull
  public final AppCompatTextView kechengName;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final RelativeLayout rl;

  /**
   * The layout element with ID study must be a PressAlphaTextView or a subclass of it, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PressAlphaTextView study;

  @NonNull
  public final LinearLayout toVocabularyMiniProgram;

  /**
   * The constructor is private, so only bind builds instances, after every one of the eight views
   * is found.
   */
  private CeCourseHeaderBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView date,
      @NonNull AppCompatImageView image, @NonNull RelativeLayout kechengBg,
      @NonNull AppCompatTextView kechengName, @NonNull AppCompatTextView name,
      @NonNull RelativeLayout rl, @NonNull PressAlphaTextView study,
      @NonNull LinearLayout toVocabularyMiniProgram) {
    this.rootView = rootView;
    this.date = date;
    this.image = image;
    this.kechengBg = kechengBg;
    this.kechengName = kechengName;
    this.name = name;
    this.rl = rl;
    this.study = study;
    this.toVocabularyMiniProgram = toVocabularyMiniProgram;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCourseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's XML layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only. Attaching is a separate addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ce_course_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookups run in field order. The first null stops the search and fixes which ID is
      // reported.
      id = R.id.date;
      AppCompatTextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The IDs kecheng_bg and kecheng_name are snake case, unlike their fields, so an XML rename
      // must be matched here.
      id = R.id.kecheng_bg;
      RelativeLayout kechengBg = rootView.findViewById(id);
      if (kechengBg == null) {
        break missingId;
      }

      id = R.id.kecheng_name;
      AppCompatTextView kechengName = rootView.findViewById(id);
      if (kechengName == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = rootView.findViewById(id);
      if (rl == null) {
        break missingId;
      }

      // Typed to the custom PressAlphaTextView; a plain TextView under this ID would throw
      // ClassCastException here.
      id = R.id.study;
      PressAlphaTextView study = rootView.findViewById(id);
      if (study == null) {
        break missingId;
      }

      id = R.id.toVocabularyMiniProgram;
      LinearLayout toVocabularyMiniProgram = rootView.findViewById(id);
      if (toVocabularyMiniProgram == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root of another type fails with
      // ClassCastException only once all eight children exist.
      return new CeCourseHeaderBinding((RelativeLayout) rootView, date, image, kechengBg,
          kechengName, name, rl, study, toVocabularyMiniProgram);
    }
    // For example, if only toVocabularyMiniProgram is absent, id still equals
    // R.id.toVocabularyMiniProgram and its full resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
