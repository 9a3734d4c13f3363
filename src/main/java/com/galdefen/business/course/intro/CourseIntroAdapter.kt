/*
 * Turns a CourseNewIntroData into a flat list of intro rows and shows them through
 * BaseQuickAdapter. setData walks the lesson wrappers and maps each one, by its type code, to
 * title, teacher, lesson, expand or image rows, then hands the shared list to the base adapter.
 * getDefItemViewType reads each row's type, onCreateDefViewHolder builds the matching holder, and
 * convert casts that holder back and binds the row, so all three must agree on the same codes.
 */
package com.galdefen.business.course.intro

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * TITLE_TYPE and the teacher, content and image codes are read from wrapper entries in setData and
 * also serve as view types; COURSE_EXPAND_TYPE is used only as a view type.
 */
private const val COURSE_TEACHER_TYPE = 1
private const val COURSE_CONTENT_TYPE = 2
private const val COURSE_IMAGE_TYPE = 3
private const val COURSE_EXPAND_TYPE = 4
private const val TITLE_TYPE = 0

class CourseIntroAdapter(data: CourseNewIntroData, val context: Context, val courseId: String) : BaseQuickAdapter<CourseIntroItem, BaseViewHolder>(-1) {

    /**
     * Cleared and refilled on each setData call, then passed to setNewData, so the adapter shows
     * this same list.
     */
    private var item: ArrayList<CourseIntroItem> = ArrayList()

    init {
        setData(data)
    }

    /**
     * A wrapper with an unknown type, or with a null or empty payload for its type, adds no rows.
     */
    fun setData(data: CourseNewIntroData) {
        val lessonWrapper = data.lessonWrapper
        item.clear()
        for (ltem in lessonWrapper.withIndex()) {
            val courseTitle = ltem.value.courseTitle
            val teachers = ltem.value.teachers
            val courseLessonList = ltem.value.courseLessonList
            val images = ltem.value.images
            val type = ltem.value.type
            // Only the first matching branch runs, so each wrapper adds rows of a single kind.
            when {
                type == TITLE_TYPE && courseTitle != null -> {
                    item.add(CourseIntroItem.CourseIntroTitleItem(courseTitle))
                }
                type == COURSE_TEACHER_TYPE && teachers != null -> {
                    item.add(CourseIntroItem.CourseTeacherItem(teachers))
                }
                type == COURSE_CONTENT_TYPE && courseLessonList != null -> {
                    // Show at most three lessons, followed by a single expand entry
                    for ((index, lesson) in courseLessonList.withIndex()) {
                        // With five lessons, indices 0 to 2 add content rows, index 3 adds one
                        // expand row, and the loop stops, giving four rows; three or fewer lessons
                        // add no expand row.
                        if (index < 3) {
                            item.add(CourseIntroItem.CourseContentItem(lesson, index))
                        } else {
                            val courseExpand = CourseExpand()
                            item.add(CourseIntroItem.CourseExpandItem(courseExpand))
                            break
                        }
                    }
                }
                type == COURSE_IMAGE_TYPE && !images.isNullOrEmpty() -> {
                    // Each image becomes its own row.
                    images.forEach {
                        item.add(CourseIntroItem.CourseTeacherImageItem(it))
                    }
                }
            }
        }
        setNewData(item)
        notifyDataSetChanged()
    }

    /**
     * Each cast relies on onCreateDefViewHolder having built the holder for this row's type; a
     * mismatch throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: CourseIntroItem?) {
        when (item) {
            is CourseIntroItem.CourseIntroTitleItem -> {
                (helper as CourseIntroTitleViewHolder).bind(item)
            }
            is CourseIntroItem.CourseTeacherItem -> {
                (helper as CourseIntroTeacherViewHolder).bind(item)
            }
            is CourseIntroItem.CourseContentItem -> {
                (helper as CourseIntroContentViewHolder).bind(item)
            }
            is CourseIntroItem.CourseExpandItem -> {
                (helper as CourseIntroExpandViewHolder).bind(item, context, courseId)
            }
            is CourseIntroItem.CourseTeacherImageItem -> {
                (helper as TeacherClassRoomViewHolder).bind(item)
            }
            // A null row binds nothing.
            null -> Unit
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Any view type other than the five constants makes holder creation throw.
        return when (viewType) {
            TITLE_TYPE -> CourseIntroTitleViewHolder.create(parent)
            COURSE_TEACHER_TYPE -> CourseIntroTeacherViewHolder.create(parent)
            COURSE_CONTENT_TYPE -> CourseIntroContentViewHolder.create(parent)
            COURSE_EXPAND_TYPE -> CourseIntroExpandViewHolder.create(parent)
            COURSE_IMAGE_TYPE -> TeacherClassRoomViewHolder.create(parent)
            else -> throw IllegalArgumentException("不能识别的viewType $viewType")
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        val item = getItem(position)
        // Throws if no row exists at the position, and the type returned must be one of the codes
        // handled in onCreateDefViewHolder.
        return item!!.type
    }

}
