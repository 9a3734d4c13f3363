/*
 * Shared type of every link action: it holds the parsed query parameters and runs with a Context.
 */
package com.galdefen.recite.service.router

import android.content.Context

interface ProtocolAction {

    var args: Map<String, String>

    fun action(context: Context)
}
