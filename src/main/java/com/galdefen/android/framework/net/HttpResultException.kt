/*
 * Exception carrying a response's message and status code, built directly or from an HttpResult.
 */
package com.galdefen.android.framework.net

class HttpResultException(message: String, val code: String) : RuntimeException(message) {


    constructor(httpResult: HttpResult<*>) : this(httpResult.msg, httpResult.code)

}
