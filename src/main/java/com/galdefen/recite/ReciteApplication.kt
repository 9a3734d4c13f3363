package com.galdefen.recite

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Compares this pid's process name with the package name; false if no entry matches.
 */
fun isMainProcess(context: Context): Boolean {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val processInfos = am.runningAppProcesses
    var mainProcessName = ""
    for (info in processInfos) {
        if (info.pid == Process.myPid()) {
            mainProcessName = info.processName
        }
    }
    return context.packageName == mainProcessName
}
