/*
 * Shows a loading dialog that has no title, a transparent window and a single message line, and
 * that the user cannot cancel. The message is stored in a field, so setMessage works both before
 * and after onCreate. show and dismiss catch their exceptions and log them instead of crashing.
 */
package com.edu.todo.ielts.framework.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.TextView

class LoadingDialog @JvmOverloads constructor(
    context: Context, message: String = context.getString(R.string.state_frame_layout_loading_msg),
    cancelListener: DialogInterface.OnCancelListener? = null
) :
    Dialog(context, false, cancelListener) {

    /**
     * Holds the text until onCreate creates the view; it starts as the constructor's message,
     * which by default comes from a string resource.
     */
    private var mMessage: CharSequence? = message
    private var mTextView: TextView? = null

    companion object {
        private var TAG = LoadingDialog::class.java.simpleName
    }

    fun setMessage(message: CharSequence) {
        this.mMessage = message
        // Before onCreate the view is still null, so only the field changes and onCreate applies
        // it later.
        mTextView?.let { (it.setText(mMessage)) }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Log.d(TAG, "activity已经关闭了，你才想起来关闭dialog")
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "activity已经关闭了，你为什么要弹dialog？")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.app_loading_dialog)
        mTextView = (findViewById(R.id.tv_loading_message) as TextView)
        mTextView.let {
            it!!.isSelected = true
        }
        // Applies a message set before creation, or the default one.
        mMessage?.let {
            mTextView?.text = it
        }
    }
}
