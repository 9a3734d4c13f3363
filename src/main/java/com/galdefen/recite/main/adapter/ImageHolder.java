/*
 * RecyclerView holder for items whose entire item view is the image itself.
 */
package com.galdefen.recite.main.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        // Any other view type throws ClassCastException.
        imageView = (ImageView)itemView;
    }
}
