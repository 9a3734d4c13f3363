/*
 * Binds the views of the teacher-intro fragment layout to typed fields. Either inflate overload
 * builds the view tree and passes it to bind. bind looks up the one required child by id and uses
 * the root itself for the status frame, so every field is non-null once an instance is returned.
 */
package com.galdefen.business.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.galdefen.business.course.R;

public final class CeFragmentTeacherIntroBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final StateFrameLayout statusFrame;

  private CeFragmentTeacherIntroBinding(@NonNull StateFrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull StateFrameLayout statusFrame) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.statusFrame = statusFrame;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CeFragmentTeacherIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CeFragmentTeacherIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below so that both paths end
    // in bind.
    View root = inflater.inflate(R.layout.ce_fragment_teacher_intro, parent, false);
    // Passing true with a null parent throws a NullPointerException when adding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CeFragmentTeacherIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = (FrameLayout) rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root doubles as the status frame, so it needs no lookup. A root of any other type
      // throws ClassCastException.
      StateFrameLayout statusFrame = (StateFrameLayout) rootView;

      return new CeFragmentTeacherIntroBinding((StateFrameLayout) rootView, contentContainer,
          statusFrame);
    }
    // id still holds the last id tried, here content_container, so the message names the view that
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
