/*
 * A bottom dialog for reporting a chat message. Each option in selectionGroup submits feedback for
 * chatMsg and chatUserId, then closes the dialog. The request runs in GlobalScope, so it continues
 * after dismiss and reports success or failure with a short toast.
 */
package com.galdefen.lib.video.livechat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.forEachIndexed

import com.blankj.utilcode.util.ToastUtils
import com.galdefen.lib.video.CourseApiService
import com.galdefen.lib.video.databinding.VideoInformDetailDialogBinding

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

class InformDetailDialog(context: Context, private val chatUserId: String?, private val chatMsg: String) :
    AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val binding = VideoInformDetailDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        // The index of each option is sent as the feedback type
        binding.selectionGroup.forEachIndexed { index, view ->
            view.setOnClickListener {
                // Tapping the third child of selectionGroup sends type 2. dismiss follows at once,
                // without waiting for the request.
                submitFeedBack(index)
                dismiss()
            }
        }
    }

    private fun submitFeedBack(type: Int) {
        GlobalScope.launch {
            try {
                CourseApiService(context).postLiveChatFeedBack(
                    CourseApiService.FeedBackBody(
                        chatMsg,
                        type,
                        chatUserId
                    )
                )
                Timber.tag("提交反馈").i("反馈成功")
                ToastUtils.showShort("反馈成功")
            } catch (ex: Exception) {
                Timber.tag("提交反馈").e(ex, "反馈失败")
                ToastUtils.showShort("反馈失败")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            // Sets full width and content height. With the bottom gravity and transparent
            // background from onCreate, the dialog sits as a sheet along the bottom edge.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
