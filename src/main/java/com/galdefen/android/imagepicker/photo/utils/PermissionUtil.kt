/*
 * Runs the callback only after READ_EXTERNAL_STORAGE is granted at runtime; on denial it shows a
 * short toast asking for file access and skips the callback.
 */
package com.galdefen.android.imagepicker.photo.utils

import android.Manifest
import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission

object PermissionUtil {
    @JvmStatic
    fun requestReadImage(activity: Activity, onGranted: Runnable) {
        AndPermission.with(activity)
            .runtime()
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .onGranted { onGranted.run() }
            .onDenied { ToastUtils.showShort("请打开文件访问权限") }.start()
    }
}
