/*
 * Wraps the views of the live_item_recommend_product layout: four AppCompatTextView fields and a
 * RoundImageView under a ConstraintLayout root. The inflate methods create one such layout and
 * hand it to bind. bind finds all five children by id or throws a NullPointerException naming the
 * first one absent. An instance only holds the found references and the root returned by getRoot.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.RoundImageView;
import com.galdefen.lib.video.live.R;

public final class LiveItemRecommendProductBinding implements ViewBinding {
  /**
   * Returned by getRoot. Nothing else in this class reads it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView currencyType;

  @NonNull
  public final AppCompatTextView discountPrice;

  @NonNull
  public final RoundImageView image;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final AppCompatTextView title;

  private LiveItemRecommendProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView currencyType, @NonNull AppCompatTextView discountPrice,
      @NonNull RoundImageView image, @NonNull AppCompatTextView price,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.currencyType = currencyType;
    this.discountPrice = discountPrice;
    this.image = image;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveItemRecommendProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false, so the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveItemRecommendProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true, the root is added
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.live_item_recommend_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveItemRecommendProductBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookup order is currencyType, discountPrice, image, price, title. If image is the first id
    // with no view, the block exits there and price and title are never searched.
    missingId: {
      id = R.id.currencyType;
      AppCompatTextView currencyType = rootView.findViewById(id);
      if (currencyType == null) {
        break missingId;
      }

      id = R.id.discountPrice;
      AppCompatTextView discountPrice = rootView.findViewById(id);
      if (discountPrice == null) {
        break missingId;
      }

      id = R.id.image;
      RoundImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other type throws
      // ClassCastException at this point.
      return new LiveItemRecommendProductBinding((ConstraintLayout) rootView, currencyType,
          discountPrice, image, price, title);
    }
    // The numeric id is turned into its resource name so the exception text shows which declared
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
