/*
 * Binds the views of the live_portrait_bottom_bar layout to typed, non-null fields. Both inflate
 * overloads build the view tree and pass its root to bind, which finds six children by ID, casts
 * each to its declared type and returns an instance only when all are present. The private
 * constructor just stores what bind found, and the root itself must be a ConstraintLayout.
 */
package com.galdefen.lib.video.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.live.R;

public final class LivePortraitBottomBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView hua1;

  @NonNull
  public final AppCompatEditText idPushChatInput;

  @NonNull
  public final AppCompatImageView kuaijie1;

  @NonNull
  public final AppCompatImageView kuaijie2;

  @NonNull
  public final AppCompatImageView recommendProduct;

  @NonNull
  public final Group shortcutGroup;

  private LivePortraitBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView hua1, @NonNull AppCompatEditText idPushChatInput,
      @NonNull AppCompatImageView kuaijie1, @NonNull AppCompatImageView kuaijie2,
      @NonNull AppCompatImageView recommendProduct, @NonNull Group shortcutGroup) {
    this.rootView = rootView;
    this.hua1 = hua1;
    this.idPushChatInput = idPushChatInput;
    this.kuaijie1 = kuaijie1;
    this.kuaijie2 = kuaijie2;
    this.recommendProduct = recommendProduct;
    this.shortcutGroup = shortcutGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePortraitBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build LayoutParams from, so layout_*
    // attributes on the XML root are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePortraitBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it build the root's LayoutParams without
    // adding the view. The add happens only when attachToParent is true, and then parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.live_portrait_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePortraitBottomBarBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // A null lookup jumps past the return with id still set to the ID just tried. For example, if
    // hua1 and idPushChatInput are found but kuaijie1 is not, id is R.id.kuaijie1 and the message
    // names that resource. A view of the wrong class throws ClassCastException at its cast
    // instead.
    missingId: {
      id = R.id.hua1;
      AppCompatImageView hua1 = (AppCompatImageView) rootView.findViewById(id);
      if (hua1 == null) {
        break missingId;
      }

      id = R.id.id_push_chat_input;
      AppCompatEditText idPushChatInput = (AppCompatEditText) rootView.findViewById(id);
      if (idPushChatInput == null) {
        break missingId;
      }

      id = R.id.kuaijie1;
      AppCompatImageView kuaijie1 = (AppCompatImageView) rootView.findViewById(id);
      if (kuaijie1 == null) {
        break missingId;
      }

      id = R.id.kuaijie2;
      AppCompatImageView kuaijie2 = (AppCompatImageView) rootView.findViewById(id);
      if (kuaijie2 == null) {
        break missingId;
      }

      id = R.id.recommendProduct;
      AppCompatImageView recommendProduct = (AppCompatImageView) rootView.findViewById(id);
      if (recommendProduct == null) {
        break missingId;
      }

      id = R.id.shortcutGroup;
      Group shortcutGroup = (Group) rootView.findViewById(id);
      if (shortcutGroup == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the view given to bind is a ConstraintLayout.
      return new LivePortraitBottomBarBinding((ConstraintLayout) rootView, hua1, idPushChatInput,
          kuaijie1, kuaijie2, recommendProduct, shortcutGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
