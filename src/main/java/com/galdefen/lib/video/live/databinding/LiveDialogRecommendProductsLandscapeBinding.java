/*
 * Binds the views of the live_dialog_recommend_products_landscape layout to typed final fields. It
 * holds the same six kinds of views as LiveDialogRecommendProductsBinding, except that a
 * left_container takes the place of bottom_container. Either inflate method creates the layout and
 * ends in bind. bind resolves every required id under the given root and fails fast on the first
 * absent view. The resulting instance only stores references, and getRoot hands back the root
 * ConstraintLayout.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.galdefen.lib.video.live.R;

public final class LiveDialogRecommendProductsLandscapeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. The public fields are views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ConstraintLayout leftContainer;

  /**
   * Declared as a RecyclerView, so bind's assignment casts whatever view carries R.id.recyclerView
   * and throws ClassCastException if it has another type.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateFrameLayout stateFrame;

  @NonNull
  public final TextView title;

  private LiveDialogRecommendProductsLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView, @NonNull ImageView closeBtn, @NonNull ConstraintLayout leftContainer,
      @NonNull RecyclerView recyclerView, @NonNull StateFrameLayout stateFrame,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.closeBtn = closeBtn;
    this.leftContainer = leftContainer;
    this.recyclerView = recyclerView;
    this.stateFrame = stateFrame;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogRecommendProductsLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is not attached and gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogRecommendProductsLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the root is added afterwards with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.live_dialog_recommend_products_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogRecommendProductsLandscapeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Unlike the portrait dialog, closeBtn is checked before left_container. When both are
    // missing, the message names closeBtn.
    missingId: {
      id = R.id.bgView;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.left_container;
      ConstraintLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateFrame;
      StateFrameLayout stateFrame = rootView.findViewById(id);
      if (stateFrame == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reaching this line means all six lookups returned views. The cast still requires the root
      // to be a ConstraintLayout.
      return new LiveDialogRecommendProductsLandscapeBinding((ConstraintLayout) rootView, bgView,
          closeBtn, leftContainer, recyclerView, stateFrame, title);
    }
    // id was set just before the failed lookup, so the message points at that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
