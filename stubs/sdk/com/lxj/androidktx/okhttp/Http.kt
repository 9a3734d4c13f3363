/*
 * Stands in for AndroidKTX's okhttp helpers (not served): "url".http(tag).get<T>() etc. send the request with the
 * OkHttpClient given to OkWrapper and parse the body with Gson; any failure gives null.
 */
package com.lxj.androidktx.okhttp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.reflect.Type

object OkWrapper {
    var okHttpClient = OkHttpClient()
        private set

    fun setOkHttpClient(client: OkHttpClient) {
        okHttpClient = client
    }
}

class RequestWrapper(val url: String, val tag: Any?) {
    fun <T> call(method: String, body: RequestBody?, type: Type): Deferred<T?> {
        val scope = tag as? CoroutineScope ?: GlobalScope
        return scope.async(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(url).method(method, body).build()
                OkWrapper.okHttpClient.newCall(request).execute().use { response ->
                    val text = response.body?.string()
                    if (!response.isSuccessful || text == null) null else Gson().fromJson<T>(text, type)
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}

fun String.http(tag: Any? = null) = RequestWrapper(this, tag)

inline fun <reified T> RequestWrapper.get(): Deferred<T?> = call("GET", null, object : TypeToken<T>() {}.type)

inline fun <reified T> RequestWrapper.post(): Deferred<T?> =
    call("POST", ByteArray(0).toRequestBody(null), object : TypeToken<T>() {}.type)

inline fun <reified T> RequestWrapper.delete(): Deferred<T?> = call("DELETE", null, object : TypeToken<T>() {}.type)

inline fun <reified T> RequestWrapper.postJson(json: String): Deferred<T?> =
    call("POST", json.toRequestBody("application/json; charset=utf-8".toMediaType()), object : TypeToken<T>() {}.type)
