/*
 * Draws a full-screen guide overlay: a dark rectangle, a faint circle and a small point at a
 * chosen position, with a prompt image placed above the circle. Callers set the position with
 * setPiercePosition before drawing. Each onDraw rebuilds the three screen-sized bitmaps from the
 * current fields and stacks them in separate canvas layers. Bitmap sizes and layer bounds come
 * from the display metrics read once in the constructor, not from the view's measured size.
 */
package com.galdefen.lib.video.videoPoint.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.galdefen.lib.video.R;

/**
 * <pre>
 *     desc   : 蒙层空洞view
 * </pre>
 */
public class MaskPierceView extends View {

    private static final String TAG = "MaskPierceView";
    private int mPiercedX;
    private int mPiercedY;
    private int mPiercedRadius;
    private Bitmap mDstCircle;
    private Bitmap mDstCirclePoint;
    private Bitmap mSrcRect;
    /**
     * Radius of the small centre point, 3.5dp converted to pixels once when the view is created.
     */
    private Float markRadius = (float) SizeUtils.dp2px(3.5f);

    //屏幕宽高
    private int mScreenWidth;
    private int mScreenHeight;

    public MaskPierceView(Context context) {
        this(context, null);
    }

    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The overlay is sized to fill its parent, while the drawing itself uses the screen
        // dimensions read below.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //获取屏幕尺寸
        if (mScreenWidth == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        }
    }

    /**
     * Stores the centre and radius in pixels. Nothing is invalidated here, so new values show on
     * the next draw.
     */
    public void setPiercePosition(int x, int y, int radius) {
        this.mPiercedX = x;
        this.mPiercedY = y;
        this.mPiercedRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //创建层
        mSrcRect = makeSrcRect();
        mDstCircle = makeDstCircle();
        mDstCirclePoint = makeDstCirclePoint();
        Paint paint = new Paint();
        paint.setFilterBitmap(false);

        //圆形的透明蒙层
        //绘制背景层
        canvas.drawBitmap(mSrcRect, 0, 0, paint);
        //创建新层
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null);
        paint.setXfermode(null);
        // The faint circle layer is drawn at alpha 50 out of 255 over the background rectangle.
        paint.setAlpha(50);
        //绘制透明圆形图层
        canvas.drawBitmap(mDstCircle, 0, 0, paint);
        //创建新层
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null);
        //点直接挖空
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // The point bitmap is drawn with SRC_OUT at alpha 160 into its own fresh layer.
        paint.setAlpha(160);
        //绘制透明中心点层
        canvas.drawBitmap(mDstCirclePoint, 0, 0, paint);
        //创建新层
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null);
        paint.setXfermode(null);
        paint.setAlpha(255);
        //绘制提示图
        canvas.drawBitmap(createPromptBitmap(), mPiercedX - createPromptBitmap().getWidth() / 2, (float) (mPiercedY - createPromptBitmap().getHeight() - mPiercedRadius), paint);
    }

    private Bitmap makeDstCirclePoint() {
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        // Same layout as makeDstCircle but with the fixed markRadius, so the point size does not
        // follow the pierce radius.
        c.drawCircle(mPiercedX, mPiercedY, markRadius, p);
        return bitmap;
    }

    //绘制目标空洞图层
    private Bitmap makeDstCircle() {
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        c.drawCircle(mPiercedX, mPiercedY, mPiercedRadius, p);
        return bitmap;
    }

    //绘制基层
    private Bitmap makeSrcRect() {
        // A transparent screen-sized ARGB bitmap that the rectangle below covers fully with the
        // parsed colour.
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        int color = Color.parseColor("#ca000000");
        p.setColor(color);
        //绘制填充屏幕背景
        RectF rect = new RectF(0, 0, mScreenWidth, mScreenHeight);
        c.drawRect(rect, p);
        return bitmap;
    }

    private Bitmap createPromptBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_guide);
        // Returns a bitmap spanning the whole decoded image. onDraw calls this for the image
        // itself and again for its width and height.
        return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight());
    }
}
