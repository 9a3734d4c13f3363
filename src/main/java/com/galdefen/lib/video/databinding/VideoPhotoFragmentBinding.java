/*
 * Binds the views of the video_photo_fragment layout: a background View, a page-number TextView
 * and a ViewPager inside a ConstraintLayout root. Callers get an instance from inflate, which
 * inflates the layout and then calls bind, or from bind on an existing tree. bind finds the three
 * children by ID in that order and throws a NullPointerException naming the first missing one.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galdefen.lib.video.R;

public final class VideoPhotoFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bgView;

    @NonNull
    public final TextView pageNum;

    @NonNull
    public final ViewPager viewPager;

    private VideoPhotoFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
            @NonNull TextView pageNum, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.pageNum = pageNum;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPhotoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are ignored and the caller must
        // attach the view later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding afterwards keeps the layout params built
        // from parent; attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.video_photo_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPhotoFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each assignment to id comes before its lookup, so on a break id names the view that
            // returned null.
            id = R.id.bgView;
            View bgView = rootView.findViewById(id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.pageNum;
            TextView pageNum = rootView.findViewById(id);
            if (pageNum == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout makes this cast throw ClassCastException, even
            // after all lookups have succeeded.
            return new VideoPhotoFragmentBinding((ConstraintLayout) rootView, bgView, pageNum,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
