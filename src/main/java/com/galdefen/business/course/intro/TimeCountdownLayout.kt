/*
 * Inflates the countdown layout straight into this FrameLayout and fills its four digit fields
 * from a TimeCountdownEntity.
 */
package com.galdefen.business.course.intro

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galdefen.business.course.TimeCountdownEntity
import com.galdefen.business.course.databinding.CeCourseLayoutTimeCountdownBinding

/**
 * The sign-up countdown over the course intro: days, hours, minutes and seconds left, two digits each.
 */
class TimeCountdownLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = CeCourseLayoutTimeCountdownBinding.inflate(LayoutInflater.from(context), this, true)

    fun updateLayout(entity: TimeCountdownEntity?) {
        // A null entity leaves the digits from the last update on screen.
        entity ?: return
        // %02d pads to at least two digits: 5 becomes "05", while 123 days stays "123".
        binding.day.text = "%02d".format(entity.day)
        binding.hour.text = "%02d".format(entity.hour)
        binding.minute.text = "%02d".format(entity.minute)
        binding.second.text = "%02d".format(entity.second)
    }
}
