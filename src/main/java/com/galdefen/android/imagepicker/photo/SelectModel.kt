package com.galdefen.android.imagepicker.photo

/** How many pictures the picker takes: one, or several up to its maximum. */
enum class SelectModel {
    SINGLE, MULTI
}
