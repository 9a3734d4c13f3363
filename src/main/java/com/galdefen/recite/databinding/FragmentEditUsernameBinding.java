/*
 * Binds the fragment_edit_username layout to typed fields for its save control, status-bar spacer,
 * label and text-entry view. inflate builds the tree and calls bind. bind resolves each view and
 * throws on the first missing one, so a constructed binding never holds a null view.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;
import com.edu.todo.ielts.framework.views.PressAlphaTextView;
import com.edu.todo.ielts.framework.views.StatusBarSpace;

public final class FragmentEditUsernameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PressAlphaTextView save;

  @NonNull
  public final StatusBarSpace statusBar;

  @NonNull
  public final TextView textView2;

  /**
   * Typed as EditText so callers can read and set the entered text without casting.
   */
  @NonNull
  public final EditText username;

  private FragmentEditUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull PressAlphaTextView save, @NonNull StatusBarSpace statusBar,
      @NonNull TextView textView2, @NonNull EditText username) {
    this.rootView = rootView;
    this.save = save;
    this.statusBar = statusBar;
    this.textView2 = textView2;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value on the layout root, which bind
    // needs in order to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_edit_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditUsernameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go save, status_bar, textView2, then username. The first null breaks out with id
    // left on that lookup, and that ID is the one the exception names.
    missingId: {
      id = R.id.save;
      PressAlphaTextView save = (PressAlphaTextView) rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarSpace statusBar = (StatusBarSpace) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = (EditText) rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // Reached only once all four lookups found a view of a castable type.
      return new FragmentEditUsernameBinding((ConstraintLayout) rootView, save, statusBar, textView2,
          username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
