/*
 * Unwraps the current ViewData of an observed LiveViewData and forwards it, dropping a null holder
 * or value.
 */
package com.edu.todo.ielts.framework.views.mvvm

import androidx.lifecycle.Observer

abstract class StateViewObserver<T> : Observer<LiveViewData<T>> {

    override fun onChanged(t: LiveViewData<T>?) {
        t?.value?.apply {
            onViewStateChanged(this)
        }
    }

    abstract fun onViewStateChanged(viewData: ViewData<T>)
}
