/*
 * Scales and shifts each level page by how far its centre is from the pager's centre, so
 * neighbours shrink and slide inward. The pager is taken from the first page's parent and kept.
 * positionMap turns page indexes into level strings, which are compared with page tags.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Context
import android.view.View
import androidx.collection.ArrayMap
import androidx.viewpager.widget.ViewPager
import kotlin.math.absoluteValue

class ChooseLevelPagerTransformer(context: Context) : ViewPager.PageTransformer {
    private var viewPager: ViewPager? = null
    private val positionMap = ArrayMap<Int, String>().apply {
        put(0, "5.0")
        put(1, "5.5")
        put(2, "6.0")
        put(3, "6.5")
        put(4, "7.0")
        put(5, "7.5")
    }
    private val maxTranslateOffsetX = dp2px(context, 180F)
    override fun transformPage(view: View, position: Float) {
        if (viewPager == null) {
            viewPager = view.parent as ViewPager
        }
        val left = view.left
        val currentPos = left - viewPager!!.scrollX
        // A page at zero offset whose tag matches the current item's level is left unchanged.
        if (currentPos == 0 && view.tag == getViewPagerItemTag(viewPager!!.currentItem)) {
            return
        }
        // Example: in a 1080px pager, a 600px page at currentPos 960 gives (300 + 960 - 540) *
        // 0.25 / 1080 ≈ 0.167. That makes the scale ≈ 0.83 and shifts the page left by a sixth of
        // maxTranslateOffsetX.
        var offsetRate = (view.measuredWidth/2 + currentPos - viewPager!!.measuredWidth/2)* 0.25f/ viewPager!!.measuredWidth
        val scaleValue = 1 - offsetRate.absoluteValue
        if (scaleValue > 0) {
            view.scaleX = scaleValue;
            view.scaleY = scaleValue;
            if (currentPos != 0)
                view.translationX = -maxTranslateOffsetX * offsetRate
            else {
                // At zero offset, the sign depends on whether the tag's index is before the
                // current item. A tag not in positionMap counts as index 0.
                if (isViewInCurrentItemLeft(view.tag as String))
                    view.translationX = -maxTranslateOffsetX * offsetRate
                else
                    view.translationX = maxTranslateOffsetX * offsetRate
            }
        }
    }

    private fun isViewInCurrentItemLeft(tag: String): Boolean {
        var curPosition = 0;
        positionMap.forEach {
            if (tag == it.value) {
                curPosition = it.key
            }
        }
        return curPosition < viewPager!!.currentItem
    }

    private fun getViewPagerItemTag(currentItem: Int): String {
        return positionMap[currentItem] ?: "5.0"
    }

    private fun dp2px(context: Context, dipValue: Float): Int {
        val m = context.resources.displayMetrics.density
        return (dipValue * m + 0.5f).toInt()
    }
}
