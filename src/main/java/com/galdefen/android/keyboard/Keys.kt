/*
 * Builds one CharDrawable per key character for six fixed rows: digits, two symbol rows and three
 * lowercase letter rows in QWERTY order. Each list keeps the order of its char array.
 */
package com.galdefen.android.keyboard

internal class Keys {
    val numbers: List<CharDrawable>
    val symbols1: List<CharDrawable>
    val symbols2: List<CharDrawable>
    val alphabet1: List<CharDrawable>
    val alphabet2: List<CharDrawable>
    val alphabet3: List<CharDrawable>

    init {
        numbers = map(charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0'))
        symbols1 = map(charArrayOf('-', '/', ':', ';', '(', ')', '$', '&', '@'))
        symbols2 = map(charArrayOf('.', ',', '?', '!', '\'', '"', '#'))
        alphabet1 = map(charArrayOf('q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p'))
        alphabet2 = map(charArrayOf('a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l'))
        alphabet3 = map(charArrayOf('z', 'x', 'c', 'v', 'b', 'n', 'm'))
    }


    companion object {
        /**
         * Creates a new CharDrawable for each char, so no two rows share drawable instances.
         */
        private fun map(chars: CharArray): List<CharDrawable> {
            return chars.map { CharDrawable(it) }
        }
    }

}
