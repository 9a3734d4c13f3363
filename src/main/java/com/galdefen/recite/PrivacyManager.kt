/*
 * Stores the user's privacy consent as a boolean in the preference store named galdefen-privacy. A
 * missing value counts as not agreed.
 */
package com.galdefen.recite

import android.content.Context
import android.content.SharedPreferences
import com.galdefen.android.framework.util.PreferenceFactory

object PrivacyManager {
    private fun getPreference(context: Context): SharedPreferences = PreferenceFactory.with(context).get("galdefen-privacy")
    private const val AGREED = "agreed"
    @Synchronized
    fun agreed(context: Context): Boolean {
        return getPreference(context).getBoolean(AGREED, false)
    }

    @Synchronized
    fun markAsAgreed(context: Context) {
        // commit writes synchronously, so agreement is persisted before the dialog closes.
        getPreference(context).edit().putBoolean(AGREED, true).commit()
    }
}
