/*
 * Shows download state as system notifications on the "download-apk" channel. Each progress
 * callback rebuilds and reposts a low-priority progress bar under the service's notification id. A
 * failed finish posts a separate tappable notice that restarts the given intent as a service.
 * Starts and successful finishes post nothing.
 */
package com.galdefen.android.appupdate.internal

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.AppUtils
import java.io.File

/**
 * 下载时的通知
 */
class DownloadNotification(private val context: Context, private val intent: Intent) :
    DownloadListener {
    private val notificationManagerCompat: NotificationManagerCompat =
        NotificationManagerCompat.from(context)

    override fun onStartDownload() {
    }

    override fun onProgressChange(position: Long, total: Long) {
        // The bar has a max of 100 and shows a percentage; for example, 512 of 1024 bytes gives
        // (512*100/1024) = 50.
        val notification = NotificationCompat
            .Builder(context, "download-apk")
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle("${AppUtils.getAppName()} 新版本下载中")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setProgress(100, (position * 100 / total).toInt(), false)
            .build()
        // Reusing the same id replaces the previous progress notification instead of stacking a
        // new one per update.
        notificationManagerCompat.notify(DownloadApkService.NOTIFICATION_ID, notification)
    }

    override fun onFinishDownload(url: String, file: File, exception: Exception?) {

        if (exception != null) {
            val failed = NotificationCompat
                .Builder(context, "download-apk")
                .setSmallIcon(context.applicationInfo.icon)
                .setContentTitle("${AppUtils.getAppName()} 新版本下载失败")
                .setContentText("点击重试")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
                .setContentIntent(
                    PendingIntent.getService(
                        context,
                        0,
                        intent,
                        0
                    ))
                .build()
            // Using the id one above the progress id keeps this notice from replacing the progress
            // notification.
            notificationManagerCompat.notify(DownloadApkService.NOTIFICATION_ID + 1, failed)
        }
    }

}
