/*
 * Wraps the video_pdf_item_layout layout, a ConstraintLayout holding an image and a number text,
 * with typed fields. inflate builds the tree and passes it to bind; bind resolves the two children
 * by ID and throws if either is absent. The root is stored twice, as rootView and as pdfContent.
 */
package com.galdefen.lib.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdefen.lib.video.R;

public final class VideoPdfItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout pdfContent;

    @NonNull
    public final ImageView pdfImage;

    @NonNull
    public final TextView pdfNum;

    private VideoPdfItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout pdfContent, @NonNull ImageView pdfImage,
            @NonNull TextView pdfNum) {
        this.rootView = rootView;
        this.pdfContent = pdfContent;
        this.pdfImage = pdfImage;
        this.pdfNum = pdfNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPdfItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPdfItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, guides layout params; attaching is a separate step that needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.video_pdf_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPdfItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // pdfContent is taken from the root rather than looked up, so it cannot be missing; a
            // root of another type makes this cast throw ClassCastException. id is not yet set
            // here, which compiles because no break can happen before id is assigned below.
            ConstraintLayout pdfContent = (ConstraintLayout) rootView;

            id = R.id.pdfImage;
            ImageView pdfImage = rootView.findViewById(id);
            if (pdfImage == null) {
                break missingId;
            }

            id = R.id.pdfNum;
            TextView pdfNum = rootView.findViewById(id);
            if (pdfNum == null) {
                break missingId;
            }

            return new VideoPdfItemLayoutBinding((ConstraintLayout) rootView, pdfContent, pdfImage,
                    pdfNum);
        }
        // Reached only after a break, with id set to R.id.pdfImage or R.id.pdfNum, whichever
        // lookup failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
