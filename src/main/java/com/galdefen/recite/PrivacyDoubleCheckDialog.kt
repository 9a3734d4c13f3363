/*
 * Second prompt, shown after the first is refused, and also not cancellable. Confirming runs the
 * callback passed in, which is the first dialog's agreement path, then closes. Refusing logs the
 * choice, closes, and finishes the activity behind the context.
 */
package com.galdefen.recite

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.galdefen.android.framework.util.ContextUtil
import timber.log.Timber

class PrivacyDoubleCheckDialog(context: Context, private val onConfirm: () -> Unit) : AppCompatDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(R.layout.app_privacy_double_check_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.protocol_line)?.configProtocolLine()
        findViewById<TextView>(R.id.confirm_button)?.setOnClickListener {
            onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.cancel_button)?.setOnClickListener {
            Timber.tag("隐私权限对话框").i("用户点击拒绝")
            dismiss()
            // If no activity is resolved from the context, only the dialog is closed.
            ContextUtil.toActivity(it.context)?.finish()
        }
    }
}
