package com.galdefen.recite.service.router

import android.net.Uri
import java.util.HashMap
import kotlin.jvm.JvmStatic

object ProtocolParser {

    @JvmStatic
    fun parse(protocol: String): ProtocolAction {
        val uri = Uri.parse(protocol)
        val scheme = uri.scheme
        // A different scheme, or no scheme, yields NullAction, so parse never returns null.
        if (scheme != "todoenword") {
            return NullAction()
        }
        val args: MutableMap<String, String> = HashMap()
        val parameterNames = uri.queryParameterNames
        for (name in parameterNames) {
            // For a repeated name, only the first value is kept.
            args[name] = uri.getQueryParameter(name)
        }
        val path = uri.path
        return when (path) {
            "/web" -> {
                WebPageAction(args)
            }
            "/live/room" -> {
                LiveCourseAction(args)
            }
            "/wxMiniProgram" -> {
                MiniProgramAction(args)
            }
            else -> {
                NativePageAction(uri.path, args)
            }
        }
    }
}
