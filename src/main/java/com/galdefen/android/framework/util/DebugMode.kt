package com.galdefen.android.framework.util

import android.content.Context
import android.content.pm.ApplicationInfo

/** True for a debuggable build. */
fun Context.isDebugMode(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
