/*
 * Binds the live_layout_start_countdown resource, a LinearLayout root with four AppCompatTextView
 * children named hour, minute, second and tips. The inflate overloads build the layout and pass
 * its root to bind. bind requires all four ids and throws a NullPointerException naming the first
 * one that is absent.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveLayoutStartCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView hour;

  @NonNull
  public final AppCompatTextView minute;

  @NonNull
  public final AppCompatTextView second;

  @NonNull
  public final AppCompatTextView tips;

  private LiveLayoutStartCountdownBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView hour, @NonNull AppCompatTextView minute,
      @NonNull AppCompatTextView second, @NonNull AppCompatTextView tips) {
    this.rootView = rootView;
    this.hour = hour;
    this.minute = minute;
    this.second = second;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLayoutStartCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLayoutStartCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView makes the return value the
    // layout root, which bind needs; parent is dereferenced only when attaching.
    View root = inflater.inflate(R.layout.live_layout_start_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLayoutStartCountdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hour;
      // findViewById infers its type from the assignment, so a view with this id that is not an
      // AppCompatTextView throws ClassCastException rather than taking the missing-id path.
      AppCompatTextView hour = rootView.findViewById(id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.minute;
      AppCompatTextView minute = rootView.findViewById(id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.second;
      AppCompatTextView second = rootView.findViewById(id);
      if (second == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new LiveLayoutStartCountdownBinding((LinearLayout) rootView, hour, minute, second,
          tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
