package com.edu.todo.ielts.business.vocabulary.bean

/**
 * 与服务端规定的通信数据协议格式
 */
data class HttpResult<T>(
    val succeed: Boolean = true,
    val code: Int = 0,
    val data: T? = null,
    val meta: PageMeta? = null
)
