/*
 * Wraps the views of the live_qs_summary_single layout so callers reach its two text views and its
 * progress bar through typed final fields instead of repeated lookups. Both inflate overloads end
 * in bind. bind looks up each child by id and checks that it is present, and only then calls the
 * private constructor, so every field of a returned binding is non-null.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveQsSummarySingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView qsSummaryCount;

  @NonNull
  public final TextView qsSummaryOrder;

  @NonNull
  public final ProgressBar qsSummaryProgressBar;

  private LiveQsSummarySingleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView qsSummaryCount, @NonNull TextView qsSummaryOrder,
      @NonNull ProgressBar qsSummaryProgressBar) {
    this.rootView = rootView;
    this.qsSummaryCount = qsSummaryCount;
    this.qsSummaryOrder = qsSummaryOrder;
    this.qsSummaryProgressBar = qsSummaryProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveQsSummarySingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveQsSummarySingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. The third
    // argument is false, so attaching is done by the code below and never by the inflater.
    View root = inflater.inflate(R.layout.live_qs_summary_single, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveQsSummarySingleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.qs_summary_count;
      // findViewById checks the root itself and then its descendants. The cast throws
      // ClassCastException if the view with this id is not a TextView, which bypasses the
      // missing-view path.
      TextView qsSummaryCount = (TextView) rootView.findViewById(id);
      if (qsSummaryCount == null) {
        break missingId;
      }

      id = R.id.qs_summary_order;
      TextView qsSummaryOrder = (TextView) rootView.findViewById(id);
      if (qsSummaryOrder == null) {
        break missingId;
      }

      id = R.id.qs_summary_progressBar;
      ProgressBar qsSummaryProgressBar = (ProgressBar) rootView.findViewById(id);
      if (qsSummaryProgressBar == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast fails with ClassCastException.
      return new LiveQsSummarySingleBinding((LinearLayout) rootView, qsSummaryCount,
          qsSummaryOrder, qsSummaryProgressBar);
    }
    // id still holds the lookup that failed. For example, if qs_summary_count is found but
    // qs_summary_order is not, the message names the qs_summary_order resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
