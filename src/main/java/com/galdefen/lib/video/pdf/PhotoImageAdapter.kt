package com.galdefen.lib.video.pdf

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.github.chrisbanes.photoview.PhotoView
import com.galdefen.lib.video.R
import org.greenrobot.eventbus.EventBus

class PhotoImageAdapter(val images: ArrayList<PdfDocument.Image>, val activity: FragmentActivity) : PagerAdapter() {

    /**
     * Each page is keyed by the PhotoView that instantiateItem returns.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean =
        view == `object`

    override fun getCount(): Int =
        images.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoView(container.context)
        photoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Zoom stays between 1x and 3.5x, starting at 1x.
        photoView.maximumScale = 3.5f
        photoView.minimumScale = 1f
        photoView.setScale(1f, true)
        val image = images[position]
        Glide.with(photoView)
            .load(image.uri)
            .thumbnail(photoView.resources.displayMetrics.getScale(1f, image))
            .placeholder(ImagePlaceHolderDrawable(photoView.context))
            .into(photoView)
        // The position event is always posted. The "photoFragment" fragment is removed with
        // animation only if it exists.
        photoView.setOnClickListener {
            EventBus.getDefault().post(NotifyRecycler(position))
            val fm = activity.supportFragmentManager
            val fragment = fm.findFragmentByTag("photoFragment")
            fragment?.run {
                fm.beginTransaction().setCustomAnimations(
                    R.anim.video_photo_enter_anim,
                    R.anim.video_photo_out_anim
                ).remove(this).commitAllowingStateLoss()
                fm.popBackStack()
            }
        }
        container.addView(photoView)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added.
        container.removeView((`object` as View))
    }
}
