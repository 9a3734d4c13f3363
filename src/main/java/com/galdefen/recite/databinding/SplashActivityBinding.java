/*
 * Binds splash_activity's single ImageView, login_image, under a ConstraintLayout root. inflate
 * produces the tree and passes it to bind, which checks for the image and wraps both views. With
 * only one child there is no labeled block, so the check throws directly.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;

public final class SplashActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginImage;

  private SplashActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView loginImage) {
    this.rootView = rootView;
    this.loginImage = loginImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching yield a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    // Passing attachToParent as true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    int id = R.id.login_image;
    ImageView loginImage = rootView.findViewById(id);
    if (loginImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must itself be a ConstraintLayout, or this cast throws a ClassCastException.
    return new SplashActivityBinding((ConstraintLayout) rootView, loginImage);
  }
}
