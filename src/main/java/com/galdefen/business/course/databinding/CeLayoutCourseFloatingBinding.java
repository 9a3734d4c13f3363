/*
 * Maps the course floating layout to three typed fields on a ConstraintLayout root. inflate
 * produces the tree, and bind finds count_kejie, icon and kechengbiao in that order. It throws at
 * the first one absent, so a returned binding has all three set.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CeLayoutCourseFloatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countKejie;

  @NonNull
  public final View icon;

  @NonNull
  public final TextView kechengbiao;

  private CeLayoutCourseFloatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countKejie, @NonNull View icon, @NonNull TextView kechengbiao) {
    this.rootView = rootView;
    this.countKejie = countKejie;
    this.icon = icon;
    this.kechengbiao = kechengbiao;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeLayoutCourseFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeLayoutCourseFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching, if asked, happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ce_layout_course_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeLayoutCourseFloatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.count_kejie;
      TextView countKejie = (TextView) rootView.findViewById(id);
      if (countKejie == null) {
        break missingId;
      }

      id = R.id.icon;
      // icon is kept as a plain View, so no cast is made and any view type with this id is
      // accepted.
      View icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.kechengbiao;
      TextView kechengbiao = (TextView) rootView.findViewById(id);
      if (kechengbiao == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even when all
      // children were found.
      return new CeLayoutCourseFloatingBinding((ConstraintLayout) rootView, countKejie, icon,
          kechengbiao);
    }
    // Reached only through a break, with id set to the lookup that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
