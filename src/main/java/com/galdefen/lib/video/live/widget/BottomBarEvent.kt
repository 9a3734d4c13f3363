/*
 * Callbacks the live bottom bar fires for recommend, chat and input taps.
 */
package com.galdefen.lib.video.live.widget

import android.view.View

interface BottomBarEvent {
    fun showRecommendDialog()
    fun sendChatMessage(message: String)
    fun onEditTextClick(view: View)
}
