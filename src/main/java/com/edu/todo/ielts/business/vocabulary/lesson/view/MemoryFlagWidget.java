/*
 * Draws a horizontal row of flag icons as a progress display: of maxFlag icons, the first
 * progressFlag use the selected drawable and the rest use the normal one. The constructor reads
 * the values from XML attributes, and setProgress can replace them later, which rebuilds the whole
 * row.
 */
package com.edu.todo.ielts.business.vocabulary.lesson.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.edu.todo.ielts.business.vocabulary.R;

public class MemoryFlagWidget extends LinearLayout {


    private int maxFlag;
    private int progressFlag;
    int hSpace;

    Drawable normalDb;
    Drawable selectDb;


    public MemoryFlagWidget(Context context) {
        this(context, null);
    }

    public MemoryFlagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MemoryFlagWidget);
        maxFlag = array.getInt(R.styleable.MemoryFlagWidget_memory_max, 3);
        progressFlag = array.getInt(R.styleable.MemoryFlagWidget_memory_progress, 0);
        // The default of 20 is used as raw pixels, because getDimensionPixelOffset returns a
        // default value unchanged rather than converting it from dp.
        hSpace = array.getDimensionPixelOffset(R.styleable.MemoryFlagWidget_memory_space, 20);

        normalDb = array.getDrawable(R.styleable.MemoryFlagWidget_memory_normal_flag);
        selectDb = array.getDrawable(R.styleable.MemoryFlagWidget_memory_select_flag);
        // Recycling before buildFlags is safe here because every attribute has already been read
        // into a field.
        array.recycle();
        init(context);

    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        buildFlags();
    }

    /**
     * Clears any old icons first, so repeated calls replace the row instead of appending to it.
     * For example, max 3 and progress 1 give one selected icon followed by two normal ones. A
     * progress at or above max selects all icons, and a max of zero or less leaves the row empty.
     */
    private void buildFlags() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (int i = 0; i < maxFlag; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every icon, including the last, gets the same right margin, so the row always ends
            // with hSpace of trailing space.
            params.rightMargin = hSpace;
            if (i < progressFlag) {
                imageView.setImageDrawable(selectDb);
            } else {
                imageView.setImageDrawable(normalDb);
            }
            addView(imageView, params);
        }

    }

    public void setProgress(int max, int progress) {
        this.maxFlag = max;
        this.progressFlag = progress;
        buildFlags();
    }
}
