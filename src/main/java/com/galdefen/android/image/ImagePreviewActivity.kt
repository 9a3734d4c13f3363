/*
 * Full-screen pager preview of a list of images, started through show(), which packs the start
 * index, the list, the indicator flag and whether a shared-element transition applies into the
 * intent. onCreate reads these back, and initView postpones the enter transition when a shared
 * element is used; the adapter resumes it once the default page's image has loaded or failed. The
 * indicator text follows the selected page. On leaving, the reverse shared transition runs only
 * while the start page is still shown; without a shared element, custom in and out animations are
 * applied instead.
 */
package com.galdefen.android.image

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.ViewPager

private const val IMAGE_LIST = "image_list"
private const val INDEX = "index"
/**
 * Must equal the transition name the adapter sets on the default page's photo view.
 */
private const val SHARE_ELEMENT_NAME = "share_element_name"
private const val SHOW_INDICATOR = "show_indicator"
private const val WITH_SHARE_ELEMENT_ANIM = "with_share_element_anim"

class ImagePreviewActivity : AppCompatActivity() {

    companion object {
        /**
         * Show preview images in a new Activity.
         *
         * @param activity The Android Activity
         * @param index Image index need to show
         * @param imageList The list of images need to preview
         * @param imageView The ImageView that first image need assign. If imageView == null,
         * the result of show will have no shared element transition
         * @param showIndicator true by default, show the indicator that for tell the index
         * and total of images
         */
        fun show(
            activity: Activity,
            index: Int,
            imageList: List<ImageDescriptor>,
            imageView: ImageView? = null,
            showIndicator: Boolean = true
        ) {
            // Without an ImageView no scene-transition bundle is built and startActivity gets null
            // options.
            val options = if (imageView != null) {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity, imageView, SHARE_ELEMENT_NAME
                ).toBundle()
            } else null
            val intent = Intent(activity, ImagePreviewActivity::class.java)
                .putExtra(INDEX, index)
                .putExtra(SHOW_INDICATOR, showIndicator)
                .putExtra(WITH_SHARE_ELEMENT_ANIM, imageView != null)
                .putExtra(IMAGE_LIST, ArrayList(imageList))
            activity.startActivity(intent, options)
            // The custom enter animation is set right after startActivity, and only when no shared
            // element is used.
            if (imageView == null) {
                activity.overridePendingTransition(R.anim.image_preview_in, 0)
            }
        }
    }

    private lateinit var imageList: List<ImageDescriptor>
    private var index = 0
    private var showIndicator = true
    /**
     * Read lazily from the intent on first use, in initView or finish.
     */
    private val withShareElementAnim: Boolean by lazy {
        intent.getBooleanExtra(WITH_SHARE_ELEMENT_ANIM, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.BLACK
        setContentView(R.layout.image_image_preview_activity)

        index = intent.getIntExtra(INDEX, 0)
        // A missing extra gives an empty list, so the pager has no pages.
        imageList =
            intent.getParcelableArrayListExtra<ImageDescriptor>(IMAGE_LIST).orEmpty()
        showIndicator = intent.getBooleanExtra(SHOW_INDICATOR, true)

        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.indicator).let {
            it.visibility = if (showIndicator) View.VISIBLE else View.INVISIBLE
        }

        if (withShareElementAnim) {
            // Must run before the adapter is installed, since the default page resumes the
            // transition when its image finishes.
            supportPostponeEnterTransition()
        }
        findViewById<ViewPager>(R.id.image_view_pager).run {
            adapter = ImagePageAdapter(this@ImagePreviewActivity, index, imageList)
        }
        findViewById<ViewPager>(R.id.image_view_pager).run {
            offscreenPageLimit = 5
        }

        findViewById<ViewPager>(R.id.image_view_pager).run {
            // Jumps straight to the start page without scrolling through earlier pages.
            setCurrentItem(index, false)
        }
        findViewById<ViewPager>(R.id.image_view_pager).run {
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    updateIndicator(position)
                }
            })
        }
        // The listener is added after setCurrentItem, so the first label is set by hand; index 2
        // in a list of 5 shows "3/5".
        updateIndicator(index)
    }

    override fun onBackPressed() {
        // The reverse shared transition only fits while the shown page is the one matching the
        // launching thumbnail; after a swipe the activity just finishes.
        if (findViewById<ViewPager>(R.id.image_view_pager).currentItem == index) {
            ActivityCompat.finishAfterTransition(this)
        } else {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // When a shared element was used, no custom exit animation is set here, even on the
        // plain-finish path.
        if (!withShareElementAnim) {
            overridePendingTransition(0, R.anim.image_preview_out)
        }
    }

    private fun updateIndicator(position: Int) {
        // Positions are zero-based, so one is added for the label.
        findViewById<TextView>(R.id.indicator).text =
            "${position + 1}/${imageList.size}"
    }
}
