package com.galdefen.lib.video.livechat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ToastUtils
import com.galdefen.lib.video.databinding.VideoFeedBackDialogBinding

/**
 * What a long press on a chat message offers: copy it, report it ([InformDetailDialog]) or cancel.
 */
class FeedBackDialog(context: Context, private val chatUserId: String?, private val chatMsg: String) :
    AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val binding = VideoFeedBackDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.copyButton.setOnClickListener {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("chat", chatMsg))
            ToastUtils.showShort("已复制")
            dismiss()
        }
        binding.informButton.setOnClickListener {
            InformDetailDialog(context, chatUserId, chatMsg).show()
            dismiss()
        }
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
