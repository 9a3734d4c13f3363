package com.galdefen.android.framework

/**
 * Gives the hosts of the app's servers. They all hang off one setting, the system property [HOST_PROPERTY]
 * (the base URL of the server, ending with "/"); without it, [DEFAULT_HOST] on this machine is used.
 */
object HostConfigManager {
    const val HOST_PROPERTY = "galdefen.host"
    private const val DEFAULT_HOST = "http://localhost:9674/"

    @Volatile
    private var config: HostConfig? = null

    val hostConfig: HostConfig
        @JvmName("hostConfig") get() = getHostConfig()

    @JvmStatic
    fun getHostConfig(): HostConfig {
        val host = System.getProperty(HOST_PROPERTY)?.takeIf { it.isNotBlank() }?.let { if (it.endsWith("/")) it else "$it/" }
            ?: DEFAULT_HOST
        config?.takeIf { it.httpHost == host }?.let { return it }
        return HostConfig(host, host, host, host + "position/", host + "record/", host, "")
            .also { config = it }
    }
}
