/*
 * Holds a screen's load state as a ViewData and stamps each value with the current load flags
 * before it reaches observers. setLoading records why a load started, and every later setValue or
 * postValue copies those flags onto the new ViewData. Results therefore stay tagged with their
 * trigger until the next setLoading.
 */
package com.edu.todo.ielts.framework.views.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.todo.ielts.framework.views.ViewState

class LiveViewData<T> : MutableLiveData<ViewData<T>>() {
    /**
     * Volatile because postValue may run off the main thread and read this field there.
     */
    @Volatile
    private var loadFlags: Int = 0

    fun isLoadSuccess(): Boolean {
        return value?.viewState == ViewState.CONTENT
    }

    /**
     * A null value also counts as finished, so isLoadDataError then returns true, as it does for
     * EMPTY and both error states.
     */
    fun isLoadFinish(): Boolean {
        return value?.viewState != ViewState.LOADING
    }

    fun isLoadDataError(): Boolean {
        return isLoadFinish() && !isLoadSuccess()
    }

    fun setState(viewState: ViewState) {
        value = ViewData(viewState)
    }

    fun setNetError(message: String? = null) {
        value = ViewData(ViewState.NET_ERROR, message = message)
    }

    fun setError(message: String? = null) {
        value = ViewData(ViewState.OTHER_ERROR, message = message)
    }

    override fun setValue(value: ViewData<T>?) {
        value?.loadFlags = loadFlags
        super.setValue(value)
    }

    fun setEmpty() {
        setState(ViewState.EMPTY)
    }

    fun setLoading(loadFlags: Int = ViewData.FIRST_LOAD) {
        this.loadFlags = loadFlags
        setState(ViewState.LOADING)
    }

    override fun postValue(value: ViewData<T>?) {
        value?.loadFlags = loadFlags
        super.postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in ViewData<T>>) {
        super.observe(owner, observer)
    }

    init {
        value = ViewData(ViewState.LOADING)//默认显示的状态为加载
        loadFlags = ViewData.FIRST_LOAD
    }

    fun setData(t: T?) {
        value = ViewData(ViewState.CONTENT, t)
    }
}
