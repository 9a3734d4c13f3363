/*
 * Wraps the root LinearLayout of an inflated layout and binds no child views by id; inflate
 * creates and optionally attaches the root, and bind checks and casts it.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LiveNoQuestionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LiveNoQuestionLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNoQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNoQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the layout's own root is returned; a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.live_no_question_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNoQuestionLayoutBinding bind(@NonNull View rootView) {
    // The only check bind makes, since no children are looked up; the cast below throws
    // ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LiveNoQuestionLayoutBinding((LinearLayout) rootView);
  }
}
