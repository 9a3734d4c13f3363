/*
 * Binds the app_loading_dialog layout, rooted at a QMUIRoundFrameLayout from the QMUI library, to
 * a single TextView, tvLoadingMessage. Inflating passes the root to bind, which finds that
 * TextView by ID or throws NullPointerException naming it.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.galdefen.recite.R;

public final class AppLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final QMUIRoundFrameLayout rootView;

  @NonNull
  public final TextView tvLoadingMessage;

  private AppLoadingDialogBinding(@NonNull QMUIRoundFrameLayout rootView,
      @NonNull TextView tvLoadingMessage) {
    this.rootView = rootView;
    this.tvLoadingMessage = tvLoadingMessage;
  }

  @Override
  @NonNull
  public QMUIRoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the inflated root itself rather than the parent,
    // which is what bind needs; addView attaches it when requested.
    View root = inflater.inflate(R.layout.app_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLoadingDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.tv_loading_message;
      TextView tvLoadingMessage = rootView.findViewById(id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a QMUIRoundFrameLayout; another
      // class throws ClassCastException.
      return new AppLoadingDialogBinding((QMUIRoundFrameLayout) rootView, tvLoadingMessage);
    }
    // Reached only if the TextView was not found, so the message ends in id/tv_loading_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
