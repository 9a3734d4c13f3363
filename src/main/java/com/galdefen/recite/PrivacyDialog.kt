/*
 * First privacy prompt, which must be answered because it cannot be cancelled. Confirming records
 * agreement through PrivacyManager, closes the dialog and runs the caller's callback. Cancelling
 * closes it and opens PrivacyDoubleCheckDialog, whose confirm button goes through the same
 * agreement path.
 */
package com.galdefen.recite

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import timber.log.Timber

class PrivacyDialog(context: Context, private val onConfirm: () -> Unit) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_privacy_dialog)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        findViewById<TextView>(R.id.protocol_line)?.configProtocolLine()
        findViewById<TextView>(R.id.confirm_button)?.setOnClickListener {
            onUserConfirm()
        }
        findViewById<TextView>(R.id.cancel_button)?.setOnClickListener {
            dismiss()
            PrivacyDoubleCheckDialog(context) { onUserConfirm() }.show()
        }
    }

    /**
     * Both this dialog's confirm button and the second dialog call this, so agreement is saved
     * before onConfirm runs.
     */
    internal fun onUserConfirm() {
        Timber.tag("隐私权限对话框").i("用户点击同意")
        PrivacyManager.markAsAgreed(context)
        dismiss()
        onConfirm()
    }
}
