/*
 * Works on its own copy of the list passed under EXTRA_SELECTED and hands that copy back with
 * whatever delete left in it. Every way out, the back key, a tap on the picture and deleting the
 * last one, goes through onBackPressed, which sets RESULT_OK before finishing. Callers start it
 * with startFromResult and read the list back with onResult under PHOTO_PREVIEW_CODE.
 */
package com.galdefen.android.imagepicker.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.galdefen.imagepicker.R

/**
 * Shows the chosen pictures one a page, from [EXTRA_CURRENT_ITEM]; "删除" takes the shown one out.
 * Back, or a tap on the picture, hands the pictures that are left back.
 */
class PhotoPreviewActivity : AppCompatActivity() {

    private lateinit var images: ArrayList<Image>
    private lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.picker_activity_photo_preview)
        images = ArrayList(intent.getParcelableArrayListExtra<Image>(PhotoPickerActivity.EXTRA_SELECTED).orEmpty())
        pager = findViewById(R.id.picker_pager)
        val adapter = PhotoPagerAdapter(this, images)
        adapter.setPhotoViewClickListener { _, _, _ -> onBackPressed() }
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateIndicator()
        })
        // Set after the adapter, so the pager already knows its pages when the start page is
        // chosen.
        pager.currentItem = intent.getIntExtra(EXTRA_CURRENT_ITEM, 0)
        findViewById<TextView>(R.id.picker_delete).setOnClickListener {
            // Takes out the picture of the page on screen; the emptiness check keeps removeAt from
            // running on an empty list.
            if (images.isNotEmpty()) images.removeAt(pager.currentItem)
            adapter.notifyDataSetChanged()
            // Deleting the last picture leaves at once and returns an empty list.
            if (images.isEmpty()) onBackPressed() else updateIndicator()
        }
        updateIndicator()
    }

    private fun updateIndicator() {
        // Counts from one, e.g. the third of five pictures shows 3/5.
        findViewById<TextView>(R.id.picker_indicator).text = "${pager.currentItem + 1}/${images.size}"
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // the list even when nothing was deleted.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, images))
        super.onBackPressed()
    }

    companion object {
        const val EXTRA_CURRENT_ITEM = "current_item"

        @JvmStatic
        fun startFromResult(activity: Activity, intent: PhotoPreviewIntent) {
            activity.startActivityForResult(intent, ImagePickerComponent.PHOTO_PREVIEW_CODE)
        }

        /** Call in [Activity.onActivityResult]: gives the pictures left after the preview to [callback]. */
        @JvmStatic
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ImageCallback) {
            if (requestCode == ImagePickerComponent.PHOTO_PREVIEW_CODE && resultCode == Activity.RESULT_OK) {
                data?.getParcelableArrayListExtra<Image>(PhotoPickerActivity.EXTRA_SELECTED)?.let { callback.onImageSelected(it) }
            }
        }
    }
}
