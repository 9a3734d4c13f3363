package com.galdefen.recite.main

/**
 * The shadow that a [ShadowViewDrawable] casts: colour, vertical offset and blur radius in pixels, and the sides it
 * shows on ([shadowSide], a sum of [LEFT], [TOP], [RIGHT], [BOTTOM]).
 */
class ShadowProperty {
    var shadowColor = 0
        private set
    var shadowDy = 0
        private set
    var shadowRadius = 0
        private set
    var shadowSide = ALL
        private set

    fun setShadowColor(color: Int) = apply { shadowColor = color }

    fun setShadowDy(dy: Int) = apply { shadowDy = dy }

    fun setShadowRadius(radius: Int) = apply { shadowRadius = radius }

    fun setShadowSide(side: Int) = apply { shadowSide = side }

    companion object {
        const val LEFT = 0x1
        const val TOP = 0x10
        const val RIGHT = 0x100
        const val BOTTOM = 0x1000
        const val ALL = LEFT or TOP or RIGHT or BOTTOM
    }
}
