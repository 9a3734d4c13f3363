/*
 * Converts a Gson JsonObject into an org.json JSONObject so that Gson-built properties can be
 * handed to the analytics SDK.
 */
@file:JvmName("SensorDataSDkKt")

package com.galdefen.recite

import com.google.gson.JsonObject
import org.json.JSONObject

fun JsonObject.toJSONObject(): JSONObject {
    val jsonObject = JSONObject()
    for (entry in entrySet()) {
        val key = entry.key
        val element = entry.value
        if (element.isJsonPrimitive()) {
            val primitive = element.getAsJsonPrimitive()
            if (primitive.isBoolean) {
                jsonObject.put(key, primitive.asBoolean)
            } else if (primitive.isNumber) {
                // Every number is stored as a Double, so 3 arrives as 3.0.
                jsonObject.put(key, primitive.asDouble)
            } else if (primitive.isString) {
                jsonObject.put(key, primitive.asString)
            } else {
                jsonObject.put(key, element as Any)
            }
        } else {
            // Nested objects, arrays and JsonNull are stored as the Gson element itself rather
            // than converted.
            jsonObject.put(key, element as Any)
        }
    }
    return jsonObject
}
