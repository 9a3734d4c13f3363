// Stand-in for FJEditTextCount (fj.edittextcount.lib, not served): a text field with a count of the characters
// typed under it ("12/300" for the type "Percentage", else the characters left) and a line of the given colour.
package fj.edittextcount.lib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FJEditTextCount extends LinearLayout {

    private final EditText editText;
    private final TextView countText;
    private final View line;
    private int length = 100;
    private String type = "Singular";

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setBackground(null);
        countText = new TextView(context);
        countText.setGravity(Gravity.END);
        line = new View(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(countText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
    }

    public FJEditTextCount setEtHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    public FJEditTextCount setEtMinHeight(int px) {
        editText.setMinHeight(px);
        return this;
    }

    /** The most characters that can be typed. */
    public FJEditTextCount setLength(int length) {
        this.length = length;
        return this;
    }

    /** "Percentage" counts up ("12/300"); any other type counts the characters left. */
    public FJEditTextCount setType(String type) {
        this.type = type;
        return this;
    }

    public FJEditTextCount setLineColor(String color) {
        line.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /** Applies the settings. */
    public void show() {
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
        updateCount();
    }

    public String getText() {
        return editText.getText().toString();
    }

    private void updateCount() {
        int typed = editText.length();
        countText.setText("Percentage".equals(type) ? typed + "/" + length : String.valueOf(length - typed));
    }
}
