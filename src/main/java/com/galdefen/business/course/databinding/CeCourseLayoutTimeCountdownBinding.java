/*
 * Holds direct references to the five TextViews of a countdown layout whose root is a
 * LinearLayout, so callers can set their text without repeated lookups. Both inflate methods end
 * in bind, and bind can also be called on a view tree that already exists. It either returns an
 * instance with every field set or throws, so no field is null afterward.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

/**
 * A view binding class for the layout "ce_course_layout_time_countdown.xml".
 */
public final class CeCourseLayoutTimeCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countdownTime;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView minute;

  @NonNull
  public final TextView second;

  private CeCourseLayoutTimeCountdownBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countdownTime, @NonNull TextView day, @NonNull TextView hour,
      @NonNull TextView minute, @NonNull TextView second) {
    this.rootView = rootView;
    this.countdownTime = countdownTime;
    this.day = day;
    this.hour = hour;
    this.minute = minute;
    this.second = second;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeCourseLayoutTimeCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeCourseLayoutTimeCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout's own root rather than the
    // parent, and bind needs that root. Parent is still passed so the root's layout parameters are
    // resolved against it. Because attaching is done by hand, attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ce_course_layout_time_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeCourseLayoutTimeCountdownBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id in this order that
    // was not found. For example, if day and second are both absent, day is reported.
    missingId: {
      id = R.id.countdownTime;
      TextView countdownTime = rootView.findViewById(id);
      if (countdownTime == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.hour;
      TextView hour = rootView.findViewById(id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.minute;
      TextView minute = rootView.findViewById(id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.second;
      TextView second = rootView.findViewById(id);
      if (second == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new CeCourseLayoutTimeCountdownBinding((LinearLayout) rootView, countdownTime, day,
          hour, minute, second);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
