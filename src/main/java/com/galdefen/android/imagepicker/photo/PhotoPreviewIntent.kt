/*
 * Fills the extras that PhotoPreviewActivity reads; the pictures go under the picker's
 * EXTRA_SELECTED key, the same key the preview hands them back under.
 */
package com.galdefen.android.imagepicker.photo

import android.content.Context
import android.content.Intent

/** Opens [PhotoPreviewActivity] on [setPhotoPaths]' pictures, at [setCurrentItem]. */
class PhotoPreviewIntent(context: Context) : Intent(context, PhotoPreviewActivity::class.java) {

    fun setCurrentItem(position: Int) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, position)
    }

    fun setPhotoPaths(images: ArrayList<Image>) {
        putParcelableArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, images)
    }
}
