/*
 * One load state with optional data or message, plus a bitmask of load causes.
 */
package com.edu.todo.ielts.framework.views.mvvm

import com.edu.todo.ielts.framework.views.ViewState

class ViewData<T>(
    val viewState: ViewState,
    val data: T? = null,
    val message: String? = null,
    var loadFlags: Int = FIRST_LOAD
) {
    /**
     * Bit test: with flags REFRESH_LOAD or USER_EVENT = 10, hasLoadFlag(2) is true and
     * hasLoadFlag(4) is false.
     */
    fun hasLoadFlag(flag: Int) = (flag and loadFlags) != 0

    fun addLoadFlag(flag: Int) {
    }

    companion object {
        const val FIRST_LOAD = 1 //App第一次启动加载
        const val REFRESH_LOAD = 2 //下拉刷新加载
        const val ERROR_RETRY = 4 //错误重试加载
        const val USER_EVENT = 8 //用户操作触发加载
    }
}
