/*
 * On click, copies the sales WeChat id to the clipboard, launches WeChat so the id can be pasted,
 * and records a button-click statistic.
 */
package com.galdefen.lib.video.vodcourse

import android.view.View
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.android.framework.util.copyToClipboard
import com.galdefen.android.framework.util.startWeChat
import com.galdefen.lib.video.CourseApiService

class BindJoinWechatClickListener(private val salesWeChat: CourseApiService.SalesWeChat) : View.OnClickListener {
  override fun onClick(view: View) {
    // The id is copied before WeChat is launched, so it is already on the clipboard when WeChat
    // opens.
    copyToClipboard(view.context, salesWeChat.wechat)
    view.context.startWeChat()
    // 按钮点击统计
    DataStatistics.getInstance().track("AppButtonClick", JsonObject().apply {
      addProperty("page_title", "申请回放权限")
      addProperty("button_name", "复制老师微信")
    })
  }
}
