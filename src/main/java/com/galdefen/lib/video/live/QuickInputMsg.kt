package com.galdefen.lib.video.live

/**QuickInputView需要的消息数据*/
data class QuickInputMsg(
    val content: List<QuickInputItem>
)
