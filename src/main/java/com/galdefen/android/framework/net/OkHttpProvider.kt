package com.galdefen.android.framework.net

import android.content.Context
import com.galdefen.android.framework.Component
import com.galdefen.android.framework.ComponentLoader
import okhttp3.OkHttpClient

interface OkHttpProvider : Component {

    fun provideOkHttpClient(): OkHttpClient


    companion object {
        @Volatile
        private var okhttpProvider : OkHttpProvider? = null

        /**
         * Internal, so only this module can replace the provider.
         */
        internal fun setInstance(provider: OkHttpProvider?) {
            this.okhttpProvider = provider
        }

        /**
         * Returns the provider set through setInstance, or else looks it up through
         * ComponentLoader by the OkHttpProvider interface class.
         */
        fun getInstance(context: Context) = okhttpProvider ?: ComponentLoader.getInstance().get(OkHttpProvider::class.java)



    }
}
