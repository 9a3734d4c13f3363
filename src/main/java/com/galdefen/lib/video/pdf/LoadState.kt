/*
 * Sealed set of load states: downloading with mutable progress, processing, error, or ready.
 */
package com.galdefen.lib.video.pdf

sealed class LoadState {
    class Downloading(var progress: Int, val message: String? = null) : LoadState()
    class Processing(val message: String) : LoadState()
    class Error(val message: String) : LoadState()
    object Ready : LoadState()
}
