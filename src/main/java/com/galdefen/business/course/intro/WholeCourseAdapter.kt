/*
 * Flattens a lesson list into one count item followed by one item per lesson, and picks the holder
 * from each item's type number.
 */
package com.galdefen.business.course.intro

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * All lessons of a course: the count ("共 N 课节") and then one row per lesson.
 */
class WholeCourseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    sealed class WholeItem(val type: Int) {
        /**
         * Type 0 builds a CourseNumberViewHolder and every other type builds a
         * WholeCourseViewHolder. The casts in onBindViewHolder hold only while these two numbers
         * match their classes.
         */
        class NumberWholeItem(val number: Int) : WholeItem(0)
        class LessonWholeItem(val lessonIntro: LessonData, val position: Int) : WholeItem(1)
    }

    private val items = ArrayList<WholeItem>()

    fun setData(lessons: List<LessonData>) {
        items.clear()
        items.add(WholeItem.NumberWholeItem(lessons.size))
        // Three lessons give four items with types 0,1,1,1 and lesson positions 0 to 2.
        lessons.forEachIndexed { index, lesson -> items.add(WholeItem.LessonWholeItem(lesson, index)) }
        // Replaces all rows at once.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) CourseNumberViewHolder.create(parent) else WholeCourseViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is WholeItem.NumberWholeItem -> (holder as CourseNumberViewHolder).bind(item.number)
            is WholeItem.LessonWholeItem -> (holder as WholeCourseViewHolder).bind(item)
        }
    }

    override fun getItemCount(): Int = items.size
}
