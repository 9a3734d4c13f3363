/*
 * Custom input view for a spelling question: a letter-only EditText sits above a thin divider and
 * a TextView used for explanations or a display of letter slots. Tapping the view focuses the
 * field and opens the soft keyboard. After XML inflation the keyboard also opens on its own after
 * a delay, unless an attribute turns this off. A private routine fills or clears letter slots in
 * displayContent, moving index past positions marked in specialChars and highlighting the next
 * slot. getContent returns the typed letters with the characters stored in rawSpecialChar put back
 * in.
 */
package com.edu.todo.ielts.business.vocabulary.testing.model;

import static android.graphics.Color.parseColor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.edu.todo.ielts.business.vocabulary.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;

public class WordInput extends FrameLayout {
    public TextView mDisplayTv;
    public EditText mInputEdt;
    OnCompleteListener onCompleteListener;
    private boolean hasCompleted;
    private boolean autoShowSoftInput;
    private boolean completedHideSoftInput;
    /**
     * The highlight span now on the display; it is removed before a new one is set, so only one
     * slot is coloured.
     */
    private Object preSpan;
    /**
     * Number of spacer characters after each slot, so the next slot is spaceCount + 1 positions
     * on.
     */
    private int spaceCount = 1;

    private String rawContent;

    Runnable showSoftAction = new Runnable() {
        @Override
        public void run() {
            requestEdtFoucus();
        }
    };
    //显示的字符串
    SpannableStringBuilder displayContent;
    /**
     * Position in displayContent of the slot the next letter fills.
     */
    int index = 0;
    InputMethodManager imm = null;
    /**
     * Keys are displayContent positions that are already filled; a stored value of -1 reads as
     * absent.
     */
    SparseIntArray specialChars = null;
    //记录保存原始特殊符号的内容
    LinkedHashMap<Integer, Integer> rawSpecialChar = null;
    /**
     * The only characters the key listener accepts, so digits, spaces and punctuation cannot be
     * typed.
     */
    static final String EN_WORDS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    int displayTextColor;
    int spaceColor;
    float displayTextSize;
    private boolean fixDelete;

    public WordInput(Context context) {
        this(context, null);
    }

    public WordInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Unset attributes fall back to black text, white spaces, size 28, a keyboard shown on its
        // own, and a keyboard kept open after completion.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WordInput);
        displayTextColor = typedArray.getColor(R.styleable.WordInput_word_text_color, Color.BLACK);
        spaceColor = typedArray.getColor(R.styleable.WordInput_word_space_color, Color.WHITE);
        displayTextSize = typedArray.getDimension(R.styleable.WordInput_word_text_size, 28f);
        autoShowSoftInput = typedArray.getBoolean(R.styleable.WordInput_word_auto_soft_input, true);
        completedHideSoftInput = typedArray.getBoolean(R.styleable.WordInput_word_complete_hide_input, false);
        typedArray.recycle();

        init(context);
    }

    private void init(Context context) {
        LinearLayout fdsl = new LinearLayout(getContext());
        fdsl.setOrientation(LinearLayout.VERTICAL);
        fdsl.setGravity(Gravity.CENTER_HORIZONTAL);

        mInputEdt = new EditText(context);
        LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInputEdt.requestFocus();
        mInputEdt.setTextColor(parseColor("#122111"));
        mInputEdt.setBackgroundColor(Color.TRANSPARENT);
        mInputEdt.setHint("请输入听到的单词");
        mInputEdt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mInputEdt.setMaxLines(2);
        mInputEdt.setHintTextColor(parseColor("#D8D8D8"));
        mInputEdt.setCursorVisible(false);//隐藏光标

        fdsl.addView(mInputEdt, elp);

        View view = new View(getContext());
        view.setBackgroundColor(parseColor("#E1E3E8"));

        // A 1 dp rule with 10 dp of space below it separates the input from the display line.
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(1));
        vlp.bottomMargin = DensityUtil.dip2px(10);
        fdsl.addView(view, vlp);

        mDisplayTv = new TextView(context);
        mDisplayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDisplayTv.setTextColor(displayTextColor);
        mDisplayTv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mDisplayTv.setMaxLines(2);
        mDisplayTv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fdsl.addView(mDisplayTv, tlp);

        addView(fdsl);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEdtFoucus();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mInputEdt.setLongClickable(false);
        // Checks each keystroke against EN_WORDS, so only the letters A to Z in either case get
        // in.
        mInputEdt.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return EN_WORDS.toCharArray();
            }

            @Override
            public int getInputType() {
                return 524417;
            }
        });
    }

    /**
     * 解释显示
     *
     * @param explain
     */
    public void showExplain(String explain) {
        mDisplayTv.setText(explain);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs only for views inflated from XML; calling setAutoShowSoftInput after this point
        // does not cancel a show that is already posted.
        if (autoShowSoftInput) {
            postDelayed(showSoftAction, 800);
        }
    }

    public void disableInput() {
        // Disables the field and removes its focus; requestEdtFoucus restores focusability but not
        // the enabled state.
        mInputEdt.setEnabled(false);
        mInputEdt.setFocusable(false);
        mInputEdt.setFocusableInTouchMode(false);
    }

    private void displayText(char s, boolean increase) {
        if (increase) {
            // Puts the letter into the current slot by replacing one character, so the display
            // length never changes.
            displayContent.replace(index, index + 1, String.valueOf(s));
            //空格占两个位置 (显示的空格占一个，还有一个是存要输入的英文，在这个位置显示的空格中)
            index += spaceCount + 1;
            //跳过这个位置已经添加的单词
            while (hasSpecialChar()) {
                // Skips slots that hold pre-filled characters: with spaceCount 1 and a character
                // at 2, typing at 0 moves index to 4.
                index += spaceCount + 1;
            }
        } else {
            if (s == '#') {
                //输入的是“#”，特殊处理
                index = 0;
                // Slot 0 is blanked only if it does not hold a pre-filled character.
                if (!hasSpecialChar()) {
                    displayContent.replace(index, index + 1, "_");
                }
            } else {
                //空格占据两个位置, index 回退到前一个输入位置
                index = index - spaceCount - 1;
                //跳过添加的单词
                while (hasSpecialChar()) {
                    // Steps back past pre-filled slots so that the letter removed is the last one
                    // typed: with slots 0, 2 and 4 and a character at 2, index 4 returns to 0.
                    index = index - spaceCount - 1;
                }
                displayContent.replace(index, index + 1, "_");
            }
        }

        if (preSpan != null) {
            displayContent.removeSpan(preSpan);
        }

        // The new slot is highlighted only while index is before the last character; once index
        // moves past the final slot, nothing is coloured.
        if (index < (displayContent.length() - 1)) {
            ForegroundColorSpan span = new ForegroundColorSpan(parseColor("#ffff9900"));
            displayContent.setSpan(span, index, index + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            preSpan = span;

        }
        mDisplayTv.setText(displayContent);
    }

    private boolean hasSpecialChar() {
        if (specialChars == null) {
            return false;
        }

        return specialChars.get(index, -1) != -1;
    }

    public boolean hasCompleted() {
        return hasCompleted;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setAutoShowSoftInput(boolean autoShowSoftInput) {
        this.autoShowSoftInput = autoShowSoftInput;
    }

    public void requestEdtFoucus() {
        mInputEdt.setFocusable(true);
        mInputEdt.setFocusableInTouchMode(true);

        mInputEdt.requestFocus();
        // The input manager is fetched once and then cached for both showing and hiding the
        // keyboard.
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.showSoftInput(mInputEdt, 0);
    }

    public void hideSoftInput() {
        if (imm == null) {
            // The pending delayed show is removed only on this branch, when imm is still null,
            // which holds if requestEdtFoucus has not yet run.
            removeCallbacks(showSoftAction);
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(mInputEdt.getWindowToken(), 0);
    }

    public void setWordCount(int count) {
        mDisplayTv.setText(displayContent);
        // The length filter caps the typed letters at count; setMaxEms only sizes the field.
        mInputEdt.setMaxEms(count);
        mInputEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    public void setRawContent(final String rawContent) {
        this.rawContent = rawContent;
    }

    public String getContent() {
        String content = mInputEdt.getText().toString();
        if (null != rawSpecialChar && !rawSpecialChar.isEmpty()) {
            StringBuilder raw = new StringBuilder(content);
            for (Map.Entry<Integer, Integer> entry : rawSpecialChar.entrySet()) {
                // Entries are inserted in map order and each insert shifts the text after it, so
                // keys must be positions in the final string in ascending order. For example,
                // typed "abc" with {1:'-', 3:'-'} becomes "a-bc" and then "a-b-c".
                raw.insert((int) entry.getKey(), (char) (int) entry.getValue());
            }
            content = raw.toString();
        }
        return content;
    }

    public interface OnCompleteListener {
        void onComplete(String content);
    }
}
