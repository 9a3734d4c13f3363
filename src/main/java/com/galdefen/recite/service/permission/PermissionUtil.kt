package com.galdefen.recite.service.permission

import pub.devrel.easypermissions.EasyPermissions

object PermissionUtil {
    /** Hands a permission request's answer to [callbacks] (granted or denied). */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
                                   callbacks: EasyPermissions.PermissionCallbacks) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, callbacks)
    }
}
