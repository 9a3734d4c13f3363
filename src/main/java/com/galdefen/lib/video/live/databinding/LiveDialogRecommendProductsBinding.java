/*
 * Gives typed access to the views of the live_dialog_recommend_products layout: a background view,
 * a bottom container, a close button, a RecyclerView, a StateFrameLayout and a title. The inflate
 * methods create the layout and always finish through bind. bind finds each child by id and either
 * returns one instance holding them all or throws with the name of the first absent id. Callers
 * then use the fields directly and get the root ConstraintLayout from getRoot.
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

public final class LiveDialogRecommendProductsBinding implements ViewBinding {
  /**
   * Private because the ViewBinding contract exposes the root through getRoot, which returns it as
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateFrameLayout stateFrame;

  @NonNull
  public final TextView title;

  private LiveDialogRecommendProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView, @NonNull ConstraintLayout bottomContainer,
      @NonNull ImageView closeBtn, @NonNull RecyclerView recyclerView,
      @NonNull StateFrameLayout stateFrame, @NonNull TextView title) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.bottomContainer = bottomContainer;
    this.closeBtn = closeBtn;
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
  public static LiveDialogRecommendProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must place the returned root
    // into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogRecommendProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. The attachToParent flag is handled by the
    // explicit addView below, which requires parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.live_dialog_recommend_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogRecommendProductsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Views are checked in the order bgView, bottom_container, closeBtn, recyclerView, stateFrame,
    // title. Only the first missing one is reported: if recyclerView and title are both absent,
    // the exception names recyclerView.
    missingId: {
      id = R.id.bgView;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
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

      // A root that is not a ConstraintLayout fails here with ClassCastException instead of the
      // missing-view exception.
      return new LiveDialogRecommendProductsBinding((ConstraintLayout) rootView, bgView,
          bottomContainer, closeBtn, recyclerView, stateFrame, title);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
