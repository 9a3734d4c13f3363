/*
 * Binds the live_recommend_course card: a RoundImageView image, a close image, and AppCompat text
 * views for the title, tips, currency type and two prices. Both inflate overloads end in bind.
 * bind resolves seven ids in alphabetical order of their field names and returns a binding only
 * when every one is found; otherwise it throws with the first absent id's resource name. All
 * exposed fields are final and set once by the private constructor.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.RoundImageView;
import com.galdefen.lib.video.live.R;

public final class LiveRecommendCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeMessage;

  @NonNull
  public final AppCompatTextView currencyType;

  @NonNull
  public final AppCompatTextView discountPrice;

  /**
   * RoundImageView is cast directly, so the view under image must be that class or a subclass.
   */
  @NonNull
  public final RoundImageView image;

  @NonNull
  public final AppCompatTextView realPrice;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final AppCompatTextView title;

  private LiveRecommendCourseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeMessage, @NonNull AppCompatTextView currencyType,
      @NonNull AppCompatTextView discountPrice, @NonNull RoundImageView image,
      @NonNull AppCompatTextView realPrice, @NonNull AppCompatTextView tips,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.closeMessage = closeMessage;
    this.currencyType = currencyType;
    this.discountPrice = discountPrice;
    this.image = image;
    this.realPrice = realPrice;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRecommendCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRecommendCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done below, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.live_recommend_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRecommendCourseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closeMessage;
      // The ids here are camelCase and match the field names one to one, unlike the snake_case ids
      // used by the questionnaire bindings.
      AppCompatImageView closeMessage = (AppCompatImageView) rootView.findViewById(id);
      if (closeMessage == null) {
        break missingId;
      }

      id = R.id.currencyType;
      AppCompatTextView currencyType = (AppCompatTextView) rootView.findViewById(id);
      if (currencyType == null) {
        break missingId;
      }

      id = R.id.discountPrice;
      AppCompatTextView discountPrice = (AppCompatTextView) rootView.findViewById(id);
      if (discountPrice == null) {
        break missingId;
      }

      id = R.id.image;
      // A view of another type under image throws ClassCastException at this cast, before the null
      // check runs.
      RoundImageView image = (RoundImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.realPrice;
      AppCompatTextView realPrice = (AppCompatTextView) rootView.findViewById(id);
      if (realPrice == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = (AppCompatTextView) rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast fails.
      return new LiveRecommendCourseBinding((LinearLayout) rootView, closeMessage, currencyType,
          discountPrice, image, realPrice, tips, title);
    }
    // If title is the only absent view, the six earlier lookups succeed and id holds R.id.title
    // when the block breaks, so the message names the title resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
