/*
 * Text paint that reapplies the same small offset shadow whenever its colour is set.
 */
package oblelio.android.danmu;

import android.text.TextPaint;

public class DanmuTextPaint extends TextPaint {

    @Override
    public void setColor(int color) {
        super.setColor(color);
        setShadowLayer(1.2f, 1.2f, 1.2f, 0xb3000000);
    }
}
