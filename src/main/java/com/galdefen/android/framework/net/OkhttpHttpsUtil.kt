/*
 * Builds a TLS `SSLContext` on the platform's default X509 trust manager and gives OkHttp both the
 * socket factory and that trust manager.
 */
package com.galdefen.android.framework.net

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Sets up HTTPS on a client: TLS with the platform's trusted certificates.
 */
object OkhttpHttpsUtil {
    fun configHttps(builder: OkHttpClient.Builder) {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null `KeyStore` makes the factory load the system's default trusted certificates.
        factory.init(null as KeyStore?)
        // `first()` throws `NoSuchElementException` if the factory offers no X509 trust manager.
        val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)
    }
}
