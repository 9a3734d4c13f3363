/*
 * Collects AutoCloseable resources as they are registered and closes all of them in reverse order.
 * If any close fails, the first failure is thrown and the later ones are attached to it as
 * suppressed exceptions.
 */
package com.galdefen.lib.video.pdf

import java.io.Closeable

class ResourceHolder : Closeable {
    private val resources: ArrayList<AutoCloseable> = arrayListOf()

    fun <T : AutoCloseable> T.autoClose(): T {
        resources += this
        return this
    }

    /**
     * The extension and this overload would have the same JVM signature, so one of them must be
     * renamed to compile.
     */
    @JvmName("autoCloseResource")
    fun <T : AutoCloseable> autoClose(resource: T): T = resource.autoClose()

    override fun close() {
        var error: Exception? = null
        for (resource in resources.reversed()) {
            try {
                resource.close()
            } catch (e: Exception) {
                if (error == null) error = e else error.addSuppressed(e)
            }
        }
        if (error != null) throw error
    }
}
