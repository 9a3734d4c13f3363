/*
 * Launches WeChat's launcher activity through an explicit component, with the new-task flag so
 * that a non-Activity context can start it. If the launch throws, for example because the app is
 * not installed, it logs the error, shows a toast and returns false. The extension form calls the
 * same function.
 */
package com.galdefen.android.framework.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import timber.log.Timber

fun startWeChat(context: Context): Boolean {
    val intent: Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    val cn = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
    intent.component = cn

    return try {
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        Timber.e(e, "打开微信失败")
        ToastUtils.showShort("您的设备未安装微信，请安装微信后重试")
        false
    }
}

/** The same, called on a context (`ctx.startWeChat()`). */
@JvmName("startWeChatFrom")
fun Context.startWeChat(): Boolean = startWeChat(this)
