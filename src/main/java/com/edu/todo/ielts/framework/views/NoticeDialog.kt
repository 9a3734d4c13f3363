/*
 * Shows a cancelable notice dialog with an optional title, a message, and up to two buttons that
 * appear only when they have text. Button text and listeners are stored in fields.
 * setPositiveButton and setNegativeButton return the dialog, so calls can be chained before show.
 * configButtons copies the fields into the views whenever the layout exists, and it runs both from
 * the setters and from onCreate. A button click first dismisses the dialog, then runs the caller's
 * listener, then reports the click to the Sensors analytics helper.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class NoticeDialog(
    context: Context,
    private val title: String = "提示",
    private val message: String
) : AppCompatDialog(context, true, DialogInterface.OnCancelListener {}) {
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null
    private var positiveButtonClickListener: View.OnClickListener? = null
    private var negativeButtonClickListener: View.OnClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null) {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The dialog can still be cancelled with back, but a touch outside it does not close it.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.app_notice_dialog)

        // An empty title hides the title view; the default title keeps it shown.
        findViewById<TextView>(R.id.title_text).visibility =
            if (title.isNotEmpty()) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.title_text).text = title
        findViewById<TextView>(R.id.message_text).text = message

        configButtons()
    }

    private fun configButtons() {
        // The lookup returns null until onCreate sets the layout, so early setter calls only store
        // values and onCreate applies them.
        if (findViewById<View?>(R.id.left_button) == null) {
            return
        }
        // Null or empty text hides the button, so with no setter calls neither button is shown.
        findViewById<PressAlphaTextView>(R.id.left_button).visibility =
            if (negativeButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<PressAlphaTextView>(R.id.left_button).text = negativeButtonText
        findViewById<PressAlphaTextView>(R.id.left_button).setOnClickListener { view ->
            dismiss()
            negativeButtonClickListener?.onClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<PressAlphaTextView>(R.id.right_button).visibility =
            if (positiveButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<PressAlphaTextView>(R.id.right_button).text = positiveButtonText
        findViewById<PressAlphaTextView>(R.id.right_button).setOnClickListener { view ->
            dismiss()
            positiveButtonClickListener?.onClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    // The listener may be null; the button then only dismisses the dialog and records the click.
    fun setPositiveButton(
        text: String,
        onClickListener: View.OnClickListener? = null
    ): NoticeDialog {
        positiveButtonText = text
        positiveButtonClickListener = onClickListener
        configButtons()
        return this
    }

    fun setNegativeButton(
        text: String,
        onClickListener: View.OnClickListener? = null
    ): NoticeDialog {
        negativeButtonText = text
        negativeButtonClickListener = onClickListener
        configButtons()
        return this
    }
}
