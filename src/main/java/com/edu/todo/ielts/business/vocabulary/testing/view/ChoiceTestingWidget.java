/*
 * Shows a question's answer choices as a vertical list and reacts to the first tap. setChoiceItems
 * turns each ChoiceItem into a centred TextView wrapped in its own padded FrameLayout. A tap
 * records the chosen item, notifies the OnChoiceListener, disables every option and overlays a
 * right or wrong mark. When the pick is wrong and showRight is on, the correct option is marked as
 * well. disable, enableChildren and performUnKnownClick all rely on this wrapper-then-TextView
 * structure.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.todo.ielts.business.vocabulary.R;
import com.edu.todo.ielts.business.vocabulary.testing.model.ChoiceItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class ChoiceTestingWidget extends LinearLayout {

    public ChoiceTestingWidget(Context context) {
        this(context, null);
    }

    public ChoiceTestingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceTestingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // The value is converted from dp to pixels with the display density; for example, 36dp at
        // density 2.0 gives 72px.
        mItemHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        mSpace = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // Nothing is built at construction because mChoiceItems is still null; options appear only
        // after setChoiceItems.
        buildItems();
    }

    List<ChoiceItem> mChoiceItems;

    int mItemHeight;
    int mSpace;

    private void buildItems() {
        if (mChoiceItems != null && !mChoiceItems.isEmpty()) {
            for (ChoiceItem choiceItem : mChoiceItems) {
                addItemView(choiceItem);
            }
        }
    }

    TextView mRightItem;

    private void addItemView(final ChoiceItem choiceItem) {
        Log.e("tag",choiceItem.toString());
        Resources resources = getResources();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.word_4_14sp));
        textView.setTextColor(Color.parseColor("#222222"));
        // The background is fixed here by correctness; a tap only changes the view's selected
        // state and never swaps the drawable.
        textView.setBackgroundResource(choiceItem.isRight ?
                R.drawable.bg_testing_choice_right : R.drawable.bg_testing_choice_error);
        textView.setGravity(Gravity.CENTER);
        String content = choiceItem.content;
        textView.setText(content);
        // The tag is the choice text, which is how performUnKnownClick finds an option by its
        // text.
        textView.setTag(content);
        textView.setClickable(true);
        textView.setMinHeight(mItemHeight);
        textView.setOnClickListener(new ItemClickListener(choiceItem));
        if (choiceItem.isRight) {
            // If several items are right, the last one added becomes mRightItem.
            mRightItem = textView;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(48));
        layoutParams.gravity = Gravity.CENTER;
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(textView, layoutParams);
        frameLayout.setPadding(0, DensityUtil.dip2px(12), 0, DensityUtil.dip2px(12));
        addView(frameLayout);
    }

    class ItemClickListener implements OnClickListener {
        ChoiceItem choiceItem;

        public ItemClickListener(ChoiceItem choiceItem) {
            this.choiceItem = choiceItem;
        }

        @Override
        public void onClick(final View v) {
            selectItem = choiceItem;
            v.setSelected(true);
            if (choiceListener != null) {
                choiceListener.onChoice(choiceItem);
            }
            // With showRight on, a wrong pick also marks the correct option, so both the tapped
            // option and the correct one end up selected.
            if (showRight && !choiceItem.isRight) {
                mRightItem.setSelected(true);
                FrameLayout frameLayout = (FrameLayout) mRightItem.getParent();
                frameLayout.setForegroundGravity(Gravity.CENTER);
                frameLayout.setForeground(getResources().getDrawable(R.drawable.ic_right));
            }
            // Every option is disabled after the first tap, so a second tap cannot change the
            // selection or fire the listener again.
            enableChildren(false);
            FrameLayout frameLayout = (FrameLayout) v.getParent();
            frameLayout.setForegroundGravity(Gravity.CENTER);
            if (choiceItem.isRight) {
                frameLayout.setForeground(getResources().getDrawable(R.drawable.ic_right));
            } else {
                frameLayout.setForeground(getResources().getDrawable(R.drawable.ic_wrong));
                // fade out the wrong mark
                ValueAnimator animator = ValueAnimator.ofInt(255, 0);
                animator.addUpdateListener(animation -> {
                    frameLayout.getForeground().setAlpha((Integer) animation.getAnimatedValue());
                });
                animator.setDuration(200);
                animator.start();
            }
            frameLayout.getForeground().setBounds(0, 0, 0, 20);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private ChoiceItem selectItem;
    private boolean showRight = true;

    public void enableShowRight(boolean showRight) {
        this.showRight = showRight;
    }

    private OnChoiceListener choiceListener;

    public void setChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public interface OnChoiceListener {
        void onChoice(ChoiceItem choiceItem);
    }

    public void disable() {
        // This only clears clickable on each inner TextView; unlike enableChildren, it leaves the
        // enabled state and the wrappers untouched.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            View realChild = child.getChildAt(0);
            realChild.setClickable(false);
        }
    }

    public void enableChildren(boolean enable) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enable);
            ((ViewGroup) child).getChildAt(0).setEnabled(enable);
        }
    }

    public void setChoiceItems(List<ChoiceItem> choiceItems) {
        mChoiceItems = choiceItems;
        // The old option views are removed before rebuilding, so calling this again replaces the
        // list instead of appending to it.
        removeAllViews();
        buildItems();
    }

    public ChoiceItem getSelectItem() {
        return selectItem;
    }

    /**
     * 模拟点击：不认识
     */
    public void performUnKnownClick() {
        // This works only if some choice's content equals this text, because addItemView uses the
        // content as the tag. performClick then runs the same listener as a real tap.
        View unKnownView = findViewWithTag("不认识");
        unKnownView.performClick();
    }
}
