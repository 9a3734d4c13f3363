/*
 * A feedback screen: the user picks one category from six radio buttons, types a message, adds
 * optional extra text and attaches up to four photos. Photos are compressed, saved and uploaded as
 * soon as they are chosen, and each upload's result is appended to a comma-separated string.
 * Submitting sends the category code, both texts and that string through MineViewModel, then
 * closes the screen on success. uploadRound and pendingUploads tie the two steps together: submit
 * is refused while any upload from the latest selection is still unanswered.
 */
package com.galdefen.recite.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.framework.views.CheckPermissionUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.imagepicker.photo.Image
import com.galdefen.android.imagepicker.photo.ImageCallback
import com.galdefen.android.imagepicker.photo.PhotoPickerActivity
import com.galdefen.android.imagepicker.photo.PhotoPickerIntent
import com.galdefen.android.imagepicker.photo.PhotoPreviewActivity
import com.galdefen.android.imagepicker.photo.PhotoPreviewIntent
import com.galdefen.android.imagepicker.photo.SelectModel
import com.galdefen.recite.R
import com.galdefen.recite.mine.adapter.PhotoGridAdapter
import com.galdefen.recite.service.util.ToastUtil
import com.galdefen.recite.utils.BitmapCompressUtil
import com.galdefen.recite.utils.BitmapUtil
import fj.edittextcount.lib.FJEditTextCount
import timber.log.Timber

/**
 * Registers itself as the click listener for every button, so all taps go through onClick.
 */
class FeedBackActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var viewModel: MineViewModel
    private val imagePaths = ArrayList<Image>()
    /**
     * Starts as "7", the same code the "other" button sets, so submitting without tapping a
     * category sends that code.
     */
    private var feedbackType = "7"//反馈类型
    /**
     * Sent exactly as built, trailing comma included, when feedback is submitted.
     */
    private var evaluatePic = ""//已上传图片地址，逗号分隔
    /**
     * Raised once for each new selection; each upload observer keeps the value from when it
     * started and ignores results once this has moved on.
     */
    private var uploadRound = 0
    /**
     * Counts uploads started in the current round that have not yet answered; commitProblem will
     * not send while this is above zero.
     */
    private var pendingUploads = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        // Scoped to this activity, so the same MineViewModel serves the uploads and the final
        // submit.
        viewModel = ViewModelProvider(this).get(MineViewModel::class.java)
        initView()
        initListener()
    }

    private fun initListener() {

        findViewById<RadioButton>(R.id.shiti).setOnClickListener(this)
        findViewById<RadioButton>(R.id.live).setOnClickListener(this)
        findViewById<RadioButton>(R.id.danci).setOnClickListener(this)
        findViewById<RadioButton>(R.id.wenzhang).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnMuilt).setOnClickListener(this)
        findViewById<RadioButton>(R.id.other).setOnClickListener(this)
        findViewById<TextView>(R.id.feed_commit).setOnClickListener(this)
        findViewById<RadioButton>(R.id.replay).setOnClickListener(this)
    }

    private fun initView() {
        // Caps the message at 300 characters, shows the count as a percentage and makes the
        // underline fully transparent.
        val fjEditTextCount = findViewById<FJEditTextCount>(R.id.fj_edit)
        fjEditTextCount.setEtHint("您的反馈帮助我们更快的成长！")
            .setEtMinHeight(200)
            .setLength(300)
            .setType("Percentage")
            .setLineColor("#00000000")
            .show()

        val gridView = findViewById<GridView>(R.id.gridView)
        // Tapping a thumbnail opens the preview at that position with the whole current list;
        // edits made there come back through onActivityResult.
        gridView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>, view: View, position: Int, id: Long
            ) {
                val photoPreviewIntent =
                    PhotoPreviewIntent(this@FeedBackActivity)
                photoPreviewIntent.setCurrentItem(position)
                photoPreviewIntent.setPhotoPaths(imagePaths)
                PhotoPreviewActivity.startFromResult(this@FeedBackActivity, photoPreviewIntent)
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }
        })

    }

    /**
     * Every result is passed to both the picker and the preview handlers; either callback ends in
     * loadAdapter, which replaces the whole selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoPickerActivity.onResult(requestCode, resultCode, data, object : ImageCallback {
            override fun onImageSelected(images: List<Image>) {
                loadAdapter(images)
            }
        })
        PhotoPreviewActivity.onResult(requestCode, resultCode, data, object : ImageCallback {
            override fun onImageSelected(images: List<Image>) {
                loadAdapter(images)
            }
        })
    }

    /**
     * Replaces the list rather than adding to it. With 4 images the add button is hidden and with
     * 3 it shows, which matches the picker's limit of 4. The grid gets a new adapter, and every
     * image in the list is uploaded again, including ones sent earlier.
     */
    private fun loadAdapter(images: List<Image>) {
        imagePaths.clear()
        imagePaths.addAll(images)
        if (imagePaths.size < 4) {
            findViewById<ImageView>(R.id.btnMuilt).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.btnMuilt).visibility = View.GONE
        }
        val gridView = findViewById<GridView>(R.id.gridView)
        gridView.adapter = PhotoGridAdapter(this, imagePaths)
        // 上传文件
        uploadFile(images)

    }

    private fun uploadFile(images: List<Image>) {

        // Each image has its own try, so an exception on one image does not skip the others.
        // Results from an earlier selection are ignored.
        val round = ++uploadRound
        // Both are reset so that the string and the counter describe only this round.
        evaluatePic = ""
        pendingUploads = 0
        for (image in images) {
            try {
                // Decodes the image from its content URI, compresses the bitmap and saves it; the
                // saved result is what gets uploaded.
                val bitmap = BitmapCompressUtil.compImageFromBitmap(
                    BitmapUtil.getBitmap(
                        this,
                        image.contentUri
                    )
                )
                val saveBitmap = BitmapUtil.saveBitmap(this@FeedBackActivity, bitmap)
                // Incremented only after the save succeeds, so an image that fails in the catch
                // block never holds up submitting.
                pendingUploads++
                viewModel.uploadFile(saveBitmap).observe(
                    this,
                    Observer { t ->
                        if (round != uploadRound) return@Observer
                        // Decremented for every answer, including null, so a failed upload does
                        // not block submit. For example, 3 images with one null result end at 0
                        // pending and "a,b,".
                        pendingUploads--
                        if (t != null) {
                            // Each finished upload appends its address plus a comma, so two
                            // uploads give "a,b," with a trailing comma. The string is
                            // cleared when a new selection starts uploading.
                            evaluatePic += t + ","
                        } else {
                            // A failed upload only shows a toast; its image stays in the grid but
                            // has no entry in evaluatePic.
                            ToastUtil.show(this,"上传图片失败")
                        }
                    }
                )
            } catch (e: java.lang.Exception) {
                // That image is skipped, and the loop goes on to the next one.
                e.printStackTrace()
                ToastUtil.show(this, "上传图片失败")
            }
        }

    }

    /**
     * Opens the picker in multi-select mode with the camera option and a limit of 4, preselecting
     * the current list so the user edits the existing selection.
     */
    private fun pickPhoto() {
        val photoPickerIntent = PhotoPickerIntent(this@FeedBackActivity)
        photoPickerIntent.setSelectModel(SelectModel.MULTI)
        photoPickerIntent.setShowCamera(true)
        photoPickerIntent.setMaxTotal(4)
        photoPickerIntent.setSelectedPaths(imagePaths)
        PhotoPickerActivity.startForResult(this@FeedBackActivity, photoPickerIntent)
    }

    /**
     * The six category branches each check their own button, uncheck the other five and set the
     * matching code: shiti 3, live 2, danci 1, wenzhang 6, other 7, replay 5.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.shiti -> {

                findViewById<RadioButton>(R.id.live).isChecked = false
                findViewById<RadioButton>(R.id.shiti).isChecked = true
                findViewById<RadioButton>(R.id.danci).isChecked = false
                findViewById<RadioButton>(R.id.wenzhang).isChecked = false
                findViewById<RadioButton>(R.id.other).isChecked = false
                findViewById<RadioButton>(R.id.replay).isChecked = false
                feedbackType = "3"
            }
            R.id.live -> {

                findViewById<RadioButton>(R.id.live).isChecked = true
                findViewById<RadioButton>(R.id.shiti).isChecked = false
                findViewById<RadioButton>(R.id.danci).isChecked = false
                findViewById<RadioButton>(R.id.wenzhang).isChecked = false
                findViewById<RadioButton>(R.id.other).isChecked = false
                findViewById<RadioButton>(R.id.replay).isChecked = false
                feedbackType = "2"
            }
            R.id.danci -> {

                findViewById<RadioButton>(R.id.live).isChecked = false
                findViewById<RadioButton>(R.id.shiti).isChecked = false
                findViewById<RadioButton>(R.id.danci).isChecked = true
                findViewById<RadioButton>(R.id.wenzhang).isChecked = false
                findViewById<RadioButton>(R.id.other).isChecked = false
                findViewById<RadioButton>(R.id.replay).isChecked = false
                feedbackType = "1"
            }
            R.id.wenzhang -> {

                findViewById<RadioButton>(R.id.live).isChecked = false
                findViewById<RadioButton>(R.id.shiti).isChecked = false
                findViewById<RadioButton>(R.id.danci).isChecked = false
                findViewById<RadioButton>(R.id.wenzhang).isChecked = true
                findViewById<RadioButton>(R.id.other).isChecked = false
                findViewById<RadioButton>(R.id.replay).isChecked = false
                feedbackType = "6"
            }
            R.id.other -> {

                findViewById<RadioButton>(R.id.live).isChecked = false
                findViewById<RadioButton>(R.id.shiti).isChecked = false
                findViewById<RadioButton>(R.id.danci).isChecked = false
                findViewById<RadioButton>(R.id.wenzhang).isChecked = false
                findViewById<RadioButton>(R.id.other).isChecked = true
                findViewById<RadioButton>(R.id.replay).isChecked = false
                feedbackType = "7"
            }
            R.id.replay -> {

                findViewById<RadioButton>(R.id.live).isChecked = false
                findViewById<RadioButton>(R.id.shiti).isChecked = false
                findViewById<RadioButton>(R.id.danci).isChecked = false
                findViewById<RadioButton>(R.id.wenzhang).isChecked = false
                findViewById<RadioButton>(R.id.other).isChecked = false
                findViewById<RadioButton>(R.id.replay).isChecked = true
                feedbackType = "5"
            }
            R.id.btnMuilt -> {
                // The picker opens only if storage read permission is granted; otherwise a toast
                // explains why.
                CheckPermissionUtil.requestPermission(
                    this, arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    "访问文件权限", "请允许访问文件权限，才能选择照片"
                ) { granted: Boolean ->
                    if (granted) {
                        pickPhoto()
                    } else {
                        ToastUtils.showShort("请允许访问文件权限，才能选择图片")
                    }
                }
            }
            R.id.feed_commit -> {
                // 提交意见
                val fjEditTextCount = findViewById<FJEditTextCount>(R.id.fj_edit)
                // Only emptiness is checked, so a message of spaces alone passes; the extra-info
                // field may be empty.
                val backMessage = fjEditTextCount.text
                val otherMessage = findViewById<EditText>(R.id.other_info).text.toString()

                if (backMessage.isNotEmpty()) {
                    // The last argument is used only in the success log line.
                    commitProblem(feedbackType, backMessage, otherMessage, "我的页面，提交成功")
                } else {
                    ToastUtil.show(this, "反馈意见不能为空")
                }
            }
        }
        // Runs after every branch, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun commitProblem(
        feedbackType: String,
        backMessage: String,
        otherMessage: String,
        position: String
    ) {
        // Sends evaluatePic once no uploads are still in flight.
        if (pendingUploads > 0) {
            // Nothing is queued here, so the user has to tap submit again once the uploads have
            // answered.
            ToastUtil.show(this, "图片上传中，请稍候")
            return
        }
        // A true result logs the fields and closes the screen; false shows a toast and leaves
        // everything as it is, so the user can retry.
        viewModel.feedback(feedbackType, backMessage, otherMessage, evaluatePic).observe(this, Observer {
            if (it) {
                // Logged at warning level under LOG_TAG, one field per line.
                Timber.tag(LOG_TAG)
                    .w(position + "\n " + feedbackType + "\n " + backMessage + "\n " + otherMessage + " \n " + evaluatePic)
                succeed()
            } else {
                ToastUtil.show(this, "反馈失败")
            }
        })
    }

    /**
     * Hides the keyboard before finishing; the thank-you toast is shown through the app-wide toast
     * helper, so it still appears after the activity closes.
     */
    private fun succeed() {
        KeyboardUtils.hideSoftInput(this)
        finish()
        ToastUtils.showShort("感谢您的反馈!")

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Hides the keyboard after the default back handling has run.
        KeyboardUtils.hideSoftInput(this)
    }

    companion object {
        private const val LOG_TAG = "问题反馈"
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

}
