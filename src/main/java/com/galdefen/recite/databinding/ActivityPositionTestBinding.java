/*
 * Binds the activity_position_test layout, a ConstraintLayout root, to six typed children: a
 * BackButton, a LinearLayout, two AppCompatTextViews, a TextView and a StatusBarSpace. inflate
 * builds the view tree, and bind resolves each child by ID in a fixed order. If a child is
 * missing, bind throws NullPointerException with the resource name of the first one not found. The
 * public final fields give callers those views without their own lookups.
 */
package com.galdefen.recite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.recite.R;
import com.galdefen.recite.service.view.BackButton;
import com.edu.todo.ielts.framework.views.StatusBarSpace;

public final class ActivityPositionTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BackButton back;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView pageTitle;

  @NonNull
  public final TextView startTest;

  @NonNull
  public final StatusBarSpace statusBar;

  @NonNull
  public final AppCompatTextView testHistory;

  /**
   * Private, so instances exist only after bind has found all six views.
   */
  private ActivityPositionTestBinding(@NonNull ConstraintLayout rootView, @NonNull BackButton back,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView pageTitle,
      @NonNull TextView startTest, @NonNull StatusBarSpace statusBar,
      @NonNull AppCompatTextView testHistory) {
    this.rootView = rootView;
    this.back = back;
    this.linearLayout = linearLayout;
    this.pageTitle = pageTitle;
    this.startTest = startTest;
    this.statusBar = statusBar;
    this.testHistory = testHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPositionTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root is left detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPositionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent true, the result matches inflating with attach true, but it
    // is done in two steps: inflate detached, then addView.
    View root = inflater.inflate(R.layout.activity_position_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPositionTestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // For example, if status_bar is absent but back, linearLayout, pageTitle and startTest exist,
    // the first four lookups succeed and id is set to R.id.status_bar. The null check then breaks
    // out, and testHistory is never searched.
    missingId: {
      id = R.id.back;
      BackButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      AppCompatTextView pageTitle = rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.startTest;
      TextView startTest = rootView.findViewById(id);
      if (startTest == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarSpace statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.testHistory;
      AppCompatTextView testHistory = rootView.findViewById(id);
      if (testHistory == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new ActivityPositionTestBinding((ConstraintLayout) rootView, back, linearLayout,
          pageTitle, startTest, statusBar, testHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
