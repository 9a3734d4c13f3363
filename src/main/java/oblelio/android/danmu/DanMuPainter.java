/*
 * Draws one measured model onto a lane, layer by layer: text background, avatar, avatar ring,
 * level badge, level text, then the text. Each layer is vertically centred in the lane's height
 * from the model's y and placed left to right from its x. Two switches suppress drawing: one hides
 * all models, the other only those with priority 50. The paint comes from PaintUtils and the
 * rectangle is static, so every step sets the colour, style or size it needs before use.
 */
package oblelio.android.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class DanMuPainter extends IDanMuPainter {
    protected static TextPaint paint = PaintUtils.getPaint();
    protected static RectF rectF = new RectF();
    private boolean hide;
    private boolean hideAll;

    /**
     * Order matters: later layers paint over earlier ones, so the background goes first and the
     * text last.
     */
    protected void onDraw(Canvas canvas, DanMuModel danMuModel, DanMuChannel channel) {
        if (danMuModel.textBackground != null) {
            onDrawTextBackground(danMuModel, canvas, channel);
        }
        if (danMuModel.avatar != null) {
            onDrawAvatar(danMuModel, canvas, channel);
        }
        if (danMuModel.avatarStrokes) {
            onDrawAvatarStrokes(danMuModel, canvas, channel);
        }
        if (danMuModel.levelBitmap != null) {
            onDrawLevel(danMuModel, canvas, channel);
        }
        if (!TextUtils.isEmpty(danMuModel.levelText)) {
            onDrawLevelText(danMuModel, canvas, channel);
        }
        if (!TextUtils.isEmpty(danMuModel.text)) {
            onDrawText(danMuModel, canvas, channel);
        }

    }

    protected void onDrawAvatar(DanMuModel danMuModel, Canvas canvas, DanMuChannel channel) {
        // Centres the avatar. With lane height 180 and avatar height 60, it starts 60 px below the
        // model's y.
        float y = (int) danMuModel.getY() + (channel.height) / 2 - danMuModel.avatarHeight / 2;
        float x = danMuModel.getX() + danMuModel.marginLeft;
        rectF.set((int) (x), y, (int) (x + danMuModel.avatarWidth), y + danMuModel.avatarHeight);
        canvas.drawBitmap(danMuModel.avatar, null, rectF, paint);

    }

    protected void onDrawAvatarStrokes(DanMuModel danMuModel, Canvas canvas, DanMuChannel channel) {
        // The ring's centre matches the avatar's centre, and its radius is half the avatar height.
        float x = danMuModel.getX() + danMuModel.marginLeft + danMuModel.avatarWidth / 2;
        float y = danMuModel.getY() + (channel.height) / 2;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle((int) x, (int) y, danMuModel.avatarHeight / 2, paint);
    }

    protected void onDrawLevel(DanMuModel danMuModel, Canvas canvas, DanMuChannel channel) {
        // The badge sits after the avatar and its margin, centred vertically like the avatar.
        float y = (int) danMuModel.getY() + (channel.height) / 2 - danMuModel.levelBitmapHeight / 2;
        float x = danMuModel.getX() + danMuModel.marginLeft + danMuModel.avatarWidth + danMuModel.levelMarginLeft;

        rectF.set((int) x, y, (int) (x + danMuModel.levelBitmapWidth), y + danMuModel.levelBitmapHeight);
        canvas.drawBitmap(danMuModel.levelBitmap, null, rectF, paint);

    }

    protected void onDrawLevelText(DanMuModel danMuModel, Canvas canvas, DanMuChannel channel) {
        if (TextUtils.isEmpty(danMuModel.levelText)) {
            return;
        }
        paint.setTextSize(danMuModel.levelTextSize);
        paint.setColor(danMuModel.levelTextColor);
        paint.setStyle(Paint.Style.FILL);

        // Baseline that centres the glyphs. Ascent is negative, so with lane height 180, ascent
        // -30 and descent 8 the baseline is y + 90 + 15 - 4 = y + 101.
        float y = (int) danMuModel.getY() + (channel.height) / 2 - (paint.ascent() / 2) - paint.descent() / 2;

        // x is the horizontal centre of the badge bitmap.
        float x = danMuModel.getX() + danMuModel.marginLeft + danMuModel.avatarWidth + danMuModel.levelMarginLeft + danMuModel.levelBitmapWidth / 2;
        canvas.drawText(danMuModel.levelText.toString(), (int) x, y, paint);
    }

    protected void onDrawText(DanMuModel danMuModel, Canvas canvas, DanMuChannel channel) {
        if (TextUtils.isEmpty(danMuModel.text)) {
            return;
        }
        paint.setTextSize(danMuModel.textSize);
        paint.setColor(danMuModel.textColor);
        paint.setStyle(Paint.Style.FILL);
        float x = danMuModel.getX()
                + danMuModel.marginLeft + danMuModel.avatarWidth + danMuModel.levelMarginLeft + danMuModel.levelBitmapWidth
                + danMuModel.textMarginLeft;

        // Uses the StaticLayout stored by measure, so the model must have been measured with
        // non-empty text before this runs.
        float y = (int) danMuModel.getY() + (channel.height) / 2 - danMuModel.staticLayout.getHeight() / 2;

        // save and restore keep the translation from leaking into later draws on the same canvas.
        canvas.save();
        canvas.translate((int) x, y);
        danMuModel.staticLayout.draw(canvas);
        canvas.restore();
    }

    protected void onDrawTextBackground(DanMuModel danMuModel, Canvas canvas, DanMuChannel channel) {
        CharSequence text = danMuModel.text;
        paint.setTextSize(danMuModel.textSize);
        float textWidth = StaticLayout.getDesiredWidth(text, paint);

        // Builds a layout each call, with the same arguments as in measure, only to size the
        // background.
        StaticLayout staticLayout = new StaticLayout(text, paint, (int) Math.ceil(textWidth), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        int height = staticLayout.getHeight() + danMuModel.textBackgroundPaddingTop + danMuModel.textBackgroundPaddingBottom;
        float y = danMuModel.getY() + (channel.height - height) / 2;
        // The background starts textBackgroundMarginLeft before the avatar's right edge. Because
        // that margin is added back on the right, it spans the badge, the text margin, the text
        // width and the right padding.
        float x = danMuModel.getX() + danMuModel.marginLeft + danMuModel.avatarWidth - danMuModel.textBackgroundMarginLeft;
        Rect textRect = new Rect(
                (int) x,
                (int) y,
                (int) (x
                        + danMuModel.levelMarginLeft + danMuModel.levelBitmapWidth + danMuModel.textMarginLeft
                        + danMuModel.textBackgroundMarginLeft
                        + staticLayout.getWidth()
                        + danMuModel.textBackgroundPaddingRight),
                (int) (y + height)
        );
        danMuModel.textBackground.setBounds(textRect);
        danMuModel.textBackground.draw(canvas);

    }


    @Override
    public void hideNormal(boolean hide) {
        this.hide = hide;
    }

    @Override
    public void hideAll(boolean hideAll) {
        this.hideAll = hideAll;
    }

    @Override
    public void draw(Canvas canvas, DanMuModel danMuModel, DanMuChannel channel) {
        // hideAll wins over everything. hideNormal only drops priority-50 models, and others still
        // draw.
        if (hideAll) {
            return;
        }
        //如果弹幕是普通弹幕
        if (danMuModel.getPriority() == 50 && hide) {
            return;
        }
        onDraw(canvas, danMuModel, channel);
    }

}
