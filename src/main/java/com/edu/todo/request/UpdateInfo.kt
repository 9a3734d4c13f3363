/*
 * Title and description of PrivacyResp update info, both defaulting to empty.
 */
package com.edu.todo.request

data class UpdateInfo(
    val title: String = "",
    val desc: String = ""
)
