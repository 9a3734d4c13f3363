/*
 * Runs the APK download as a foreground service. It fans each download event out to two listeners:
 * the DownloadNotification and an optional downloadUI set by a bound client. start() passes the
 * URL in the intent. onStartCommand creates one Downloader that writes to new.apk in the external
 * cache, and it ignores further starts while that downloader exists. When the download finishes,
 * the service stops itself and, on success, installs the file.
 */
package com.galdefen.android.appupdate.internal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.AppUtils
import com.galdefen.android.framework.net.OkHttpProvider
import java.io.File
import timber.log.Timber

/**
 * 通知栏显示进度，下载apk，下完自动安装
 */
internal class DownloadApkService : Service(), DownloadListener {

    companion object {
        fun start(context: Context, apkUrl: String) {
            context.startService(Intent(context, DownloadApkService::class.java).putExtra(APK_URL, apkUrl))
        }

        const val APK_URL = "apk_url"
        const val CHANNEL_ID = "download-apk"
        val NOTIFICATION_ID = 1107899223
    }

    /**
     * AppUpdateFragmentService sets and clears this through the binder; it is null whenever no
     * bound client wants the events.
     */
    var downloadUI: DownloadListener? = null

    private var downloadNotification: DownloadNotification? = null
    private var downloader: Downloader? = null

    override fun onStartDownload() {
        downloadNotification?.onStartDownload()
        downloadUI?.onStartDownload()
    }

    override fun onProgressChange(position: Long, total: Long) {
        downloadNotification?.onProgressChange(position, total)
        downloadUI?.onProgressChange(position, total)
    }

    override fun onFinishDownload(url: String, file: File, exception: Exception?) {
        downloadNotification?.onFinishDownload(url, file, exception)
        downloadUI?.onFinishDownload(url, file, exception)
        stopSelf()
        if (exception == null) {
            //下载成功
            installApk(this, file)
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationManagerCompat.from(this)
                .apply {
                    // The channel is registered silent and at low importance, because its
                    // importance is changed before the channel is created.
                    createNotificationChannel(NotificationChannel(CHANNEL_ID, "更新APP", NotificationManager.IMPORTANCE_HIGH).apply {
                        importance = NotificationManager.IMPORTANCE_LOW
                        setSound(null, null)
                    })
                }

        // The service takes foreground status in onCreate, before any download starts, using a
        // notification with no progress bar.
        startForeground(
            NOTIFICATION_ID,
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(applicationInfo.icon)
                .setContentTitle(AppUtils.getAppName() + "更新中...")
                .setProgress(0, 0, false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build()
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A second start while a downloader exists only logs a warning, so repeated taps never run
        // two downloads in one instance.
        if (downloader == null) {
            intent?.apply {
                val apkUrl = getStringExtra(APK_URL) ?: ""
                downloadNotification = DownloadNotification(this@DownloadApkService, this)

                val newDownloader = Downloader(
                    apkUrl,
                    File(externalCacheDir, "new.apk"),
                    OkHttpProvider.getInstance(this@DownloadApkService).provideOkHttpClient(),
                    DownloadListenerProxy(this@DownloadApkService)
                )
                newDownloader.run()
                downloader = newDownloader
            }
        } else {
            Timber.tag(LOG_TAG).w("正在下载中，不要重复下载")
        }
        // START_NOT_STICKY means the system does not restart the download if the process is
        // killed.
        return Service.START_NOT_STICKY
    }

    /**
     * Each bind returns a new binder whose getService hands back this instance; the fragment casts
     * to DownloadServiceBinder to reach it.
     */
    override fun onBind(intent: Intent?): IBinder? = object : DownloadServiceBinder() {
        override fun getService(): DownloadApkService {
            return this@DownloadApkService
        }
    }
}
