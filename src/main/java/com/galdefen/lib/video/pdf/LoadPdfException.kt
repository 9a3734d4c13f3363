/*
 * Wraps a PDF loading failure and uses the stage as its message.
 */
package com.galdefen.lib.video.pdf

internal class LoadPdfException(val stage: String, cause: Exception) : RuntimeException(stage, cause)
