/*
 * Non-cancelable dialog that shows a teacher's WeChat id with a close button and a copy button.
 * The copy button puts the id on the clipboard and then tries to open WeChat. Only when that
 * launch succeeds does it run the listener set through setOnCopyWechatIdListener and dismiss.
 */
package com.galdefen.business.course.intro

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import com.galdefen.android.framework.util.copyToClipboard
import com.galdefen.business.course.R
import com.galdefen.recite.service.view.PressAlphaImageView
import com.galdefen.recite.service.view.PressAlphaTextView
import com.galdefen.recite.service.wechat.WxHelper

class JoinTeacherWechatDialog(
    context: Context,
    val wechatId: String
) : Dialog(context) {

    /**
     * Defaults to a no-op, so a successful launch before any listener is set still dismisses.
     */
    private var onCopyWechatClickListener: () -> Unit = {}

    init {
        // The back key and outside touches do not close the dialog. Only the close button or a
        // successful WeChat launch does.
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.ce_join_teacher_wechat_anim)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.ce_join_teacher_wechat_dialog)
        findViewById<PressAlphaImageView>(R.id.close_button).setOnClickListener { dismiss() }
        findViewById<PressAlphaTextView>(R.id.copy_wechat).setOnClickListener {
            it.context.copyToClipboard(wechatId)
            if (WxHelper.startWeChat(it.context)) {
                onCopyWechatClickListener()
                dismiss()
            }
        }
    }

    fun setOnCopyWechatIdListener(listener: () -> Unit) {
        onCopyWechatClickListener = listener
    }

}
