/*
 * Opens a Meiqia customer-service chat about a course. startMeiqia initialises the SDK, and only
 * its success callback calls startSobot. startSobot fills client info from the current user and
 * launches the chat activity.
 */
package com.galdefen.business.course

import android.content.Context
import com.meiqia.core.callback.OnInitCallback
import com.meiqia.meiqiasdk.util.MQConfig
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.framework.util.ImageUrlUtil
import timber.log.Timber
import java.util.HashMap

object SobotUtils {

    /**
     * @param context
     * @param courseName 咨询课程名
     */
    fun startMeiqia(context: Context, courseName: String) {

        MQConfig.init(context, "YOUR_MEIQIA_APP_KEY", object : OnInitCallback {
            override fun onSuccess(clientId: String) {
                startSobot(context, courseName)
            }

            override fun onFailure(code: Int, message: String) {
                // On failure the message is only logged, and no chat opens.
                Timber.tag("美洽").e("打开失败,$message")
            }
        })
    }

    internal fun startSobot(context: Context, courseName: String) {
        MQConfig.isShowClientAvatar = true

        val user = context.getUserManager().getUser()

        val metadata = HashMap<String, String?>()
        metadata["昵称"] = user.username
        metadata["手机号"] = user.phone ?: ""

        val headUrl = user.headUrl
        // A null or empty headUrl falls back to a fixed image path. Either value is passed through
        // ImageUrlUtil.getUrl.
        metadata["avatar"] = ImageUrlUtil.getUrl(if (headUrl.isNullOrEmpty()) "pictur/2018/0207/ec4980af-8c8b-41d7-a592-3602b4439184.png" else headUrl)

        // The user id becomes the customized id as a String. courseName is set as the text to
        // pre-send.
        val intent = MQIntentBuilder(context)
                .setCustomizedId("" + user.id)
                .updateClientInfo(metadata)
                .setPreSendTextMessage(courseName)
                .build()
        context.startActivity(intent)

    }
}
