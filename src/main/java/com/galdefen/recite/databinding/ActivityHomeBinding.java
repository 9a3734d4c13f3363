/*
 * Binds the activity_home layout, a ConstraintLayout root holding one FragmentContainerView,
 * homeNavHost. Both inflate overloads end in bind, which looks up that single child and throws
 * NullPointerException naming its ID if the child is absent.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView homeNavHost;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView homeNavHost) {
    this.rootView = rootView;
    this.homeNavHost = homeNavHost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root layout params from the parent
    // without adding it; addView then attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.home_nav_host;
      FragmentContainerView homeNavHost = rootView.findViewById(id);
      if (homeNavHost == null) {
        break missingId;
      }

      // With its one child found, the root is cast to ConstraintLayout, so a layout with another
      // root class throws ClassCastException here.
      return new ActivityHomeBinding((ConstraintLayout) rootView, homeNavHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
