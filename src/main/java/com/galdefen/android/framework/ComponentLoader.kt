package com.galdefen.android.framework

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * Maps each component interface to its implementation. The application registers every pair at start and then calls
 * [init], which creates each implementation and runs its [Component.init] with the application context.
 */
class ComponentLoader private constructor() {

    private val implementations = ConcurrentHashMap<Class<*>, Class<out Component>>()
    private val instances = ConcurrentHashMap<Class<*>, Component>()
    @Volatile
    private var context: Context? = null

    fun <T : Component> register(cls: Class<T>, implementation: Class<out T>) {
        implementations[cls] = implementation
    }

    /** Creates and sets up every registered component for this application (again, for a new one). */
    fun init(context: Context) {
        val appContext = context.applicationContext
        if (this.context !== appContext) instances.clear()
        this.context = appContext
        implementations.keys.forEach { getNullable(it) }
    }

    fun <T> get(cls: Class<T>): T =
        getNullable(cls) ?: throw IllegalStateException("No component registered for ${cls.name}")

    /** Null when nothing is registered for [cls]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getNullable(cls: Class<T>): T? {
        instances[cls]?.let { return it as T }
        val implementation = implementations[cls] ?: return null
        return synchronized(this) {
            instances.getOrPut(cls) {
                val appContext = checkNotNull(context) { "ComponentLoader.init has not run" }
                implementation.getDeclaredConstructor().newInstance().also { it.init(appContext) }
            } as T
        }
    }

    companion object {
        private val loader = ComponentLoader()

        @JvmStatic
        fun getInstance(): ComponentLoader = loader

        val instance: ComponentLoader
            @JvmName("instance") get() = loader
    }
}
