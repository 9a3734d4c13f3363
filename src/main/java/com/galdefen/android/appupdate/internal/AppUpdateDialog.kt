/*
 * Shows a non-cancelable update prompt built from an AppVersion. The version label and intro text
 * fill the layout. Of its two buttons, one starts the update and the other closes the prompt. The
 * update button closes the dialog first and then hands the version's download URL to the caller's
 * OnClickListener, which is where the download begins. For a forced update the close button is
 * hidden, so the update button is the only way out.
 */
package com.galdefen.android.appupdate.internal

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.isGone
import com.edu.todo.ielts.framework.views.PressAlphaTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.appupdate.AppVersion
import com.galdefen.android.appupdate.R

internal class AppUpdateDialog(
    context: Context,
    private val appVersion: AppVersion,
    private val onClickListener: OnClickListener,
) : AppCompatDialog(context) {

    /**
     * Lets the owner learn that the user chose to update. The dialog itself never downloads
     * anything.
     */
    interface OnClickListener {
        /**
         * 用户点击了升级
         *
         * @param context      dialog的context
         * @param downloadUrl  app的下载地址
         */
        fun onDownloadClick(context: Context, downloadUrl: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not close the prompt; only the buttons do.
        setCancelable(false)

        window?.apply {
            setWindowAnimations(R.style.app_update_dialog_anim)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Window features must be requested before the setContentView call below, so this
            // block has to stay ahead of it.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        setContentView(R.layout.app_update_dialog)

        findViewById<TextView>(R.id.version_name)!!.text = "版本号: ${appVersion.version}"
        findViewById<TextView>(R.id.version_desc)!!.text = appVersion.intro
        findViewById<PressAlphaTextView>(R.id.update_button)!!.setOnClickListener {
            dismiss()
            onClickListener.onDownloadClick(it.context, appVersion.downloadUrl)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<PressAlphaTextView>(R.id.dismiss_button)!!.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // option 2 is a forced upgrade: the dialog cannot be dismissed
        findViewById<PressAlphaTextView>(R.id.dismiss_button)!!.isGone =
            appVersion.option == AppVersion.FORCE_UPDATE
    }
}
