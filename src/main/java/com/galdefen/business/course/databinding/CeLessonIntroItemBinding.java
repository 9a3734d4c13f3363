/*
 * Binds the lesson intro item layout, rooted in a RelativeLayout, to seven child views: six
 * TextViews and a nested RelativeLayout named rl. The inflate overloads create the tree and call
 * bind. bind resolves the children in field order and stops at the first absent one with an
 * exception naming it, so a returned binding always has every field set.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CeLessonIntroItemBinding implements ViewBinding {
  /**
   * rl is found by id lookup, while rootView is the root passed to bind. They are the same object
   * only if the root itself carries that id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView mianfei;

  @NonNull
  public final TextView pian;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final TextView time;

  private CeLessonIntroItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull TextView day, @NonNull TextView mianfei, @NonNull TextView pian,
      @NonNull RelativeLayout rl, @NonNull TextView teacher, @NonNull TextView time) {
    this.rootView = rootView;
    this.date = date;
    this.day = day;
    this.mianfei = mianfei;
    this.pian = pian;
    this.rl = rl;
    this.teacher = teacher;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeLessonIntroItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeLessonIntroItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated root, and parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.ce_lesson_intro_item, parent, false);
    // The root is added only here. A true flag with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeLessonIntroItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with date, day and mianfei present but pian absent, the break leaves id equal to
    // R.id.pian, and rl, teacher and time are never searched.
    missingId: {
      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = (TextView) rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.mianfei;
      TextView mianfei = (TextView) rootView.findViewById(id);
      if (mianfei == null) {
        break missingId;
      }

      id = R.id.pian;
      TextView pian = (TextView) rootView.findViewById(id);
      if (pian == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = (RelativeLayout) rootView.findViewById(id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.teacher;
      TextView teacher = (TextView) rootView.findViewById(id);
      if (teacher == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new CeLessonIntroItemBinding((RelativeLayout) rootView, date, day, mianfei, pian, rl,
          teacher, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
