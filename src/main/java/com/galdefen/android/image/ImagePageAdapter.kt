/*
 * Supplies ViewPager pages that each show one image from the list, loaded with Glide, with a
 * loading indicator and a tap-to-retry error text. instantiateItem inflates a page, binds it and
 * adds its root to the container; that root is also the key object, so isViewFromObject compares
 * the view with it and destroyItem removes it. The page at defaultIndex gets the shared-element
 * transition name, and once its load succeeds or fails it resumes the activity's postponed enter
 * transition.
 */
package com.galdefen.android.image

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.image.databinding.ImageImageItemBinding

internal class ImagePageAdapter(
    private val activity: AppCompatActivity,
    private val defaultIndex: Int,
    private val imageList: List<ImageDescriptor>
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent because the root is attached to the container just below and
        // returned as the page key.
        val itemBinding = ImageImageItemBinding.inflate(LayoutInflater.from(container.context))
        bindView(itemBinding, position)

        container.addView(itemBinding.root)
        return itemBinding.root
    }

    private fun bindView(binding: ImageImageItemBinding, position: Int) {
        // ViewPager only asks for positions below getCount, so the index stays inside imageList.
        val descriptor = imageList[position]
        loadImage(binding, position, descriptor)

        // Retry reuses the same binding and descriptor, and loadImage resets the loading and error
        // views before the new request.
        binding.errorText.setOnClickListener {
            loadImage(binding, position, descriptor)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.photoView.setOnClickListener {
            // Tapping the image goes through the activity's back handling, which decides between
            // the shared-element exit and a plain finish.
            activity.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // This literal must equal the name the launcher passed to makeSceneTransitionAnimation, or
        // the shared element has no matching view.
        if (position == defaultIndex) {
            ViewCompat.setTransitionName(binding.photoView, "share_element_name")
        }
    }

    private fun loadImage(binding: ImageImageItemBinding, position: Int, item: ImageDescriptor) {
        binding.loading.visibility = View.VISIBLE
        binding.errorText.visibility = View.GONE

        Glide.with(binding.photoView)
            .load(item.url)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.loading.visibility = View.GONE
                    binding.errorText.visibility = View.GONE
                    startEnterTransition()
                    // Returning false lets Glide go on and set the drawable on the target itself.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.loading.visibility = View.GONE
                    binding.errorText.visibility = View.VISIBLE
                    // A failed load also resumes the transition, so a postponed screen does not
                    // stay waiting.
                    startEnterTransition()
                    return false
                }

                private fun startEnterTransition() {
                    // Only the default page resumes the transition; other pages loading offscreen
                    // leave it alone.
                    if (position == defaultIndex) {
                        activity.supportStartPostponedEnterTransition()
                    }
                }
            })
            .into(binding.photoView)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }

    override fun getCount(): Int = imageList.size
}
