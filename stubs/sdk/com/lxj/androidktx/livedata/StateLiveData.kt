/*
 * Stands in for AndroidKTX's StateLiveData (not served): a value plus the state of the work that produces it.
 */
package com.lxj.androidktx.livedata

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StateLiveData<T> : MutableLiveData<T>() {
    enum class State { Idle, Loading, Success, Error, Empty }

    val state = MutableLiveData<State>()

    fun postLoading() = state.postValue(State.Loading)
    fun postError() = state.postValue(State.Error)

    fun postValueAndSuccess(value: T) {
        postValue(value)
        state.postValue(State.Success)
    }

    /** Runs [block]; a value is posted with Success, null or a failure posts Error. */
    fun launchAndSmartPost(block: suspend CoroutineScope.() -> T?) {
        GlobalScope.launch {
            postLoading()
            val value = try { block() } catch (e: Exception) { null }
            if (value == null) postError() else postValueAndSuccess(value)
        }
    }
}
