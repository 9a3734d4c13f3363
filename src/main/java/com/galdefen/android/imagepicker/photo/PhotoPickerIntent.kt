package com.galdefen.android.imagepicker.photo

import android.content.Context
import android.content.Intent

/** Opens [PhotoPickerActivity]; the setters put its options in the extras. */
class PhotoPickerIntent(context: Context) : Intent(context, PhotoPickerActivity::class.java) {

    fun setSelectModel(model: SelectModel) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODEL, model.name)
    }

    fun setShowCamera(showCamera: Boolean) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera)
    }

    fun setMaxTotal(maxTotal: Int) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, maxTotal)
    }

    /** The pictures already chosen: the picker opens with them ticked. */
    fun setSelectedPaths(images: ArrayList<Image>) {
        putParcelableArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, images)
    }
}
