/*
 * Renders the banner position as current/total text, e.g. position 0 of 3 pages shows 1/3. The
 * count is stored in the indicator config, so scroll callbacks can redraw the text without being
 * given it.
 */
package com.galdefen.recite.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.galdefen.recite.R
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.Indicator

class NumberIndicator(val context: Context) : Indicator {

    private var layout: View? = null
    private var config: IndicatorConfig

    init {
        config = IndicatorConfig()
    }


    override fun getIndicatorView(): View {
        if (layout == null) {
            // Inflated once, on first request, with no parent.
            layout = LayoutInflater.from(context).inflate(R.layout.view_number_indicator, null)
        }
        return layout!!
    }

    override fun getIndicatorConfig(): IndicatorConfig {
        return config
    }

    override fun onPageChanged(count: Int, currentPosition: Int) {
        // Stored even before the view exists, so onPageScrolled can reuse it.
        config.indicatorSize = count
        // Until getIndicatorView has been called there is no view, and the text update is skipped.
        if (layout != null) {
            val view = layout!!.findViewById<TextView>(R.id.number)
            view.text = "${currentPosition + 1}/$count"
        }
    }

    override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
    ) {
        // Updates the text while dragging, using the last count from onPageChanged and the scroll
        // position.
        onPageChanged(config.indicatorSize, position)
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
