/*
 * Exposes connectivity as LiveData for observers. A receiver registered on the Application for
 * connectivity broadcasts writes NetworkUtils.isConnected() into it, and the receiver is
 * unregistered when the ViewModel is cleared. The LiveData holds no value until the receiver's
 * first onReceive.
 */
package com.galdefen.lib.video.report

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.NetworkUtils

/**
 * 网络状态监听
 */
class NetStateMonitor(application: Application) : AndroidViewModel(application) {
    private val netEnable = MutableLiveData<Boolean>()

    private val netStateBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Setting value rather than posting it needs the main thread, which is where receivers
            // registered without a handler run.
            netEnable.value = NetworkUtils.isConnected()
        }
    }

    init {
        try {
            application.registerReceiver(
                netStateBroadCastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getNetEnableLiveData(): LiveData<Boolean> {
        return netEnable
    }

    override fun onCleared() {
        super.onCleared()
        try {
            getApplication<Application>().unregisterReceiver(netStateBroadCastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
