/*
 * Checks a runtime permission and reports the outcome through a boolean callback. If the
 * permission is not granted yet, it first shows a PermissionDialog. Only the first entry of the
 * array is checked and used in the stored key, but the whole array is requested. Once a runtime
 * request has been denied, a flag saved in SPUtils makes later dialogs open the app's system
 * settings page instead of asking again.
 */
package com.edu.todo.ielts.framework.views

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.SPUtils
import com.edu.todo.ielts.framework.views.view.PermissionDialog
import com.yanzhenjie.permission.AndPermission

object CheckPermissionUtil {

    /**
     * Opens this package's app details page in system settings so the user can grant the
     * permission by hand; nothing reports back from there.
     */
    private fun toSystemSettingPage(context: Activity) {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    fun requestPermission(context: Activity, permission: Array<out String>, permissionName: String,
                          message: String, listener: (Boolean) -> Unit) {

        // permission[0] requires a non-empty array; an empty one throws before any dialog is
        // shown.
        if (ActivityCompat.checkSelfPermission(context,
                        permission[0]) == PackageManager.PERMISSION_GRANTED) {

            listener.invoke(true)

        } else {

            val matchedPermission = ActivityCompat.shouldShowRequestPermissionRationale(context,
                    permission[0])
            // Written in onDenied below and kept in SPUtils storage, so it lasts across launches.
            val deniedPermission = SPUtils.getInstance().getBoolean("DENIED_${permission[0]}", false)
            // once denied before, the dialog leads to the system settings page instead of asking again
            val showSettingPath = matchedPermission or deniedPermission

            PermissionDialog(context, permissionName, message, showSettingPath)
                    .setPositiveButton("开启") {

                        // On the settings path the listener is never invoked, so the caller gets
                        // no result for this request.
                        if (showSettingPath) {
                            toSystemSettingPage(context)
                        } else {
                            AndPermission
                                    .with(context)
                                    .runtime()
                                    .permission(permission)
                                    .onGranted {

                                        listener.invoke(true)

                                    }
                                    .onDenied {

                                        listener.invoke(false)
                                        // The denial flag is stored after the listener runs and is
                                        // keyed by the first permission only.
                                        SPUtils.getInstance().put("DENIED_${permission[0]}", true)

                                    }
                                    .start()
                        }
                    }
                    .setNegativeButton("暂不开启") {
                        // Declining reports false without asking the system.
                        listener.invoke(false)
                    }
                    .show()
        }
    }
}
