/*
 * Builds Retrofit service objects and caches them by service class and base URL, inside one shared
 * provider. The OkHttpClient comes from a lambda that is called only when a service must be built.
 * getService keeps Gson-converted services and getServiceKt keeps Moshi-converted ones in separate
 * caches, and both use async RxJava2 adapters. mockService puts a given object first in both
 * caches, so lookups for that pair return it.
 */
package com.galdefen.android.framework.net

import android.content.Context
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitProvider private constructor(private val okHttpProvider: () -> OkHttpClient) {


    companion object {

        @Volatile
        private var retrofitProvider: RetrofitProvider? = null

        @JvmStatic
        fun setInstance(okHttpProvider: () -> OkHttpClient) {
            this.retrofitProvider = RetrofitProvider(okHttpProvider)
        }

        @JvmStatic
        fun getInstance( context : Context): RetrofitProvider {
            // Checked twice around the class lock. The context is read only when the first default
            // instance is made, and later calls ignore it. After setInstance has run, its lambda
            // is used instead.
            if (retrofitProvider == null) {
                synchronized(RetrofitProvider::class) {
                    if (retrofitProvider == null) {
                        retrofitProvider =
                            RetrofitProvider { OkHttpProvider.getInstance(context).provideOkHttpClient() }
                    }
                }
            }

            return this.retrofitProvider!!
        }
    }


    private data class ApiServiceEntry(val apiService: Any, val baseUrl: String, val apiServiceClass: Class<*>)

    /**
     * Kept apart from serviceCacheKt, so a Gson-converted service is never returned for a Moshi
     * request, and the reverse.
     */
    private val serviceCache = arrayListOf<ApiServiceEntry>()
    private val serviceCacheKt = arrayListOf<ApiServiceEntry>()


    @Deprecated(message = "不支持kotlin的null安全和默认值",
        replaceWith = ReplaceWith(expression = "getServiceKt(baseUrl: String, serviceClass: Class<T>)"))
    @Synchronized
    fun <T> getService(baseUrl: String, serviceClass: Class<T>): T {
        /**
         * Linear scan that must match both the class and the base URL; one interface used with two
         * base URLs gets two entries.
         */
        for (item in serviceCache) {
            if (item.apiServiceClass == serviceClass && item.baseUrl == baseUrl) {
                return item.apiService as T
            }
        }

        /**
         * On a cache miss the client lambda is called here, so each new service gets whatever
         * client it returns at that moment.
         */
        val retrofit = Retrofit.Builder()
            .callFactory(okHttpProvider())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
        val service = retrofit.create(serviceClass)
        serviceCache.add(ApiServiceEntry(service as Any, baseUrl, serviceClass))
        return service
    }


    @Synchronized
    fun <T> getServiceKt(baseUrl: String, serviceClass: Class<T>): T {
        for (item in serviceCacheKt) {
            if (item.apiServiceClass == serviceClass && item.baseUrl == baseUrl) {
                return item.apiService as T
            }
        }

        val retrofit = Retrofit.Builder()
            .callFactory(okHttpProvider())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.getInstance().getMoshi()))
            .baseUrl(baseUrl)
            .build()
        val service = retrofit.create(serviceClass)
        serviceCacheKt.add(ApiServiceEntry(service as Any, baseUrl, serviceClass))
        return service
    }

    fun mockService(baseUrl: String, apiService: Any, apiServiceClass: Class<*>) {
        // 添加到最前面
        serviceCache.add(0, ApiServiceEntry(apiService, baseUrl, apiServiceClass))
        // Index 0 puts the mock ahead of any real entry for the same pair, so both lookups return
        // it.
        serviceCacheKt.add(0, ApiServiceEntry(apiService, baseUrl, apiServiceClass))
    }
}
