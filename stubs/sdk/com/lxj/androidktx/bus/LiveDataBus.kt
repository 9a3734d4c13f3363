/*
 * Stands in for AndroidKTX's LiveDataBus (not served): one live data per key, shared by everyone who asks. An observer
 * gets what is posted after it subscribes, not the value posted before.
 */
package com.lxj.androidktx.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object LiveDataBus {
    private val bus = HashMap<String, BusLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String): MutableLiveData<T> = bus.getOrPut(key) { BusLiveData() } as MutableLiveData<T>

    @JvmName("withAny")
    fun with(key: String): MutableLiveData<Any?> = with<Any?>(key)

    private class BusLiveData<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val subscribedAt = version
            super.observe(owner) { if (version > subscribedAt) observer.onChanged(it) }
        }
    }
}
