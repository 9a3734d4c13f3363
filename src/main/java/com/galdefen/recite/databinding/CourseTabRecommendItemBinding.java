/*
 * Binds the course_tab_recommend_item layout, whose root must be a PressAlphaParent, to typed
 * fields for its desc, image and title views. Instances come from inflate, which inflates the
 * layout and then calls bind, or from calling bind directly on an existing tree.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.galdefen.recite.R;
import com.galdefen.recite.service.view.PressAlphaParent;

public final class CourseTabRecommendItemBinding implements ViewBinding {
  @NonNull
  private final PressAlphaParent rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final QMUIRadiusImageView2 image;

  @NonNull
  public final TextView title;

  private CourseTabRecommendItemBinding(@NonNull PressAlphaParent rootView, @NonNull TextView desc,
      @NonNull QMUIRadiusImageView2 image, @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public PressAlphaParent getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseTabRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseTabRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.course_tab_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseTabRecommendItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = (TextView) rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      QMUIRadiusImageView2 image = (QMUIRadiusImageView2) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a PressAlphaParent. Each cast on a
      // findViewById result above likewise throws if the view with that ID has another type.
      return new CourseTabRecommendItemBinding((PressAlphaParent) rootView, desc, image, title);
    }
    // Reached only through a break; getResourceName turns the failed ID into a readable name, such
    // as package:id/image, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
