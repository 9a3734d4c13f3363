/*
 * Binds the live_questionnaire_edit_layout, whose only required child is the EditText subject_edit
 * under a LinearLayout root. inflate builds the tree and passes it to bind. bind either returns a
 * binding that holds that field or throws an exception naming the absent id.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveQuestionnaireEditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText subjectEdit;

  private LiveQuestionnaireEditLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText subjectEdit) {
    this.rootView = rootView;
    this.subjectEdit = subjectEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveQuestionnaireEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveQuestionnaireEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; when attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.live_questionnaire_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveQuestionnaireEditLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.subject_edit;
      EditText subjectEdit = (EditText) rootView.findViewById(id);
      if (subjectEdit == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast fails with ClassCastException.
      return new LiveQuestionnaireEditLayoutBinding((LinearLayout) rootView, subjectEdit);
    }
    // This is reached only through the break, when id still holds subject_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
