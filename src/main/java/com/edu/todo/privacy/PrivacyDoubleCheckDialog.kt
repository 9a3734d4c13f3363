/*
 * Shows a second privacy prompt that cannot be cancelled and holds only a linked bottom tip and
 * two buttons. Confirm dismisses the dialog, runs the caller's optional listener and reports the
 * click to Sensors Data. Reject logs through Timber, dismisses the dialog and finishes the
 * Activity that ContextUtil.toActivity resolves from the button's context, then reports the click.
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
import com.galdefen.android.framework.util.ContextUtil
import com.galdefen.recite.R
import timber.log.Timber

class PrivacyDoubleCheckDialog(
    context: Context,
    /** 底部提示 */
    private val bottomTip: CharSequence,
    private val confirmClick: View.OnClickListener?
) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(R.layout.app_privacy_double_check_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        findViewById<TextView>(R.id.protocol_line).apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = bottomTip
        }

        findViewById<TextView>(R.id.confirm_button).setOnClickListener {
            dismiss()
            confirmClick?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            Timber.tag("隐私权限对话框").i("用户点击拒绝")
            dismiss()
            // When toActivity yields null, nothing is finished, but the click is still tracked.
            ContextUtil.toActivity(it.context)?.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
