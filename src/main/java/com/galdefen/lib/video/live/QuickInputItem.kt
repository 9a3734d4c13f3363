/*
 * One quick-input message text, held in QuickInputMsg content.
 */
package com.galdefen.lib.video.live

data class QuickInputItem(
    val msg: String
)
