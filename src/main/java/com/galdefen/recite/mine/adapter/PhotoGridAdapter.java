/*
 * Grid adapter that shows each Image in the list as a center-cropped thumbnail, loaded by Glide
 * from its content Uri, with an ImagePlaceHolderDrawable shown while loading. Cells are recycled
 * through convertView, whose tag holds the cell's ImageView so reuse skips the lookup.
 */
package com.galdefen.recite.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable;
import com.galdefen.android.imagepicker.photo.Image;
import com.galdefen.recite.R;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private final ArrayList<Image> listUrls;

    public PhotoGridAdapter(Context context, ArrayList<Image> listUrls) {
        this.context = context;
        this.listUrls = listUrls;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty grid instead of throwing here.
        return listUrls == null ? 0 : listUrls.size();
    }

    @Override
    public Image getItem(int position) {
        return listUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id changes when items shift in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image, null);
            imageView = convertView.findViewById(R.id.imageView);
            // Caching the ImageView in the tag avoids findViewById on every recycled cell.
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        Glide.with(context)
            .load(getItem(position).getContentUri())
            .placeholder(new ImagePlaceHolderDrawable(imageView.getContext()))
            .centerCrop()
            .into(imageView);
        return convertView;
    }
}
