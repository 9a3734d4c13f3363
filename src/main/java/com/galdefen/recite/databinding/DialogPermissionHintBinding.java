/*
 * Binds the dialog_permission_hint layout to typed fields for its two text views and its
 * status-bar spacer. inflate builds the tree and hands it to bind, and bind checks that all three
 * views exist before it builds the instance.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StatusBarSpace;
import com.galdefen.recite.R;

public final class DialogPermissionHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final StatusBarSpace stateBar;

  @NonNull
  public final TextView title;

  private DialogPermissionHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull StatusBarSpace stateBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.stateBar = stateBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_permission_hint, parent, false);
    // The view is added here rather than by the inflater, so inflate returns the binding for the
    // layout root whether or not it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionHintBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run content, then state_bar, then title, and the first null breaks out with id still
    // set to that lookup. For example, if content exists but state_bar does not, id is
    // R.id.state_bar when the exception is built.
    missingId: {
      id = R.id.content;
      TextView content = (TextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.state_bar;
      StatusBarSpace stateBar = (StatusBarSpace) rootView.findViewById(id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogPermissionHintBinding((ConstraintLayout) rootView, content, stateBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked NullPointerException, so callers are not forced to handle a missing
    // view at compile time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
