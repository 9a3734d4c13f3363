/*
 * Builds the grid from a media-store query when the activity is created, and keeps the ticked
 * pictures in selected across recreation through the saved state. The adapter reads images,
 * selected, multi and showCamera directly, so each tap that changes selected also calls
 * notifyDataSetChanged and updateDone. A camera photo comes back through SystemCameraProxy in
 * onActivityResult and ends the picking at once. Callers start the picker with startForResult and
 * read it back with onResult, both keyed on ImagePickerComponent.PHOTO_PICKER_CODE, with the
 * result an ArrayList of Image under EXTRA_SELECTED.
 */
package com.galdefen.android.imagepicker.photo

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.galdefen.imagepicker.R

/**
 * Picks pictures from the device's media store (newest first), or takes one with the camera when
 * [EXTRA_SHOW_CAMERA] is set. In [SelectModel.MULTI] a tap ticks a picture, at most
 * [EXTRA_MAX_TOTAL], and "完成" hands the ticked ones back; in [SelectModel.SINGLE] a tap hands it back.
 */
class PhotoPickerActivity : AppCompatActivity() {

    /**
     * Filled once by loadImages in onCreate, in the query's order; the adapter indexes into it
     * after the camera offset.
     */
    private val images = ArrayList<Image>()
    /**
     * A fresh ArrayList built in onCreate, so ticking and unticking act on this list and not on
     * the bundle's; in and remove compare an Image by path and contentUri together.
     */
    private lateinit var selected: ArrayList<Image>
    private lateinit var cameraProxy: SystemCameraProxy
    private var multi = true
    private var showCamera = false
    private var maxTotal = DEFAULT_MAX_TOTAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.picker_activity_photo_picker)
        cameraProxy = SystemCameraProxy(this, savedInstanceState)
        // Any value other than SINGLE's name, a missing extra included, means multi mode.
        multi = intent.getStringExtra(EXTRA_SELECT_MODEL) != SelectModel.SINGLE.name
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)
        // Single mode caps at one, whatever EXTRA_MAX_TOTAL says.
        maxTotal = if (multi) intent.getIntExtra(EXTRA_MAX_TOTAL, DEFAULT_MAX_TOTAL) else 1
        selected = ArrayList(savedInstanceState?.getParcelableArrayList<Image>(EXTRA_SELECTED)
            ?: intent.getParcelableArrayListExtra<Image>(EXTRA_SELECTED).orEmpty())
        // The query runs on the main thread, before the grid is given the adapter.
        loadImages()

        val grid = findViewById<GridView>(R.id.picker_grid)
        grid.adapter = adapter
        grid.setOnItemClickListener { _, _, position, _ ->
            val image = adapter.getItem(position)
            when {
                // The camera cell: in single mode it always opens the camera; in multi mode it
                // needs a free slot, so with maxTotal 9 and 9 ticked it only shows the toast.
                image == null -> if (selected.size < maxTotal || !multi) cameraProxy.takePhoto(this) else tooMany()
                !multi -> finishWith(arrayListOf(image))
                // remove returns true when the picture was ticked, so this branch unticks it; the
                // cap is checked only for new ticks, so a full selection can still shrink.
                selected.remove(image) -> adapter.notifyDataSetChanged()
                selected.size >= maxTotal -> tooMany()
                else -> selected.add(image).also { adapter.notifyDataSetChanged() }
            }
            // Runs after every tap, even one that changed nothing.
            updateDone()
        }
        findViewById<TextView>(R.id.picker_done).setOnClickListener { finishWith(selected) }
        // In single mode a tap returns at once, so the done button is hidden.
        findViewById<TextView>(R.id.picker_done).visibility = if (multi) View.VISIBLE else View.GONE
        updateDone()
    }

    private fun loadImages() {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Only the id and file-path columns are read; a null cursor leaves the grid with at most
        // the camera cell.
        contentResolver.query(uri, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column 1 is DATA and column 0 is _ID, in the projection's order; the content uri
                // is the table uri with the id appended.
                images.add(Image(cursor.getString(1), ContentUris.withAppendedId(uri, cursor.getLong(0))))
            }
        }
    }

    private fun tooMany() = ToastUtils.showShort(getString(R.string.picker_max_total, maxTotal))

    private fun updateDone() {
        // The label's format gets the count, then the maximum, e.g. 3 and 9.
        findViewById<TextView>(R.id.picker_done).text = getString(R.string.picker_done, selected.size, maxTotal)
    }

    private fun finishWith(result: ArrayList<Image>) {
        // In multi mode the selected list itself is put in the result.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_SELECTED, result))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The camera proxy's state is saved with the ticks; onCreate hands this same bundle back
        // to the proxy's constructor.
        cameraProxy.saveState(outState)
        outState.putParcelableArrayList(EXTRA_SELECTED, selected)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        cameraProxy.onResult(requestCode, resultCode, data, object : ImageCallback {
            override fun onImageSelected(imageList: List<Image>) {
                // A camera photo ends the picking: in multi mode it follows the ticked pictures,
                // e.g. 2 ticked plus 1 photo returns 3; the free slot was checked when the camera
                // cell was tapped.
                finishWith(ArrayList(if (multi) selected + imageList else imageList))
            }
        })
    }

    /** The camera cell first (an item of null) when the camera is shown, then the pictures. */
    private val adapter = object : BaseAdapter() {
        // With the camera shown, position 0 is the camera cell and position 1 is images[0].
        private val offset get() = if (showCamera) 1 else 0

        override fun getCount() = images.size + offset

        override fun getItem(position: Int): Image? = if (position < offset) null else images[position - offset]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: layoutInflater.inflate(R.layout.picker_item_photo, parent, false)
            val image = getItem(position)
            val photo = view.findViewById<ImageView>(R.id.picker_photo)
            // A recycled view may have shown either kind of cell, so the camera label, the check
            // box and its state are set on every call.
            view.findViewById<TextView>(R.id.picker_camera).visibility = if (image == null) View.VISIBLE else View.GONE
            view.findViewById<CheckBox>(R.id.picker_check).apply {
                visibility = if (image != null && multi) View.VISIBLE else View.GONE
                isChecked = image != null && image in selected
            }
            if (image == null) {
                // Stops and clears any picture a recycled view was still loading or showing.
                Glide.with(photo).clear(photo)
            } else {
                Glide.with(photo).load(image.contentUri).error(R.drawable.picker_error_holder).centerCrop().into(photo)
            }
            return view
        }
    }

    companion object {
        const val EXTRA_SELECT_MODEL = "select_model"
        const val EXTRA_SHOW_CAMERA = "show_camera"
        const val EXTRA_MAX_TOTAL = "max_total"
        /** The chosen pictures, an ArrayList of [Image]: given to the picker and the preview, and handed back by both. */
        const val EXTRA_SELECTED = "selected_images"
        private const val DEFAULT_MAX_TOTAL = 9

        @JvmStatic
        fun startForResult(activity: Activity, intent: PhotoPickerIntent) {
            activity.startActivityForResult(intent, ImagePickerComponent.PHOTO_PICKER_CODE)
        }

        /** Call in [Activity.onActivityResult]: gives the picked pictures to [callback]. */
        @JvmStatic
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ImageCallback) {
            // Other request codes, cancelled results and results without the extra are ignored.
            if (requestCode == ImagePickerComponent.PHOTO_PICKER_CODE && resultCode == Activity.RESULT_OK) {
                data?.getParcelableArrayListExtra<Image>(EXTRA_SELECTED)?.let { callback.onImageSelected(it) }
            }
        }
    }
}
