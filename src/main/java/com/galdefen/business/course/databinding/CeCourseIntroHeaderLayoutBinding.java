/*
 * Binds the ce_course_intro_header_layout layout, the largest here, with ten children under a
 * ConstraintLayout root. inflate builds the tree and bind resolves each child by ID in field
 * order. The private constructor stores them only once all are found. Two of the children are
 * ConstraintLayout Group helpers rather than visible widgets, so showing or hiding them also
 * changes the views they reference.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CeCourseIntroHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView courseDesc;

  @NonNull
  public final TextView courseDescTv;

  @NonNull
  public final TextView courseName;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references. Changing
   * descGroup's visibility can hide or show views that are not held in this field.
   */
  @NonNull
  public final Group descGroup;

  @NonNull
  public final TextView number;

  /**
   * This is also a Group, so its visibility spreads to its referenced views, just as descGroup's
   * does.
   */
  @NonNull
  public final Group numberGroup;

  @NonNull
  public final TextView numberTv;

  /**
   * This is a LinearLayout container; the XML element with ID task_content must be one or a
   * subclass of it.
   */
  @NonNull
  public final LinearLayout taskContent;

  @NonNull
  public final TextView taskDesc;

  /**
   * The constructor is private and called only from bind, after all ten lookups return non-null.
   */
  private CeCourseIntroHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgImage, @NonNull TextView courseDesc, @NonNull TextView courseDescTv,
      @NonNull TextView courseName, @NonNull Group descGroup, @NonNull TextView number,
      @NonNull Group numberGroup, @NonNull TextView numberTv, @NonNull LinearLayout taskContent,
      @NonNull TextView taskDesc) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.courseDesc = courseDesc;
    this.courseDescTv = courseDescTv;
    this.courseName = courseName;
    this.descGroup = descGroup;
    this.number = number;
    this.numberGroup = numberGroup;
    this.numberTv = numberTv;
    this.taskContent = taskContent;
    this.taskDesc = taskDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCourseIntroHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseIntroHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the layout parameters. Attaching is done below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ce_course_intro_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseIntroHeaderLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each ID is assigned to id before its lookup so that the failure path can name it. The ten
      // checks run in the order of the fields.
      id = R.id.bg_image;
      ImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.course_desc;
      TextView courseDesc = rootView.findViewById(id);
      if (courseDesc == null) {
        break missingId;
      }

      id = R.id.course_desc_tv;
      TextView courseDescTv = rootView.findViewById(id);
      if (courseDescTv == null) {
        break missingId;
      }

      id = R.id.course_name;
      TextView courseName = rootView.findViewById(id);
      if (courseName == null) {
        break missingId;
      }

      // Groups are looked up like any other view; one missing from the XML stops binding just as a
      // missing text view does.
      id = R.id.desc_group;
      Group descGroup = rootView.findViewById(id);
      if (descGroup == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.number_group;
      Group numberGroup = rootView.findViewById(id);
      if (numberGroup == null) {
        break missingId;
      }

      id = R.id.number_tv;
      TextView numberTv = rootView.findViewById(id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.task_content;
      LinearLayout taskContent = rootView.findViewById(id);
      if (taskContent == null) {
        break missingId;
      }

      id = R.id.task_desc;
      TextView taskDesc = rootView.findViewById(id);
      if (taskDesc == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a root that is not a ConstraintLayout fails
      // here with ClassCastException rather than as a missing view.
      return new CeCourseIntroHeaderLayoutBinding((ConstraintLayout) rootView, bgImage, courseDesc,
          courseDescTv, courseName, descGroup, number, numberGroup, numberTv, taskContent, taskDesc);
    }
    // For example, if number_group and task_desc are both absent, id still equals
    // R.id.number_group when the loop of checks stops, so only number_group is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
