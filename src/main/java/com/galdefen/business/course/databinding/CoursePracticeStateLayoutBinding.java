/*
 * Binds the course_practice_state_layout layout: three text views and a ConstraintLayout Group,
 * all held with their concrete types. bind resolves the four children by id in the order correct,
 * error, stateGroup, subjective, and builds the binding only if each lookup succeeds. Otherwise it
 * throws with the first missing id.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.galdefen.business.course.R;

public final class CoursePracticeStateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView correct;

  @NonNull
  public final TextView error;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to every view it
   * references in the layout.
   */
  @NonNull
  public final Group stateGroup;

  @NonNull
  public final TextView subjective;

  private CoursePracticeStateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView correct, @NonNull TextView error, @NonNull Group stateGroup,
      @NonNull TextView subjective) {
    this.rootView = rootView;
    this.correct = correct;
    this.error = error;
    this.stateGroup = stateGroup;
    this.subjective = subjective;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoursePracticeStateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoursePracticeStateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation rather than by the inflater; when it is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.course_practice_state_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoursePracticeStateLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each break leaves id set to the lookup that failed. For example, a layout lacking error
    // reports error even if subjective is also absent.
    missingId: {
      id = R.id.correct;
      TextView correct = rootView.findViewById(id);
      if (correct == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.state_group;
      Group stateGroup = rootView.findViewById(id);
      if (stateGroup == null) {
        break missingId;
      }

      id = R.id.subjective;
      TextView subjective = rootView.findViewById(id);
      if (subjective == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout.
      return new CoursePracticeStateLayoutBinding((ConstraintLayout) rootView, correct, error,
          stateGroup, subjective);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
