/*
 * Both fields are mutable and nullable, so callers must null-check them.
 */
package com.galdefen.business.course

data class CourseBannerParams(
        // 小程序微信原始ID
    var appId: String?,
        // 小程序页面路径
    var path: String?
    )
