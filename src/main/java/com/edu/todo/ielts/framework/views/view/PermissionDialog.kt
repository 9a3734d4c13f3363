/*
 * Shows a dialog explaining why a permission is requested, with an optional title, an optional
 * settings path hint and up to two buttons. Button text and listeners can be set before or after
 * the dialog is created. Each setter stores them and calls configButtons, which applies them only
 * once the layout is in place, and onCreate applies them again after inflating. Any button click
 * dismisses the dialog, then runs the caller's listener, then reports the click to the analytics
 * SDK.
 */
package com.edu.todo.ielts.framework.views.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AppCompatDialog
import com.edu.todo.ielts.framework.views.R
import com.edu.todo.ielts.framework.views.databinding.AppPermissionDialogBinding
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Passes cancelable true with an empty cancel listener, so the back key closes the dialog without
 * any callback.
 */
class PermissionDialog(
    context: Context, private val permissionName: String,
    private val message: String, private val showPath: Boolean, private val title: String = "我们需要下列权限为您提供更好的服务"
) : AppCompatDialog(context, true, DialogInterface.OnCancelListener { }) {
    // Created in onCreate; reading it earlier throws, which is why configButtons checks for the
    // layout first.
    private lateinit var mBinding: AppPermissionDialogBinding
    private var negativeButtonText: String? = null
    private var positiveButtonText: String? = null
    private var negativeButtonClickListener: View.OnClickListener? = null
    private var positiveButtonClickListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        mBinding = AppPermissionDialogBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // An empty title hides the title view instead of leaving a blank line.
        mBinding.titleText.visibility = if (title.isNotEmpty()) VISIBLE else GONE
        mBinding.titleText.text = title
        mBinding.messageText.text = message
        mBinding.permissionPath.visibility = if (showPath) VISIBLE else GONE
        mBinding.reqPermission.text = permissionName

        configButtons()
    }


    // When findViewById returns null the block is skipped, so the setters can run before onCreate
    // and their values are applied there.
    private fun configButtons() = findViewById<View>(R.id.left_button)?.let {
        // Null or empty text hides the button.
        mBinding.leftButton.visibility = if (negativeButtonText.isNullOrEmpty()) GONE else VISIBLE
        mBinding.leftButton.text = negativeButtonText
        mBinding.leftButton.setOnClickListener(
            View.OnClickListener {
                dismiss()
                negativeButtonClickListener?.onClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        )
        mBinding.rightButton.visibility = if (positiveButtonText.isNullOrEmpty()) GONE else VISIBLE
        mBinding.rightButton.text = positiveButtonText
        mBinding.rightButton.setOnClickListener(
            View.OnClickListener {
                dismiss()
                positiveButtonClickListener?.onClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        )
    }

    fun setPositiveButton(text: String, onClickListener: View.OnClickListener? = null): PermissionDialog {
        positiveButtonText = text
        positiveButtonClickListener = onClickListener
        configButtons()
        return this
    }

    fun setNegativeButton(text: String, onClickListener: View.OnClickListener? = null): PermissionDialog {
        negativeButtonText = text
        negativeButtonClickListener = onClickListener
        configButtons()
        return this
    }

}
