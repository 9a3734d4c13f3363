package com.galdefen.recite.service.view

import android.content.Context
import android.util.AttributeSet
import android.view.SoundEffectConstants
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text button that plays the click sound when it is clicked.
 */
class SoundButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        isClickable = true
        isSoundEffectsEnabled = true
    }

    override fun performClick(): Boolean {
        playSoundEffect(SoundEffectConstants.CLICK)
        return super.performClick()
    }
}
