/*
 * Holds the app name from PrivacyResp, defaulting to empty.
 */
package com.edu.todo.request

data class AppInfo(
    val name: String = "",
)
