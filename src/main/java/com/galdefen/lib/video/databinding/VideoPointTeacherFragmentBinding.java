/*
 * Inflates or wraps the video_point_teacher_fragment layout and gives typed access to its
 * FrameLayout root and its empty, loading, recyclerView and retryButton views. Both inflate
 * overloads end in the three-argument one, which inflates without attaching, adds the root to the
 * parent if asked, and passes it to bind. bind looks up the four IDs in a fixed order. It either
 * builds the instance through the private constructor or throws on the first ID it cannot find.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.LoadingAnimationView;
import com.galdefen.lib.video.R;

/**
 * Instances exist only once all four views have been found, so none of the public fields is ever
 * null.
 */
public final class VideoPointTeacherFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView empty;

    @NonNull
    public final LoadingAnimationView loading;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView retryButton;

    private VideoPointTeacherFragmentBinding(@NonNull FrameLayout rootView,
                                             @NonNull ImageView empty, @NonNull LoadingAnimationView loading,
                                             @NonNull RecyclerView recyclerView, @NonNull TextView retryButton) {
        this.rootView = rootView;
        this.empty = empty;
        this.loading = loading;
        this.recyclerView = recyclerView;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPointTeacherFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the root is neither attached nor given layout params from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPointTeacherFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here so that inflate returns the layout root rather than the
        // parent; attaching is done by hand below.
        View root = inflater.inflate(R.layout.video_point_teacher_fragment, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPointTeacherFragmentBinding bind(@NonNull View rootView) {
        // Declared outside the block so the throw can report which lookup failed.
        int id;
        missingId:
        {
            id = R.id.empty;
            ImageView empty = rootView.findViewById(id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.loading;
            LoadingAnimationView loading = rootView.findViewById(id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.retry_button;
            TextView retryButton = rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }

            // The cast expects a FrameLayout root; any other root type throws ClassCastException.
            return new VideoPointTeacherFragmentBinding((FrameLayout) rootView, empty, loading,
                    recyclerView, retryButton);
        }
        // For example, if recycler_view is absent, id still holds R.id.recycler_view, the message
        // names that resource, and retry_button is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
