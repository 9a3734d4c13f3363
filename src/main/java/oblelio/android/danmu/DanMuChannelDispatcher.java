/*
 * Assigns each incoming model a random lane and measures it once, storing its pixel width and
 * height. It also builds the StaticLayout the painter later draws. Measuring uses the shared paint
 * from PaintUtils, so the text size is set on it each time.
 */
package oblelio.android.danmu;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Random;

public class DanMuChannelDispatcher {
    protected TextPaint paint = PaintUtils.getPaint();

    private Random random = new Random();

    public void dispatch(DanMuModel danMuModel, DanMuChannel[] danMuChannels) {
        // Models already on screen keep their lane, and null lanes leave the index untouched.
        if (!danMuModel.isAttached()&&danMuChannels != null) {
            int channelIndex = random.nextInt(danMuChannels.length);
            danMuModel.selectChannel(channelIndex);
        }
    }

    public void measure(DanMuModel danMuModel) {
        if (danMuModel.isMeasured()) {
            return;
        }
        CharSequence text = danMuModel.text;
        if (!TextUtils.isEmpty(text)) {
            paint.setTextSize(danMuModel.textSize);
            float textWidth = StaticLayout.getDesiredWidth(text, paint);

            StaticLayout staticLayout = new StaticLayout(text, paint, (int) Math.ceil(textWidth), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

            // The width sums the model's x, the left margin, the avatar, the level badge and its
            // margin, the text margin, the text width and both horizontal paddings.
            danMuModel.setWidth(
                    (int) (
                            danMuModel.getX()
                                    + danMuModel.marginLeft
                                    + danMuModel.avatarWidth + danMuModel.levelMarginLeft + danMuModel.levelBitmapWidth
                                    + danMuModel.textMarginLeft + staticLayout.getWidth()
                                    + danMuModel.textBackgroundPaddingLeft + danMuModel.textBackgroundPaddingRight
                    )
            );
            float height = staticLayout.getHeight() + danMuModel.textBackgroundPaddingTop + danMuModel.textBackgroundPaddingBottom;
            // The height is the taller of the avatar (only when one is set) and the padded text,
            // added to the model's y.
            if (danMuModel.avatar != null && danMuModel.avatarHeight > height) {
                danMuModel.setHeight((int) (danMuModel.getY() + danMuModel.avatarHeight));

            } else {
                danMuModel.setHeight((int) (danMuModel.getY() + height));
            }

            danMuModel.staticLayout = staticLayout;

        }
        // This is set even for empty text, so a blank model is never measured again.
        danMuModel.setMeasured(true);

    }

    public DanMuChannelDispatcher(Context context) {
    }
}
