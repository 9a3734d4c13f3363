/*
 * Holds STS response fields; OssService checks StatusCode and stores the rest.
 */
package com.edu.todo.oss

@Deprecated("unused")
data class StsInfo(
    val StatusCode: String,
    val AccessKeyId: String,
    val AccessKeySecret: String,
    val SecurityToken: String,
    val Expiration: String,
)
