/*
 * Keeps the ad list in memory, mirrors it to a serialized file under external cache, and stores
 * the last-show time in shared preferences. The readCache flag ties writes and reads together.
 * Once an insert with ads or a preLoad has set it, preLoad never reads the file again, so an older
 * file cannot replace a newer list.
 */
package com.galdefen.android.ad

import android.app.Application
import android.content.SharedPreferences

import com.galdefen.android.framework.util.PreferenceFactory

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.io.use

internal class AdDao(private val application: Application) {

    companion object {
        private const val LAST_SHOW_AD_TIME = "last_show_ad_time"
        private const val FILE_NAME = "ad/splash_ad_cache"
    }

    /**
     * Volatile so the unsynchronized getAdList sees lists assigned by the synchronized methods.
     */
    @Volatile
    private var ads: List<Ad> = listOf()

    private val readCache = AtomicBoolean()

    private val preference: SharedPreferences by lazy {
        PreferenceFactory.with(application).get("ad_config")
    }

    fun getLastShowAdTime() = preference.getLong(LAST_SHOW_AD_TIME, 0)

    fun updateShowLastAdTime(ms: Long) {
        this.preference.edit().putLong(LAST_SHOW_AD_TIME, ms).apply()
    }

    @Synchronized
    fun insertOrUpdateAdList(ads: List<Ad>) {
        this.ads = ads
        val file = File(application.externalCacheDir, FILE_NAME)
        file.parentFile?.let {
            it.mkdirs()
        }
        // An empty list deletes the file without setting readCache, so a later preLoad finds no
        // file.
        if (ads.isEmpty()) {
            if (file.exists()) {
                file.delete()
            }
        } else {
            try {
                ObjectOutputStream(BufferedOutputStream(FileOutputStream(file), 8192)).use {
                    // Written as an ArrayList, one of the two classes openAdInput accepts when
                    // reading it back.
                    it.writeObject(ArrayList(ads))
                }
            } catch (e: Exception) {
                // Write failures are only logged, and memory already holds the new list.
                e.printStackTrace()
            }
            readCache.set(true)
        }
    }

    @Synchronized
    fun preLoad() {
        if (readCache.compareAndSet(false, true)) {
            val file = File(application.externalCacheDir, FILE_NAME)
            if (file.exists()) {
                try {
                    openAdInput(file).use {
                        // Any read or class failure is logged and leaves ads unchanged.
                        ads = it.readObject() as ArrayList<Ad>
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun getAdList(): List<Ad> {
        return ads
    }

    private fun openAdInput(file: File): ObjectInputStream =
        object : ObjectInputStream(BufferedInputStream(FileInputStream(file), 8192)) {
            // Refuses every class descriptor other than ArrayList and Ad, failing the read with
            // InvalidClassException.
            override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                if (desc.name != ArrayList::class.java.name && desc.name != Ad::class.java.name) {
                    throw InvalidClassException(desc.name, "Unexpected class in ad cache")
                }
                return super.resolveClass(desc)
            }
        }
}
