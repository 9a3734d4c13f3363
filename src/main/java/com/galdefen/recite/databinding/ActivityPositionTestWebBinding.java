/*
 * Binds the activity_position_test_web layout, a ConstraintLayout root, to a StateFrameLayout and
 * a LollipopFixedWebView. bind looks up statusLayout first and webView second, so when both are
 * missing only statusLayout is named in the error. Instances come from the inflate overloads or
 * from bind, never directly from the private constructor.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.galdefen.android.framework.webview.LollipopFixedWebView;
import com.galdefen.recite.R;

public final class ActivityPositionTestWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateFrameLayout statusLayout;

  @NonNull
  public final LollipopFixedWebView webView;

  private ActivityPositionTestWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateFrameLayout statusLayout, @NonNull LollipopFixedWebView webView) {
    this.rootView = rootView;
    this.statusLayout = statusLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPositionTestWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPositionTestWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but the inflater does not attach; the
    // addView below attaches only on request.
    View root = inflater.inflate(R.layout.activity_position_test_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPositionTestWebBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id tracks the current lookup, so after a break it still holds the ID of the missing view,
    // which the code after the block needs.
    missingId: {
      id = R.id.statusLayout;
      StateFrameLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      LollipopFixedWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityPositionTestWebBinding((ConstraintLayout) rootView, statusLayout, webView);
    }
    // getResourceName gives the package:type/entry form of the ID, so the name ends in id/webView
    // when only the web view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
