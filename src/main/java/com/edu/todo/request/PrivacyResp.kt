/*
 * Privacy status response body; defaults let PrivacyResp() serve as an empty fallback.
 */
package com.edu.todo.request

data class PrivacyResp(
    val doc: List<PrivacyDoc> = emptyList(),
    val appinfo: AppInfo = AppInfo(),
    val updateinfo: UpdateInfo = UpdateInfo(),
)
