/*
 * Runtime exception that carries an upload failure message and an optional cause.
 */
package com.edu.todo.oss

class UploadException(
    override val message: String,
    cause: Throwable? = null
) : RuntimeException(message, cause)
