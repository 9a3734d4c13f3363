/*
 * Binds the video_point_guide_layout layout to a typed holder. inflate builds the view tree and
 * passes its root to bind, which looks up the mask_view child and keeps both references for
 * callers. The root must be a LinearLayout and mask_view must be present, or bind throws, so a
 * layout that does not match is caught when the binding is made rather than at first use.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;
import com.galdefen.lib.video.videoPoint.guide.MaskPierceView;

public final class VideoPointGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaskPierceView maskView;

  private VideoPointGuideLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaskPierceView maskView) {
    this.rootView = rootView;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPointGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPointGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it, while attachToRoot false leaves
    // attaching to the step below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.video_point_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPointGuideLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mask_view;
      MaskPierceView maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      return new VideoPointGuideLayoutBinding((LinearLayout) rootView, maskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
