/*
 * Reports whether the device is connected for as long as this ViewModel lives. init registers a
 * receiver on the application context for connectivity-change broadcasts. Each broadcast writes
 * NetworkUtils.isConnected() into a LiveData that observers read. onCleared unregisters the
 * receiver. No value is set until the first broadcast arrives.
 */
package com.galdefen.lib.video.live

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.NetworkUtils

class NetStateMonitor(application: Application) : AndroidViewModel(application) {
    private val netEnable = MutableLiveData<Boolean>()

    val netEnableLiveData: LiveData<Boolean>
        get() = netEnable

    private val netStateBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Uses value rather than postValue, so this depends on onReceive running on the main
            // thread, which is the default for receivers registered without a handler.
            netEnable.value = NetworkUtils.isConnected()
        }
    }

    override fun onCleared() {
        super.onCleared()
        try {
            // Removes the same receiver that init registered on the application context; a failure
            // here is caught and logged.
            getApplication<Application>().unregisterReceiver(netStateBroadCastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    init {
        try {
            val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            application.registerReceiver(netStateBroadCastReceiver, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
