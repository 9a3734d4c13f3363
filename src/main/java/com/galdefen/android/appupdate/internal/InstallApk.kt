package com.galdefen.android.appupdate.internal

import android.content.Context
import android.content.Intent
import com.yanzhenjie.permission.AndPermission
import java.io.File

/**
 * Hands the downloaded APK to the system's package installer, through a content Uri that it may read.
 */
internal fun installApk(context: Context, apk: File) {
    context.startActivity(
        Intent(Intent.ACTION_VIEW)
            .setDataAndType(AndPermission.getFileUri(context, apk), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    )
}
