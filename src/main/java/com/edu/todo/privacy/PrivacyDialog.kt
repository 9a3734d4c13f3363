/*
 * Shows a privacy consent dialog that cannot be cancelled. It is built from a layout, and its
 * title, optional linked header, body text and linked bottom tip come from the constructor
 * arguments. Each button first dismisses the dialog, then runs the caller's optional listener,
 * then reports the click to the Sensors Data tracker. Only the confirm button also logs through
 * Timber.
 */
package com.edu.todo.privacy

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.recite.R
import timber.log.Timber

class PrivacyDialog(
    context: Context,
    /** 标题 */
    private val title: String,
    /** 内容的前固定部分 */
    private val fixContentHead: CharSequence,
    /** 内容部分 */
    private val content: CharSequence,
    /** 底部提示 */
    private val bottomTip: CharSequence,
    private val confirmClick: View.OnClickListener?,
    private val cancelClick: View.OnClickListener?
) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_privacy_dialog)
        // Back presses and outside touches cannot close the dialog, so the two buttons are the
        // only way out.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        findViewById<TextView>(R.id.dialogTitle).text = title

        // With an empty header, the header view keeps whatever visibility the layout gives it.
        // LinkMovementMethod lets clickable spans in the text respond to taps.
        if (fixContentHead.isNotEmpty()) {
            findViewById<TextView>(R.id.contentFixHead).apply {
                visibility = View.VISIBLE
                movementMethod = LinkMovementMethod.getInstance()
                text = fixContentHead
            }
        }

        findViewById<TextView>(R.id.tvcontent).text = content

        findViewById<TextView>(R.id.protocolLine).apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = bottomTip
        }

        findViewById<TextView>(R.id.confirmButton).setOnClickListener {
            Timber.tag("隐私权限对话框").i("用户点击同意")
            dismiss()
            confirmClick?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(R.id.cancelButton).setOnClickListener {

            dismiss()
            cancelClick?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
