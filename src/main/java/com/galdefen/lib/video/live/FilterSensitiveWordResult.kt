package com.galdefen.lib.video.live

/** isValid is false when the text holds a sensitive word. */
data class FilterSensitiveWordResult(val isValid: Boolean)
