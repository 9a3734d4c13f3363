/*
 * Holds typed references to the views of the live_dialog_contact_assistant layout so callers do
 * not look them up one by one. Both inflate methods build the view tree from that layout and pass
 * its root to bind. bind finds each required child by id and throws a NullPointerException that
 * names the first one it cannot find. Otherwise it wraps them all in one immutable instance whose
 * getRoot returns the root ConstraintLayout.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LiveDialogContactAssistantBinding implements ViewBinding {
  /**
   * The view given to bind is stored here and exposed only through getRoot. Every public field
   * below is a descendant of it that findViewById located.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout leftContainer;

  @NonNull
  public final TextView startBtn;

  @NonNull
  public final CircleImageView teacherIcon;

  @NonNull
  public final TextView teacherName;

  private LiveDialogContactAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView, @NonNull ImageView close, @NonNull ConstraintLayout leftContainer,
      @NonNull TextView startBtn, @NonNull CircleImageView teacherIcon,
      @NonNull TextView teacherName) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.close = close;
    this.leftContainer = leftContainer;
    this.startBtn = startBtn;
    this.teacherIcon = teacherIcon;
    this.teacherName = teacherName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogContactAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogContactAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent only lets it build layout parameters for
    // the root, and attaching happens by hand below. Passing true for attachToParent therefore
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.live_dialog_contact_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogContactAssistantBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step sets id before it searches, so after a break, id still holds the resource that was
    // not found. For example, if both close and startBtn are absent, the block exits at close and
    // only R.id.close is reported.
    missingId: {
      id = R.id.bgView;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.left_container;
      ConstraintLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.startBtn;
      TextView startBtn = rootView.findViewById(id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.teacherIcon;
      CircleImageView teacherIcon = rootView.findViewById(id);
      if (teacherIcon == null) {
        break missingId;
      }

      id = R.id.teacherName;
      TextView teacherName = rootView.findViewById(id);
      if (teacherName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, so bind only
      // fits views built from this layout.
      return new LiveDialogContactAssistantBinding((ConstraintLayout) rootView, bgView, close,
          leftContainer, startBtn, teacherIcon, teacherName);
    }
    // getResourceName gives the full package:type/entry name, so the message names the view as the
    // layout declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
