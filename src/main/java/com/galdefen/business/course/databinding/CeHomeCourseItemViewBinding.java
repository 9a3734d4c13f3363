/*
 * Binds the home course item layout, whose root is a PressAlphaParent, to six typed child fields.
 * inflate builds the tree and calls bind. bind checks the children in a fixed order (count, date,
 * icon, image, tagLayout, title), each time storing the id it is about to look up, and leaves the
 * labeled block at the first one missing. It builds the binding only when all six are found, so no
 * field of a returned instance is null.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.galdefen.business.course.R;
import com.galdefen.business.course.recommend.TagLinearLayout;
import com.edu.todo.ielts.framework.views.PressAlphaParent;

public final class CeHomeCourseItemViewBinding implements ViewBinding {
  @NonNull
  private final PressAlphaParent rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final QMUIRadiusImageView2 image;

  @NonNull
  public final TagLinearLayout tagLayout;

  @NonNull
  public final TextView title;

  private CeHomeCourseItemViewBinding(@NonNull PressAlphaParent rootView, @NonNull TextView count,
      @NonNull TextView date, @NonNull ImageView icon, @NonNull QMUIRadiusImageView2 image,
      @NonNull TagLinearLayout tagLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.date = date;
    this.icon = icon;
    this.image = image;
    this.tagLayout = tagLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public PressAlphaParent getRoot() {
    return rootView;
  }

  @NonNull
  public static CeHomeCourseItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeHomeCourseItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. False keeps the return value as the inflated root.
    View root = inflater.inflate(R.layout.ce_home_course_item_view, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeHomeCourseItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if count and date are found but icon is not, id is R.id.icon at the break and the
    // exception names that id. image, tag_layout and title are never looked up.
    missingId: {
      id = R.id.count;
      TextView count = (TextView) rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      // A view with this id of another type throws ClassCastException rather than reaching the
      // null check.
      QMUIRadiusImageView2 image = (QMUIRadiusImageView2) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      TagLinearLayout tagLayout = (TagLinearLayout) rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a
      // PressAlphaParent.
      return new CeHomeCourseItemViewBinding((PressAlphaParent) rootView, count, date, icon, image,
          tagLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
