/*
 * A text view that counts whole seconds down from the value given to setCountdownTime and, at
 * zero, fires its own click listener. startCountDown first cancels any running timer;
 * stopCountDown cancels it.
 */
package com.galdefen.lib.video.vod.cvplayer.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A close button that counts down: it shows the seconds left ("5s", "4s", ...) and, at 0, clicks itself.
 */
public class CountDownView extends AppCompatTextView {
    private int countdownSeconds;
    private CountDownTimer timer;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setCountdownTime(int seconds) {
        countdownSeconds = seconds;
        setText(seconds + "s");
    }

    public void startCountDown() {
        stopCountDown();
        timer = new CountDownTimer(countdownSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, and the added one counts a partial second
                // as a whole one: 4300 ms left shows 5s.
                setText(((int) millisUntilFinished / 1000 + 1) + "s");
            }

            @Override
            public void onFinish() {
                setText("0s");
                // performClick runs whatever listener the owner set, so the countdown ends the
                // same way a tap does.
                performClick();
            }
        };
        timer.start();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
