/*
 * Gives typed access to the number TextView of view_number_indicator, whose root is a
 * ConstraintLayout. Callers get an instance from inflate, which builds the tree and calls bind, or
 * they call bind on an existing tree. bind throws if number is absent.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;

public final class ViewNumberIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView number;

  private ViewNumberIndicatorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView number) {
    this.rootView = rootView;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNumberIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNumberIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached afterwards when requested,
    // which needs the parent to be non-null.
    View root = inflater.inflate(R.layout.view_number_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNumberIndicatorBinding bind(@NonNull View rootView) {
    int id = R.id.number;
    TextView number = rootView.findViewById(id);
    if (number == null) {
      // The message names the resource rather than the raw integer ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fails with a ClassCastException if the root is not a ConstraintLayout.
    return new ViewNumberIndicatorBinding((ConstraintLayout) rootView, number);
  }
}
