/*
 * View binding for the image_image_preview_activity layout. It exposes a ViewPager and an
 * indicator TextView under a ConstraintLayout root. inflate inflates detached, attaches to the
 * parent only on request, then delegates to bind. bind resolves both children by id or throws a
 * NullPointerException that names the missing one.
 */
package com.galdefen.android.image.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galdefen.android.image.R;

public final class ImageImagePreviewActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager imageViewPager;

  @NonNull
  public final TextView indicator;

  /**
   * Only bind calls this, once both child views are known to be present.
   */
  private ImageImagePreviewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager imageViewPager, @NonNull TextView indicator) {
    this.rootView = rootView;
    this.imageViewPager = imageViewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageImagePreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageImagePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root. The parent is used only to
    // build layout params.
    View root = inflater.inflate(R.layout.image_image_preview_activity, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageImagePreviewActivityBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so a break reports the right resource name.
    int id;
    // Breaking from this block skips the return and falls into the exception below.
    missingId: {
      id = R.id.image_view_pager;
      ViewPager imageViewPager = rootView.findViewById(id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws.
      return new ImageImagePreviewActivityBinding((ConstraintLayout) rootView, imageViewPager,
          indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
