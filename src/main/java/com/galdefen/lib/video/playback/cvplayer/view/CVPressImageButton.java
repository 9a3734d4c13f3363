/*
 * An image button whose background is removed in both constructors, so just the image shows, and
 * whose alpha drops to half while pressed and returns to full on release.
 */
package com.galdefen.lib.video.playback.cvplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button of the player's bars that dims while it is pressed.
 */
public class CVPressImageButton extends AppCompatImageButton {

    public CVPressImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
    }

    public CVPressImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(null);
    }

    /**
     * Runs on each pressed-state change, so release restores full alpha as well.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
