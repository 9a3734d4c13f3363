/*
 * Answers whether the device has a connected active network, asking the system ConnectivityManager
 * again on each call.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a network connection.
 */
class NetworkConnectivityManager private constructor(private val context: Context) {

    fun hasInternetConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    companion object {
        /**
         * Each call builds a new instance on the application context, so no activity is held.
         */
        fun getInstance(context: Context) = NetworkConnectivityManager(context.applicationContext)
    }
}
