package com.galdefen.android.framework

/**
 * Switches of the app's business features, by number (1: the IELTS target guide after a new registration). Nothing
 * in this program turns one off, so each is [SwitchState.ON].
 */
object AppBusinessSwitch {

    enum class SwitchState {
        ON,
        OFF
    }

    @JvmStatic
    fun getSwitchState(switchId: Int): SwitchState = SwitchState.ON
}
