/*
 * Masks long all-digit usernames for display, returning "-" for null and short or mixed names
 * unchanged.
 */
package com.galdefen.recite.mine

import android.text.TextUtils

fun getSafeUsername(username: String?): String {
    return when {
        username == null -> {
            "-"
        }
        username.length < 7 -> {
            username
        }
        TextUtils.isDigitsOnly(username) -> {
            // For "1234567890" this builds "123****7890".
            StringBuffer(username.subSequence(0, 3)).append("****")
                .append(username.substring(username.length - 4, username.length)).toString()
        }
        else -> {
            username
        }
    }
}
