/*
 * A Timber tree for release builds that drops verbose and debug logs. When a throwable is
 * attached, it writes only errors and warnings. Messages without one are written at their own
 * priority.
 */
package com.galdefen.recite

import android.util.Log

import timber.log.Timber

class ReleaseLogTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }
        if (t != null) {
            if (priority == Log.ERROR) {
                Log.e(tag, message, t)
            } else if (priority == Log.WARN) {
                Log.w(tag, message, t)
            }
        } else {
            Log.println(priority, tag, message)
        }
    }
}
