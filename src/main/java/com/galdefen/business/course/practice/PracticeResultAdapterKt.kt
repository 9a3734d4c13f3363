/*
 * Opens an exercise's answer page in the in-app browser, building its address from the configured
 * H5 host plus a query carrying code, type, index and serial number.
 */
@file:JvmName("PracticeResultAdapterKt")

package com.galdefen.business.course.practice

import android.view.View
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.android.framework.HostConfigManager

fun onIndexClick(view: View, position: Int, code: String, type: Int, serialNumber: Int = 1) {
    BrowserActivity.start(
            view.context,
            HostConfigManager.getHostConfig().h5Host
                    + "apph5/static/#/practice/answer/doing?pars=1&id=$code&type=$type&index=$position&serialNumber=$serialNumber",
            false,
            true
    )
}
