/*
 * Shows a bottom sheet with download, WeChat and WeChat-friend share actions plus cancel. Each
 * action notifies the optional listener, closes the sheet, then reports the tap to the analytics
 * helper. Cancel only closes the sheet and reports the tap.
 */
package com.galdefen.android.browser

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class BrowserSharePopup(context: Context) : BottomPopupView(context) {

    /**
     * Set by the caller before the user taps; when it is null, the buttons still dismiss the popup
     * and record the click.
     */
    var sharePopupListener: SharePopupListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.browser_popup_share
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<LinearLayout>(R.id.download).setOnClickListener {
            sharePopupListener?.onDownClick()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<LinearLayout>(R.id.wechat).setOnClickListener {
            sharePopupListener?.onWechatClick()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<LinearLayout>(R.id.wechatFriend).setOnClickListener {
            sharePopupListener?.onWechatFriendClick()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    interface SharePopupListener {
        fun onDownClick()
        fun onWechatClick()
        fun onWechatFriendClick()
    }
}
