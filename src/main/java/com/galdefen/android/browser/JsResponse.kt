package com.galdefen.android.browser

import com.google.gson.Gson
import org.json.JSONObject
import org.json.JSONTokener

/**
 * A native handler's reply to the page, as JSON: `{"code":0,"data":…}`; code 1 means it failed (no data).
 */
internal class JsResponse<T>(val data: T?, val code: Int = if (data == null) 1 else 0) {
    override fun toString(): String = toJsResponse(code, data?.let { JSONTokener(Gson().toJson(it)).nextValue() })
}

internal fun toJsResponse(code: Int = 0, data: Any? = null): String =
    JSONObject().put("code", code).put("data", data ?: JSONObject.NULL).toString()

/** This value as the data of a successful reply. */
internal fun Any.toJsResponse(): String = toJsResponse(0, this)
