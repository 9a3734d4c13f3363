/*
 * ViewPager adapter that shows one zoomable PhotoView per Image in a list. Each page inflates
 * picker_item_preview, loads the image's content URI with Glide (falling back to an error
 * drawable), logs the image, and forwards photo taps to an optional listener. Pages are added to
 * the container when created and removed when destroyed. Because getItemPosition reports
 * POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.galdefen.android.imagepicker.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galdefen.imagepicker.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list itself, not a copy.
     */
    private List<Image> images = new ArrayList<>();
    /**
     * While null, taps are ignored. It can be set directly or through the setter.
     */
    public PhotoViewClickListener listener;

    public PhotoPagerAdapter(Context context, ArrayList<Image> images){
        mContext = context;
        this.images = images;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached, because the view is added to the container explicitly below.
        View itemView = mLayoutInflater.inflate(R.layout.picker_item_preview, container, false);
        PhotoView image = itemView.findViewById(R.id.iv_pager);

        Image img = images.get(position);
        Glide.with(mContext).load(img.getContentUri())
            .error(R.drawable.picker_error_holder)
            .into(image);

        Timber.tag("图片预览").d(img.toString());
        // The listener is read at tap time, so one set after the page exists still receives taps.
        image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (listener != null) {
                    listener.OnPhotoTapListener(view, x, y);
                }
            }
        });
        container.addView(itemView);


        // The view is its own page key, which isViewFromObject checks by identity.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates all of
        // them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface PhotoViewClickListener{
        void OnPhotoTapListener(View view, float x, float y);
    }

}
