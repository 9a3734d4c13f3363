package com.galdefen.android.framework.net

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Moshi that also reads Kotlin classes without a generated adapter, keeping their null-safety and default values.
 */
internal class MoshiProviderImpl : MoshiProvider {
    private val instance: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

    override fun getMoshi(): Moshi = instance
}
