/*
 * View binding for the video_dan_mu_chat_item_landscape_layout layout, pairing a RelativeLayout
 * root with the text view that displays the item. bind() looks up that single view directly and
 * throws with its resource name if it is missing.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoDanMuChatItemLandscapeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView danMuDisplayView;

  private VideoDanMuChatItemLandscapeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView danMuDisplayView) {
    this.rootView = rootView;
    this.danMuDisplayView = danMuDisplayView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDanMuChatItemLandscapeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDanMuChatItemLandscapeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is added afterwards, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_dan_mu_chat_item_landscape_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDanMuChatItemLandscapeLayoutBinding bind(@NonNull View rootView) {
    // With one required view there is no labeled block; the id is used directly both for the
    // lookup and in the error message.
    TextView danMuDisplayView = rootView.findViewById(R.id.dan_mu_display_view);
    if (danMuDisplayView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.dan_mu_display_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws if the layout's root is not a RelativeLayout.
    return new VideoDanMuChatItemLandscapeLayoutBinding((RelativeLayout) rootView,
        danMuDisplayView);
  }
}
