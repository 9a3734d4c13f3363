/*
 * View binding for the image_image_item layout. It holds a FrameLayout root with an error
 * TextView, a ProgressBar and a PhotoView. inflate builds the layout without attaching it, adds it
 * to the parent when asked, and hands it to bind. bind finds each child by id and throws a
 * NullPointerException naming the first missing one.
 */
package com.galdefen.android.image.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.galdefen.android.image.R;

public final class ImageImageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final PhotoView photoView;

  /**
   * Reached only from bind, after every child view has been found.
   */
  private ImageImageItemBinding(@NonNull FrameLayout rootView, @NonNull TextView errorText,
      @NonNull ProgressBar loading, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.loading = loading;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout params have nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done separately, so the returned root
    // is the inflated view and not the parent.
    View root = inflater.inflate(R.layout.image_image_item, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageImageItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error path after a break names the view that was
    // missing.
    int id;
    // A labelled block: any missing view breaks out to the error path, while finding all three
    // returns the binding.
    missingId: {
      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a FrameLayout.
      return new ImageImageItemBinding((FrameLayout) rootView, errorText, loading, photoView);
    }
    // Converts the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
