/*
 * Runs the update flow from a view-less fragment that is added once per fragment manager. It
 * observes the version check result, shows an AppUpdateDialog for each version offered, and starts
 * DownloadApkService when the user accepts. The check runs from onResume until one succeeds. When
 * the app's notifications are disabled, the fragment also binds to the service as its downloadUI,
 * so progress, failure and retry appear as in-app dialogs. onDestroy dismisses every dialog it
 * owns, detaches from the service and unbinds.
 */
package com.galdefen.android.appupdate.internal

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.io.File

/**
 * 在MainActivity中添加，检查版本更新
 */
class AppUpdateFragmentService : Fragment(), DownloadListener {

    companion object {
        private const val TAG = "检查app更新的业务服务"
        fun init(fragmentManager: FragmentManager) {
            //添加service
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                // commitNowAllowingStateLoss adds the fragment synchronously, so the tag lookup
                // above finds it on any later call and no duplicate is added.
                fragmentManager.beginTransaction()
                    .add(AppUpdateFragmentService(), TAG)
                    .commitNowAllowingStateLoss()
            }
        }
    }

    internal var appUpdateDialog: AppUpdateDialog? = null

    //dialog 弹出的意外
    private var errorDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // LiveData delivers values only while this fragment is started, and it replays the latest
        // value to a new observer, so a recreated fragment shows the prompt again. Null values,
        // meaning no update or a failed check, are ignored.
        AppUpdateUtil.newAppVersionLiveData.observe(this, Observer {
            it?.let { appVersion ->
                appUpdateDialog?.dismiss()
                appUpdateDialog =
                    AppUpdateDialog(requireContext(), appVersion, object : AppUpdateDialog.OnClickListener {
                        override fun onDownloadClick(context: Context, downloadUrl: String) {
                            startDownload(context, downloadUrl)
                        }
                    })
                appUpdateDialog!!.show()
            }
        })
    }

    internal fun startDownload(context: Context, apkUrl: String) {
        Toast.makeText(context, "下载中...", Toast.LENGTH_SHORT).show()

        // The fragment binds and receives the download events itself only when notifications are
        // disabled; otherwise progress is left to the service's notification.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            //bind service
            unbindDownloadService()
            // unbindService must be called on the context that did the binding, so that context is
            // kept. Any earlier binding is released first, so a retry leaves no connection behind.
            bindContext = context
            context.bindService(Intent(context, DownloadApkService::class.java), object : ServiceConnection {
                override fun onServiceDisconnected(name: ComponentName) {
                    downloadService?.downloadUI = null
                }

                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    downloadService = (service as DownloadServiceBinder).getService()
                    downloadService?.downloadUI = this@AppUpdateFragmentService
                }
            }.also { serviceConnection = it }, Context.BIND_AUTO_CREATE)
        }
        // The service is started in every case, because the URL travels only in the start intent
        // and binding alone would not deliver it.
        DownloadApkService.start(context, apkUrl)
    }

    override fun onResume() {
        super.onResume()
        // The flag becomes true only when a check returns data, so failed or empty checks are
        // retried on every resume.
        if (!AppUpdateUtil.checkVersionSuccess) {
            AppUpdateUtil.getNewVersion(requireActivity().application)
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateDialog?.dismiss()
        errorDialog?.dismiss()
        progressDialog?.dismiss()
        downloadService?.downloadUI = null
        unbindDownloadService()
    }

    //***********************************document downlaod manager
    private var downloadService: DownloadApkService? = null
    private var serviceConnection: ServiceConnection? = null
    private var bindContext: Context? = null

    private fun unbindDownloadService() {
        serviceConnection?.let { bindContext?.unbindService(it) }
        serviceConnection = null
        bindContext = null
    }

    private var progressDialog: ProgressDialog? = null
    /**
     * Replaces any earlier progress dialog and closes a leftover error dialog, which matters when
     * a download is restarted from the retry button.
     */
    override fun onStartDownload() {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(requireContext()).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setTitle("新版本下载中")
            setCancelable(false)
            show()
        }
        errorDialog?.dismiss()
    }

    override fun onProgressChange(position: Long, total: Long) {
        // Computes the percent done. Multiplying before dividing keeps the Long arithmetic from
        // truncating: position 3_000_000 of total 12_000_000 gives 300_000_000 / 12_000_000 = 25.
        progressDialog?.progress = (100 * position / total).toInt()
    }

    override fun onFinishDownload(downloadUrl: String, file: File, exception: Exception?) {
        progressDialog?.dismiss()
        if (exception != null) {
            // On failure, a non-cancelable dialog offers a retry that reruns startDownload with
            // the same URL and so starts the service again.
            errorDialog = AlertDialog.Builder(requireContext())
                .setTitle("下载失败，请重试")
                .setPositiveButton("重试") { dialog, which ->
                    startDownload(requireContext(), downloadUrl)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show()
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show()
        }
    }
    //***********************************document downlaod manager end

    override fun onHiddenChanged(hidden: Boolean) {
        // These overrides only forward lifecycle and visibility changes to the analytics tracker.
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
