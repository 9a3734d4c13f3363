/*
 * One PrivacyResp document entry; each field defaults to empty or zero.
 */
package com.edu.todo.request

data class PrivacyDoc(
    val idname: String = "",
    val name: String = "",
    val version: Int = 0,
    val url: String = "",
    val updatetime: String = "",
)
