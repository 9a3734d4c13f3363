/*
 * Binds the fragment_browser layout, a ConstraintLayout root holding navigation, progress, title
 * and placeholder views, to typed fields. The caller either inflates through inflate or passes an
 * existing tree to bind. bind verifies each required view and throws an exception naming the first
 * one that is absent.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;
import com.galdefen.recite.service.view.BackButton;
import com.edu.todo.ielts.framework.views.StatusBarSpace;

public final class FragmentBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BackButton back;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StatusBarSpace statusBar;

  @NonNull
  public final TextView titleTextView;

  /**
   * Kept as a plain View: bind does no cast for it, so the layout may use any view class under
   * web_view_placeHolder.
   */
  @NonNull
  public final View webViewPlaceHolder;

  private FragmentBrowserBinding(@NonNull ConstraintLayout rootView, @NonNull BackButton back,
      @NonNull ProgressBar progressBar, @NonNull StatusBarSpace statusBar,
      @NonNull TextView titleTextView, @NonNull View webViewPlaceHolder) {
    this.rootView = rootView;
    this.back = back;
    this.progressBar = progressBar;
    this.statusBar = statusBar;
    this.titleTextView = titleTextView;
    this.webViewPlaceHolder = webViewPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_browser, parent, false);
    // parent must be non-null here. inflate(inflater) always passes false, so it never reaches
    // this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run through the IDs in field order, and any null ends the labeled block with id left
   * on the failed lookup.
   */
  @NonNull
  public static FragmentBrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      BackButton back = (BackButton) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarSpace statusBar = (StatusBarSpace) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.web_view_placeHolder;
      View webViewPlaceHolder = rootView.findViewById(id);
      if (webViewPlaceHolder == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view. The root cast throws ClassCastException
      // unless the root is a ConstraintLayout.
      return new FragmentBrowserBinding((ConstraintLayout) rootView, back, progressBar, statusBar,
          titleTextView, webViewPlaceHolder);
    }
    // getResourceName resolves the integer ID so the message names the view; for example, it gives
    // package:id/back if back is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
