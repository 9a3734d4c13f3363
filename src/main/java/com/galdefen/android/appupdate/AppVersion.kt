/*
 * Holds a new version's download link, intro text, version name and an option code.
 */
package com.galdefen.android.appupdate

data class AppVersion(val downloadUrl: String, val intro: String, val option: Int, val version: String) {

    companion object {
        const val REMIND_UPDATE = 1
        const val FORCE_UPDATE = 2
    }
}
