package com.galdefen.android.keyboard

/**
 * Input method listener.
 */
interface InputMethodListener {

    /**
     * User input a char.
     *
     * @param character input
     */
    fun onInput(character: Char)

    /**
     * Input a delete key.
     */
    fun onDelete()

    /**
     * Enter input.
     */
    fun onEnter()

}
