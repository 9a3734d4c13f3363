/*
 * Action for links with the path /live/room. It copies each query parameter of the link into a
 * Bundle as a string.
 */
package com.galdefen.recite.service.router

import android.content.Context
import android.os.Bundle
import java.util.HashMap

class LiveCourseAction(
    override var args: Map<String, String> = HashMap()
) : ProtocolAction {

    override fun action(context: Context) {
        // 直播间参数
        val bundle = Bundle()
        for ((key, value) in args) {
            bundle.putString(key, value)
        }
    }
}
