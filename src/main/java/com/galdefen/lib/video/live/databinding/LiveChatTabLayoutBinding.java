/*
 * Gives typed access to the chat tab layout: a LinearLayout root containing a LiveBottomBar and a
 * LiveChatVerticalLayout. Both views are required. bind looks up id_push_bottom first and then
 * live_chat_layout, and throws a NullPointerException naming the first one that is missing.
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
import com.galdefen.lib.video.live.widget.LiveBottomBar;
import com.galdefen.lib.video.livechat.LiveChatVerticalLayout;

public final class LiveChatTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This id has the same name as the bottom bar in the live_activity_content binding, but it is
   * found only under this binding's own root.
   */
  @NonNull
  public final LiveBottomBar idPushBottom;

  /**
   * Looked up by R.id.live_chat_layout, whereas the chat view in the content binding uses
   * R.id.chatLayout.
   */
  @NonNull
  public final LiveChatVerticalLayout liveChatLayout;

  private LiveChatTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LiveBottomBar idPushBottom, @NonNull LiveChatVerticalLayout liveChatLayout) {
    this.rootView = rootView;
    this.idPushBottom = idPushBottom;
    this.liveChatLayout = liveChatLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added to it below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.live_chat_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatTabLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.id_push_bottom;
      LiveBottomBar idPushBottom = rootView.findViewById(id);
      if (idPushBottom == null) {
        break missingId;
      }

      id = R.id.live_chat_layout;
      LiveChatVerticalLayout liveChatLayout = rootView.findViewById(id);
      if (liveChatLayout == null) {
        break missingId;
      }

      // Reached only when both lookups returned views, and the root must be a LinearLayout for the
      // cast.
      return new LiveChatTabLayoutBinding((LinearLayout) rootView, idPushBottom, liveChatLayout);
    }
    // If only live_chat_layout is missing, id was last set to R.id.live_chat_layout, so the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
