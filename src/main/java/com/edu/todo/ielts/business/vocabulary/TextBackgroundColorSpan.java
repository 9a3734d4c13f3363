/*
 * Draws a filled band behind each line of a TextView's text. Lines before the last get a band as
 * wide as the view, and the last only as wide as its own measured text. The band is either
 * lineHeight pixels tall ending at the line bottom, or as tall as the font's ascent-to-descent
 * span from the line top.
 */
package com.edu.todo.ielts.business.vocabulary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.LineBackgroundSpan;
import android.widget.TextView;

public class TextBackgroundColorSpan implements LineBackgroundSpan {

    private int bgColor;

    private int textColor;

    int lineCount = 1;

    Paint bgPaint = new Paint();

    int lineHeight = -1;

    TextView target;///设置背景的TextView


    public TextBackgroundColorSpan(TextView target, int bgColor, int textColor, int lineHeight) {
        this.bgColor = bgColor;
        // A textColor of -1 leaves the view's current colour.
        if (textColor != -1) {
            this.textColor = textColor;
            target.setTextColor(textColor);
        }
        this.target = target;
        this.lineHeight = lineHeight;
        // Read once; if the view has no layout yet this is 0, every line counts as non-last and
        // all are drawn full width.
        lineCount = target.getLineCount();
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
    }

    public TextBackgroundColorSpan(TextView target, int bgColor, int textColor) {
        this(target, bgColor, textColor, -1);
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
        //p是原生的整段的paint，要单独设置，因此不需要重置paint相关属性
        TextPaint paint = target.getPaint();
        int textWidth = (int) (paint.measureText(text, start, end));
        if (lineNumber != lineCount - 1) {
            textWidth = target.getWidth();//设置全行背景的情况
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        if (lineHeight > 0) {//按指定行高从底部绘制背景
            // textWidth serves as the rectangle's right edge in canvas coordinates, not as an
            // offset from left.
            c.drawRect(new RectF(left, bottom - lineHeight, textWidth, bottom), bgPaint);
        } else {
            c.drawRect(new RectF(left, top, textWidth, top + height), bgPaint);
        }
    }
}
