/*
 * Applies to every page the same shrink-and-slide effect as the level transformer, but scaled by
 * 0.38 instead of 0.25. No page is skipped.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.absoluteValue

class CustomPagerTransformer(context: Context) : ViewPager.PageTransformer {
    private var viewPager: ViewPager? = null
    private val maxTranslateOffsetX = dp2px(context, 180F)
    override fun transformPage(view: View, position: Float) {
        //view即为当前滑动到的page
        if (this.viewPager == null) {
            this.viewPager = view.parent as ViewPager
        }
        //位移偏移量，相对于ViewPager原始位置的偏移量
        var left = view.left
        var currentPos = left - viewPager!!.scrollX

        //offsetRate即page中心相对ViewPager中心的偏移量占ViewPager宽度的比例
        var offsetRate = (view.measuredWidth/2 + currentPos - viewPager!!.measuredWidth/2)* 0.38f/ viewPager!!.measuredWidth

        //根据变化的偏移量，控制scale实现由大到小的效果
        val scaleValue = 1 - offsetRate.absoluteValue
        if (scaleValue > 0) {
            view.scaleX = scaleValue;
            view.scaleY = scaleValue;

            //通过平移实现位移效果
            view.translationX = -maxTranslateOffsetX * offsetRate
        }
    }

    /**
     * Rounds to the nearest pixel: 180dp at density 2.75 is 495 + 0.5, truncated to 495.
     */
    private fun dp2px(context: Context, dipValue: Float): Int {
        val m = context.resources.displayMetrics.density
        return (dipValue * m + 0.5f).toInt()
    }
}
