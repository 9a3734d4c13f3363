/*
 * Custom Toolbar that stacks a transparent status bar and a title bar in a vertical linear layout.
 * A share button starts hidden inside the title bar. Their background and title fade in as an
 * enclosing AppBarLayout collapses. onLayout gives the whole padded box to the linear layout. On
 * attach it looks two levels up for an AppBarLayout and registers an offset listener, and on
 * detach it removes that same listener. Share taps are forwarded to courseShareBtOnClick when one
 * is set.
 */
package com.galdefen.business.course.courseDetail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.galdefen.android.design.StateBar
import com.galdefen.android.design.TitleBar
import com.galdefen.business.course.R

class CourseTitleBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int =0): Toolbar(context,attrs,defStyleAttr) {

    private val linearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    private val stateBar = StateBar(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Starts GONE, so callers must make it visible for sharing to appear.
     */
    val shareButton = ImageView(context).apply {
        visibility = View.GONE
    }

    val titleBar :TitleBar = TitleBar(context) .apply {
        setTitle("课程详情")
        setBackButtonDrawable(resources.getDrawable(R.drawable.course_back))
        setBackgroundColor(Color.TRANSPARENT)
        shareButton.setImageResource(R.drawable.course_share_ic)
        addView(shareButton)
        shareButton.setPadding(0,0,30,0)
        setBottomLineVisible(false)
        // The callback is read at click time, so a listener assigned after construction still
        // takes effect, and a null one makes the tap do nothing.
        shareButton.setOnClickListener{
            courseShareBtOnClick?.onClick()
        }
    }

    var courseShareBtOnClick : CourseShareBtOnClick? =null

    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    private var offsetAppBar: AppBarLayout? = null

    init {

        addView(linearLayout)
        linearLayout.addView(stateBar ,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.addView(titleBar,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Coordinates are local to this view, so the right and bottom edges are the width and
        // height minus padding.
        linearLayout.layout(paddingStart, paddingTop, r - l - paddingRight, b - t - paddingBottom)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Fading is only set up when this view's parent sits directly inside an AppBarLayout;
        // otherwise the bar stays transparent.
        val appBarLayout = parent?.parent as? AppBarLayout ?: return
        // Fade in the bar background and title as the app bar collapses
        val listener = object : AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(layout: AppBarLayout, offset: Int) {
                val off =Math.abs(offset)*1f
                // The fraction runs from 0 when expanded to 1 when fully collapsed. For example,
                // offset -150 with totalScrollRange 300 gives 0.5 and alpha 127, a
                // half-transparent black.
                val fraction = off / layout.totalScrollRange
                val alpha = (255 * fraction).toInt()
                val color = Color.argb(alpha, 0, 0, 0)
                stateBar.setBackgroundColor(color)
                titleBar.setBackgroundColor(color)
                titleBar.getTitleTextView().alpha = fraction
                titleBar.bottomLine.alpha = fraction


            }

        }
        appBarLayout.addOnOffsetChangedListener(listener)
        // Kept so onDetachedFromWindow removes exactly this listener from the same AppBarLayout,
        // avoiding duplicates on reattach.
        offsetListener = listener
        offsetAppBar = appBarLayout
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        offsetListener?.let { offsetAppBar?.removeOnOffsetChangedListener(it) }
        offsetListener = null
        offsetAppBar = null
    }



    /**
     * Callback for share button taps, assigned through courseShareBtOnClick.
     */
    interface CourseShareBtOnClick {
        fun onClick()
    }
}
