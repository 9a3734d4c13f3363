package com.galdefen.android.device.openudid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import java.math.BigInteger
import java.security.SecureRandom
import timber.log.Timber

/**
 * OpenUDID: one id for this device, shared by the apps that carry an OpenUDID service ([GaldefenOpenUDIDService]
 * answers for this app). [sync] keeps the id saved before; else it asks the other apps' services and keeps the id that
 * most of them answer, or makes a new one, and saves it where the service reads it.
 */
object GaldefenOpenUDIDManager {
    const val ACTION = "org.OpenUDID.GETUDID"
    private const val PREFS = "openudid_prefs"
    private const val KEY = "openudid"

    @Volatile
    private var openUdid: String? = null

    @Volatile
    private var initialized = false

    fun sync(context: Context) {
        val preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        openUdid = preferences.getString(KEY, null)
        if (openUdid != null) {
            initialized = true
            return
        }
        val others = context.packageManager.queryIntentServices(Intent(ACTION), 0)
            .map { it.serviceInfo }
            .filter { it.packageName != context.packageName }
        askNext(context.applicationContext, others.iterator(), mutableMapOf(), preferences)
    }

    private fun askNext(
        context: Context,
        services: Iterator<ServiceInfo>,
        votes: MutableMap<String, Int>,
        preferences: SharedPreferences,
    ) {
        if (!services.hasNext()) {
            val id = votes.maxByOrNull { it.value }?.key ?: BigInteger(64, SecureRandom()).toString(16)
            preferences.edit().putString(KEY, id).apply()
            openUdid = id
            initialized = true
            return
        }
        val service = services.next()
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    // The service echoes the number before its id, which tells its answer from a stray one.
                    val nonce = SecureRandom().nextInt()
                    data.writeInt(nonce)
                    binder.transact(1, data, reply, 0)
                    if (reply.readInt() == nonce) {
                        reply.readString()?.let { votes[it] = (votes[it] ?: 0) + 1 }
                    }
                } catch (e: RemoteException) {
                    Timber.tag("OpenUDID").e(e, "询问${name}失败")
                } finally {
                    data.recycle()
                    reply.recycle()
                }
                context.unbindService(this)
                askNext(context, services, votes, preferences)
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }
        val intent = Intent().setClassName(service.packageName, service.name)
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            askNext(context, services, votes, preferences)
        }
    }

    fun isInitialized(): Boolean = initialized

    fun getOpenUDID(): String? = openUdid
}
