/*
 * Holds typed references to the views of the video_dot_sport_layout layout, so callers can reach a
 * dot, a line, a time text and a description text without repeated lookups. Callers get an
 * instance from inflate, which builds the view tree and hands it to bind, or from bind on a tree
 * they already have. bind resolves each child by ID and throws if any is absent. The root and
 * pointContent refer to the same ConstraintLayout.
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

import com.galdefen.lib.video.R;

public final class VideoDotSportLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View dotView;

    @NonNull
    public final ConstraintLayout pointContent;

    @NonNull
    public final TextView pointDesc;

    @NonNull
    public final TextView pointTime;

    @NonNull
    public final View viewLine;

    private VideoDotSportLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View dotView,
            @NonNull ConstraintLayout pointContent, @NonNull TextView pointDesc,
            @NonNull TextView pointTime, @NonNull View viewLine) {
        this.rootView = rootView;
        this.dotView = dotView;
        this.pointContent = pointContent;
        this.pointDesc = pointDesc;
        this.pointTime = pointTime;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoDotSportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's own layout_ attributes from the XML are not
        // applied and the view is left unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoDotSportLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params suited to parent while
        // leaving the attach to the next lines; when attachToParent is true, parent must be
        // non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.video_dot_sport_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoDotSportLayoutBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so a failed lookup breaks out with id still set
        // to the missing view's ID for the error message below.
        int id;
        missingId: {
            id = R.id.dot_view;
            View dotView = rootView.findViewById(id);
            if (dotView == null) {
                break missingId;
            }

            // pointContent is the root itself, not a child, so it needs no lookup or null check; a
            // root that is not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout pointContent = (ConstraintLayout) rootView;

            id = R.id.point_desc;
            TextView pointDesc = rootView.findViewById(id);
            if (pointDesc == null) {
                break missingId;
            }

            id = R.id.point_time;
            TextView pointTime = rootView.findViewById(id);
            if (pointTime == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            return new VideoDotSportLayoutBinding((ConstraintLayout) rootView, dotView,
                    pointContent, pointDesc, pointTime, viewLine);
        }
        // Reached only through a break; getResourceName turns the int ID into its full resource
        // name, ending for example in id/point_desc, so the exception names the first view missing
        // in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
