/*
 * Holds the views of the app_loading_dialog layout: its LinearLayout root and the loading message
 * text. Both inflate overloads end in bind. bind looks up the message view by id and either builds
 * the binding or throws, naming the missing id.
 */
package com.edu.todo.ielts.framework.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.R;

public final class AppLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLoadingMessage;

  private AppLoadingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLoadingMessage) {
    this.rootView = rootView;
    this.tvLoadingMessage = tvLoadingMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added with addView instead. inflate with attach
    // set to true would return the parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.app_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLoadingDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the labelled block to one shared error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.tv_loading_message;
      TextView tvLoadingMessage = (TextView) rootView.findViewById(id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's LinearLayout root.
      return new AppLoadingDialogBinding((LinearLayout) rootView, tvLoadingMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
