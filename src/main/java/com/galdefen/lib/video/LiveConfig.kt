/*
 * Remembers, for each user, whether the open-video tip, the answer-sheet tip and the video point
 * guide have been shown, as booleans in one preference file. Every key starts with the current
 * user id, so a flag one user sets stays false for another. Callers check with the has or had
 * method and call the matching mark method once the tip has been shown.
 */
package com.galdefen.lib.video

import android.content.Context
import android.content.SharedPreferences
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.framework.util.PreferenceFactory

object LiveConfig {

    private const val CONFIG_FILE = "ControlLayoutConfig"

    private fun getOpenVideoKey(context: Context) =
        "${getUserManager(context).userId}-hasShownOpenVideoTips"

    fun hasShownOpenVideoTips(context: Context): Boolean {
        return sharedPreferences(context).getBoolean(getOpenVideoKey(context), false)
    }

    fun markHasShownOpenVideoTips(context: Context) {
        // apply writes to disk asynchronously, but later reads through the same preferences
        // already see true.
        sharedPreferences(context).edit()
            .putBoolean(getOpenVideoKey(context), true).apply()
    }

    private fun getOpenAnswerSheetKey(context: Context) =
        "${getUserManager(context).userId}-hasShownOpenAnswerSheetTips"

    fun hasShownOpenAnswerSheetTips(context: Context): Boolean {
        return sharedPreferences(context).getBoolean(getOpenAnswerSheetKey(context), false)
    }

    fun markHasShownOpenAnswerSheetTips(context: Context) {
        sharedPreferences(context).edit()
            .putBoolean(getOpenAnswerSheetKey(context), true).apply()
    }

    private fun getVideoPointGuide(context: Context): String =
        "${getUserManager(context).userId}-videoPointGuide"

    fun hadShowVideoPointGuide(context: Context): Boolean {
        return sharedPreferences(context).getBoolean(getVideoPointGuide(context), false)
    }

    fun markHadShowVideoPointGuide(context: Context) {
        sharedPreferences(context).edit()
            .putBoolean(getVideoPointGuide(context), true).apply()
    }

    /**
     * Going through the application context means every Context a caller passes reaches the same
     * file.
     */
    private fun sharedPreferences(context: Context): SharedPreferences {
        return PreferenceFactory.with(context.applicationContext).get(CONFIG_FILE)
    }

}
