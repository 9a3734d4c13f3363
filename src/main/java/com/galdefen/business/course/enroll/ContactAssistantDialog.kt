/*
 * A bottom-anchored dialog that cannot be dismissed by back or an outside touch. It can be left
 * only through its close or join button, and each button invokes its callback. onCreate configures
 * the window before inflating content and records a popup-view statistics event. onStart widens
 * the window to full width.
 */
package com.galdefen.business.course.enroll

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.edu.todo.ielts.service.statistics.ButtonClickEvent
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.business.course.R
import com.galdefen.business.course.databinding.CeCourseContractAssistantDialogBinding

class ContactAssistantDialog(
    context: Context,
    private val onClose: () -> Unit,
    private val onJoinAssistant: () -> Unit
) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // requestFeature has to run before setContentView, or the platform throws.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.CourseBottomDialog)
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)


        val binding = CeCourseContractAssistantDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.closeButton.setOnClickListener {
            onClose()
            // The close button runs its callback before dismissing. The join button dismisses
            // first, then runs its callback.
            dismiss()
        }

        binding.joinAssistantButton.setOnClickListener {

            ButtonClickEvent("报名成功课程弹窗").track("抢先添加助教")

            dismiss()
            onJoinAssistant()
        }
        val dataStatistics = DataStatistics.getInstance()
        dataStatistics.track("AppPopupView", JsonObject().apply {
            // The nested template produces the literal key "$title".
            addProperty("${"$"}title", "报名成功课程弹窗")
        })

    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart so the window is shown full width, with height wrapping the content.
        window?.apply { setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) }
    }
}
