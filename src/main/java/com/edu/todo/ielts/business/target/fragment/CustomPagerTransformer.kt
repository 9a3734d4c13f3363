/*
 * Scales and shifts each ViewPager page by how far its centre sits from the pager's centre, so
 * side pages shrink and slide towards the middle.
 */
package com.edu.todo.ielts.business.target.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import kotlin.math.abs

class CustomPagerTransformer : ViewPager.PageTransformer {
    private lateinit var viewPager: ViewPager
    private val maxTranslateOffsetX: Int = SizeUtils.dp2px(120f)

    override fun transformPage(view: View, position: Float) {
        if (!::viewPager.isInitialized) {
            viewPager = view.parent as ViewPager
        }
        // Worked example: a page centred one full pager width right of centre gives offsetRate
        // 0.2, so scale 0.8 and a translationX of minus 24dp in pixels.
        val leftInScreen = view.left - viewPager.scrollX
        val centerXInViewPager = leftInScreen + view.measuredWidth / 2
        val offsetX = centerXInViewPager - viewPager.measuredWidth / 2
        val offsetRate = offsetX * 0.2f / viewPager.measuredWidth
        val scaleX = 1 - abs(offsetRate)
        if (scaleX > 0) {
            view.scaleX = scaleX
            view.scaleY = scaleX
            //水平方向平移
            view.translationX = -maxTranslateOffsetX * offsetRate
        }
    }


}
