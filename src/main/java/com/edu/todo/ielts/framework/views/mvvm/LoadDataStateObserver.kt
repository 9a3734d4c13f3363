/*
 * Reduces every state change to two callbacks, each given the flags that triggered the load:
 * LOADING starts a load, and any other state, including errors and EMPTY, finishes it.
 */
package com.edu.todo.ielts.framework.views.mvvm

import com.edu.todo.ielts.framework.views.ViewState

abstract class LoadDataStateObserver<T> : StateViewObserver<T>() {

    override fun onViewStateChanged(viewData: ViewData<T>) {
        when (viewData.viewState) {
            ViewState.LOADING -> {
                onStartLoadData(viewData.loadFlags)
            }
            else -> {
                onFinishLoadData(viewData.loadFlags)
            }
        }
    }


    abstract fun onFinishLoadData(loadFlags: Int)

    abstract fun onStartLoadData(loadFlags: Int)
}
