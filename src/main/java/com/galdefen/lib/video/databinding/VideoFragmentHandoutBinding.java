/*
 * Gives typed access to the views of the video_fragment_handout layout under a StateFrameLayout
 * root: an error panel with a message and a button, a progress area with a bar, a text and a
 * ConstraintLayout Group, a RecyclerView, and a LinearLayout named stateFrame. Instances come from
 * inflate, which builds the tree and passes it to bind, or from bind on an existing tree. bind
 * looks up eight children in a fixed order and throws on the first absent one, so every public
 * field of a returned instance refers to a view. The root doubles as pdfContent.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.edu.todo.ielts.framework.views.StateFrameLayout;
import com.galdefen.lib.video.R;

public final class VideoFragmentHandoutBinding implements ViewBinding {
    @NonNull
    private final StateFrameLayout rootView;

    @NonNull
    public final TextView errorBtn;

    @NonNull
    public final ConstraintLayout errorContent;

    @NonNull
    public final TextView errorTv;

    /**
     * Same object as the root returned by getRoot, exposed under a second name.
     */
    @NonNull
    public final StateFrameLayout pdfContent;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * A ConstraintLayout Group holds no children of its own; it refers to other views in the
     * layout by ID so their visibility can be switched together.
     */
    @NonNull
    public final Group progressGroup;

    @NonNull
    public final TextView progressTv;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final LinearLayout stateFrame;

    private VideoFragmentHandoutBinding(@NonNull StateFrameLayout rootView,
            @NonNull TextView errorBtn, @NonNull ConstraintLayout errorContent,
            @NonNull TextView errorTv, @NonNull StateFrameLayout pdfContent,
            @NonNull ProgressBar progressBar, @NonNull Group progressGroup,
            @NonNull TextView progressTv, @NonNull RecyclerView recycler,
            @NonNull LinearLayout stateFrame) {
        this.rootView = rootView;
        this.errorBtn = errorBtn;
        this.errorContent = errorContent;
        this.errorTv = errorTv;
        this.pdfContent = pdfContent;
        this.progressBar = progressBar;
        this.progressGroup = progressGroup;
        this.progressTv = progressTv;
        this.recycler = recycler;
        this.stateFrame = stateFrame;
    }

    @Override
    @NonNull
    public StateFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoFragmentHandoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoFragmentHandoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false still lets the inflater derive layout params from parent; when
        // attachToParent is true, a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.video_fragment_handout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoFragmentHandoutBinding bind(@NonNull View rootView) {
        // id tracks the ID of the current lookup, so after a break the message below names exactly
        // the view that was not found.
        int id;
        missingId: {
            id = R.id.error_btn;
            TextView errorBtn = rootView.findViewById(id);
            if (errorBtn == null) {
                break missingId;
            }

            // IDs here use mixed styles, such as error_btn beside errorContent and progress_tv
            // beside progressBar; each must match the layout XML exactly, or the lookup returns
            // null and bind throws.
            id = R.id.errorContent;
            ConstraintLayout errorContent = rootView.findViewById(id);
            if (errorContent == null) {
                break missingId;
            }

            id = R.id.errorTv;
            TextView errorTv = rootView.findViewById(id);
            if (errorTv == null) {
                break missingId;
            }

            // pdfContent is the root view itself and needs no lookup; if the root is not a
            // StateFrameLayout, this cast throws ClassCastException before the remaining lookups
            // run.
            StateFrameLayout pdfContent = (StateFrameLayout) rootView;

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressGroup;
            Group progressGroup = rootView.findViewById(id);
            if (progressGroup == null) {
                break missingId;
            }

            id = R.id.progress_tv;
            TextView progressTv = rootView.findViewById(id);
            if (progressTv == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = rootView.findViewById(id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.stateFrame;
            LinearLayout stateFrame = rootView.findViewById(id);
            if (stateFrame == null) {
                break missingId;
            }

            return new VideoFragmentHandoutBinding((StateFrameLayout) rootView, errorBtn,
                    errorContent, errorTv, pdfContent, progressBar, progressGroup, progressTv,
                    recycler, stateFrame);
        }
        // Reached only through a break; for example, if recycler is missing, id equals
        // R.id.recycler and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
