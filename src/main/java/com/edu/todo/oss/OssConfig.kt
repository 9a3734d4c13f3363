/*
 * Holds the OSS bucket, endpoint, object folder, CDN host and credential api path.
 */
package com.edu.todo.oss

data class OssConfig(
    val bucket: String,
    val endpoint: String,
    val folder: String,
    val cdnHost: String,
    val api: String
)
