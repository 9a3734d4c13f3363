/*
 * Binds vod_point_teacher_fragment, a FrameLayout root whose children are an ImageView with id
 * empty, a LoadingAnimationView with id loading, a RecyclerView and a retry_button TextView.
 * inflate produces the view tree and hands the root to bind. bind resolves every child or throws,
 * so a holder that is built always has all four fields set. The field set and lookup order match
 * VideoPointMineFragmentBinding, though each class reads its own layout.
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

public final class VodPointTeacherFragmentBinding implements ViewBinding {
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

  private VodPointTeacherFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView empty,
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
  public static VodPointTeacherFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload gives no parent, so the root is inflated without container
    // layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodPointTeacherFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vod_point_teacher_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodPointTeacherFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order is empty, loading, recycler_view, retry_button. A layout missing only loading ends
    // with id equal to R.id.loading, and the thrown message names it.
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

      // The root cast requires a FrameLayout root in the layout file.
      return new VodPointTeacherFragmentBinding((FrameLayout) rootView, empty, loading,
          recyclerView, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
