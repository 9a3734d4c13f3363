/*
 * Lists the screen states StateFrameLayout can show, plus a helper that tests for LOADING.
 */
package com.edu.todo.ielts.framework.views

/**
 * 状态对应显示的内容,根据不同的业务需求,进行定制
 */
enum class ViewState {
    /**
     * 加载中
     */
    LOADING,
    /**
     * 正常内容
     */
    CONTENT,
    /**
     * 暂无内容
     */
    EMPTY,
    /**
     * 网络错误
     */
    NET_ERROR,
    /**
     * 报错
     */
    OTHER_ERROR
}

fun ViewState.isLoading(): Boolean {
    return this == ViewState.LOADING
}
