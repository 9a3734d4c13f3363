/*
 * Holds the views of the state_frame_cover layout: a button text, a message text and an image
 * under a ConstraintLayout root. Both inflate overloads end in bind. bind checks for all three
 * children in turn and either builds the binding or throws, naming the first id it cannot find.
 */
package com.edu.todo.ielts.framework.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.R;

public final class StateFrameCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView statueImage;

  private StateFrameCoverBinding(@NonNull ConstraintLayout rootView, @NonNull TextView button,
      @NonNull TextView message, @NonNull ImageView statueImage) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
    this.statueImage = statueImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateFrameCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false; the root's layout params from the
    // layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateFrameCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added with addView, so bind gets the layout's own root
    // rather than the parent. inflate with attach set to true would return the parent.
    View root = inflater.inflate(R.layout.state_frame_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateFrameCoverBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the current lookup. When a view is missing, the break goes to the error
    // path with that id. For example, if message is absent, the exception names message and
    // statue_image is never looked up.
    missingId: {
      id = R.id.button;
      TextView button = (TextView) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.statue_image;
      ImageView statueImage = (ImageView) rootView.findViewById(id);
      if (statueImage == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's ConstraintLayout root.
      return new StateFrameCoverBinding((ConstraintLayout) rootView, button, message, statueImage);
    }
    // getResourceName gives the id's package:type/name form, so the message shows a readable id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
