/*
 * Binds the video_point_mine_fragment layout: a FrameLayout root holding an empty ImageView, a
 * LoadingAnimationView named loading, a RecyclerView and a retry_button TextView. inflate produces
 * the tree, and bind resolves those four children in declaration order. It returns a holder with
 * one public final field per child, so code using it reads these fields instead of repeating
 * findViewById calls.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.LoadingAnimationView;
import com.galdefen.lib.video.R;

public final class VideoPointMineFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView empty;

  @NonNull
  public final LoadingAnimationView loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView retryButton;

  private VideoPointMineFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView empty,
      @NonNull LoadingAnimationView loading, @NonNull RecyclerView recyclerView,
      @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.empty = empty;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPointMineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPointMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches here. Attaching is done
    // just below and only on request, so bind always receives the inflated root itself rather than
    // the parent.
    View root = inflater.inflate(R.layout.video_point_mine_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPointMineFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run empty, loading, recycler_view, retry_button. With all but retry_button present,
    // id is R.id.retry_button on exit and that name goes into the exception.
    missingId: {
      id = R.id.empty;
      ImageView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingAnimationView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      return new VideoPointMineFragmentBinding((FrameLayout) rootView, empty, loading, recyclerView,
          retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
