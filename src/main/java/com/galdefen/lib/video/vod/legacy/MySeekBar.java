/*
 * A SeekBar that accepts only small moves. Each progress change within 3 of the last accepted
 * value is kept, and anything farther is set back to that value. Starting a touch also snaps back
 * to it. The listener is installed from every constructor, and calling setOnSeekBarChangeListener
 * later would replace this behavior.
 */
package com.galdefen.lib.video.vod.legacy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
    /**
     * Last accepted progress value, starting at 0.
     */
    private int oldsign;

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private Context context;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MySeekBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        this.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                seekBar.setProgress(oldsign); //如果刚按就改变，就拖回原点
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, with oldsign 10, a change to 12 is accepted and stored, while a
                // jump to 40 is reverted to 10. fromUser is ignored, so changes from setProgress
                // in code pass through the same check.
                if (progress <= oldsign + 3 && progress >= oldsign - 3) { //如果移动值限定在3个单位内才有效
                    seekBar.setProgress(progress);
                    oldsign = progress;
                } else { //移动无效，拖回原点
                    seekBar.setProgress(oldsign);
                }

            }
        });
    }
}
