/*
 * Stands in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview, not served): up to three linked
 * wheels (the platform's NumberPicker) in a dialog with a title, "取消" and "确定"; "确定" hands the chosen positions
 * to the listener. An item shows its IPickerViewData label, else its toString().
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2 = Collections.emptyList();
    private List<List<List<T>>> options3 = Collections.emptyList();
    private final NumberPicker[] wheels = new NumberPicker[3];
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        // A null list here gives a wheel that is still shown, with one blank entry and disabled,
        // and 确定 reports position 0 for it; Android-PickerView hides the wheel of a null list
        // instead.
        this.options1 = options1 != null ? options1 : Collections.<T>emptyList();
        this.options2 = options2 != null ? options2 : Collections.<List<T>>emptyList();
        this.options3 = options3 != null ? options3 : Collections.<List<List<T>>>emptyList();
    }

    public void show() {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#2F7CF6"));
        TextView cancel = button(context, "取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, "确定");
        submit.setOnClickListener(v -> {
            builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
            dialog.dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheels[0].setOnValueChangedListener((picker, oldValue, newValue) -> fill(1));
        wheels[1].setOnValueChangedListener((picker, oldValue, newValue) -> fill(2));
        root.addView(row);
        fill(0);
        dialog.setContentView(root);
        dialog.show();
    }

    /** Fills wheel [level] with the items under the wheels before it, and the wheels after it in turn. */
    private void fill(int level) {
        List<T> items = level == 0 ? options1
                : level == 1 ? at(options2, wheels[0].getValue())
                : at(at(options3, wheels[0].getValue()), wheels[1].getValue());
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
        wheel.setEnabled(!items.isEmpty());
        if (level < 2) {
            fill(level + 1);
        }
    }

    private static <E> List<E> at(List<? extends List<E>> lists, int index) {
        return index < lists.size() && lists.get(index) != null ? lists.get(index) : Collections.<E>emptyList();
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(40, 30, 40, 30);
        return button;
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int titleColor = Color.WHITE;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        /** The platform wheel draws its own dividers. */
        public Builder setDividerColor(int color) {
            return this;
        }

        /** The platform wheel colours its own text. */
        public Builder setTextColorCenter(int color) {
            return this;
        }

        /** The platform wheel sizes its own text. */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
