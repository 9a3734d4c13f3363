/*
 * Binds an assistant contact card to a CourseDetail.Jump. It fills in the title and button text
 * and highlights the button. Tapping the content area opens the jump's path as an in-app action
 * and records the click for analytics.
 */
package com.galdefen.business.course.courseDetail

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.ContextUtil
import com.galdefen.business.course.databinding.CourseDetailContactLayoutBinding

/**
 * 助教卡片
 */
internal class ContactAssistantVH(private val contactBinding: CourseDetailContactLayoutBinding) : RecyclerView.ViewHolder(contactBinding.root) {

    fun bind(jump: CourseDetail.Jump): CourseDetailContactLayoutBinding {
        contactBinding.index.text = "00"
        contactBinding.contactBtn.text = jump.buttonName
        contactBinding.contactTitle.text = jump.title
        contactBinding.contactBtn.background = buttonDrawable(HEIGHT_LIGHT_BUTTON_COLOR)

        contactBinding.contentParent.setOnClickListener { view ->
            ContextUtil.toActivity(view.context)?.let {
                // A null path is parsed as an empty string. The action runs only when the view's
                // context yields a non-null activity.
                AppActionHandler.handleInnerAction(it, Uri.parse(jump.path ?: ""))
            }
            buttonClickEvent.track("添加助教")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        return contactBinding
    }
}
