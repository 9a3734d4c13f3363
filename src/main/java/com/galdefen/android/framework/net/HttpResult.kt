/*
 * Wraps a server response; it counts as success only when the status string equals SUCCESS_CODE.
 */
package com.galdefen.android.framework.net

data class HttpResult<out T>(val sucess: String, val msg: String, val data: T) {
    companion object {
        const val SUCCESS_CODE = "A000000"
    }

    val isSuccess: Boolean
        get() {
            return sucess == SUCCESS_CODE
        }


    /**
     * Exposes the status string under the name code.
     */
    val code: String
        get() = sucess
}
