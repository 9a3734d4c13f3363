/*
 * Holds one process-wide, replaceable Moshi source; when none has been set, getInstance creates a
 * MoshiProviderImpl and keeps it.
 */
package com.galdefen.android.framework.net

import com.squareup.moshi.Moshi

interface MoshiProvider {


    fun getMoshi(): Moshi

    companion object {
        @Volatile
        private var instance : MoshiProvider? = null

        fun setIntantce(provider: MoshiProvider?) {
            this.instance = provider
        }

        fun getInstance() : MoshiProvider {
            instance?.let { return it }
            // Rechecking under the lock stops two threads that both saw null from each creating a
            // default.
            synchronized(MoshiProvider::class.java) {
                return instance ?: MoshiProviderImpl().also {
                    this.instance = it
                }
            }
        }
    }

}
