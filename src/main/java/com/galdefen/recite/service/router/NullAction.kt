/*
 * A protocol action whose action method does nothing with its arguments.
 */
package com.galdefen.recite.service.router

import android.content.Context
import java.util.HashMap

class NullAction(
    override var args: Map<String, String> = HashMap()
) : ProtocolAction {

    override fun action(context: Context) {
    }
}
