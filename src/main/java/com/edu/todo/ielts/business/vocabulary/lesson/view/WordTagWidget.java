/*
 * Shows a horizontal row of small text badges for a word, built from the WordTag list given to
 * setWordTags. A tag with id 0 becomes a wider badge showing the score string. Ids 1 to 3 map to
 * fixed single characters, and any other id falls back to a fourth character. Each badge is a new
 * TextView whose size and background are chosen by its id.
 */
package com.edu.todo.ielts.business.vocabulary.lesson.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.todo.ielts.business.vocabulary.R;
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordTag;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class WordTagWidget extends LinearLayout {

    int tagPadding;
    int space;

    List<WordTag> wordTags;
    String score;

    public WordTagWidget(Context context) {
        this(context, null);
    }

    public WordTagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        tagPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        // wordTags is always null while the constructor runs, so this branch does not run then;
        // tags appear only after setWordTags.
        if (wordTags != null) {
            buildTags();
        }
    }

    /**
     * Requires wordTags to be non-null and removes old children first, so each update replaces the
     * row. An empty list leaves the row empty.
     */
    private void buildTags() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (WordTag tag : wordTags) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.word_3_13sp));
            textView.setGravity(Gravity.CENTER);
            textView.setText(id2Text(tag.id));
            LayoutParams params;
            // The score badge is 44x22 dp with its own background, twice as wide as the square
            // 22x22 dp character badges.
            if (tag.id == 0) {
                params = new LayoutParams(
                        DensityUtil.dip2px(44), DensityUtil.dip2px(22));
                textView.setBackgroundResource(R.drawable.bg_lesson_item_tag);
            } else {
                textView.setBackgroundResource(R.drawable.bg_word_tag);
                params = new LayoutParams(
                        DensityUtil.dip2px(22), DensityUtil.dip2px(22));
            }

            params.rightMargin = space;
            addView(textView, params);
        }

    }


    /**
     * Any id outside 0 to 3, including a negative one, returns the last character; id 0 returns
     * whatever score was passed in.
     */
    private String id2Text(int id) {
        if (id == 0) return score;
        if (id == 1) return "听";
        if (id == 2) return "说";
        if (id == 3) return "读";
        return "写";
    }

    /**
     * With a null list, buildTags is skipped, so the tags already on screen stay as they were
     * while the new score is still stored.
     */
    public void setWordTags(List<WordTag> tags, String score) {
        this.wordTags = tags;
        this.score = score;
        if (wordTags != null) {
            buildTags();
        }
    }
}
