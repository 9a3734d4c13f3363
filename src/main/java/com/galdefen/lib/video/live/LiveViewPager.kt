package com.galdefen.lib.video.live

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The portrait room's chat / questions / handout pager: its pages change by the tabs above it.
 */
class LiveViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
