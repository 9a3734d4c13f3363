/*
 * Binds the activity_exam_web layout, whose root is a ConstraintLayout, to four typed child views:
 * a LoadingAnimationView, a RelativeLayout, a StateFrameLayout and a LollipopFixedWebView. Callers
 * get an instance from either inflate overload, which inflates the layout and hands the root to
 * bind, or they call bind directly on a view that is already inflated.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.LoadingAnimationView;
import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.galdefen.android.framework.webview.LollipopFixedWebView;
import com.galdefen.recite.R;

public final class ActivityExamWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingAnimationView iv;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final StateFrameLayout statusLayout;

  @NonNull
  public final LollipopFixedWebView webView;

  private ActivityExamWebBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingAnimationView iv,
      @NonNull RelativeLayout loadingView, @NonNull StateFrameLayout statusLayout,
      @NonNull LollipopFixedWebView webView) {
    this.rootView = rootView;
    this.iv = iv;
    this.loadingView = loadingView;
    this.statusLayout = statusLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamWebBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and never attaches, so the root gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_exam_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamWebBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup sets id before it searches, so when a find returns null and breaks out, id still
    // names that view; for example, a missing loadingView leaves id at R.id.loadingView and the
    // message ends in id/loadingView.
    missingId: {
      id = R.id.iv;
      LoadingAnimationView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.loadingView;
      RelativeLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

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

      return new ActivityExamWebBinding((ConstraintLayout) rootView, iv, loadingView, statusLayout,
          webView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
