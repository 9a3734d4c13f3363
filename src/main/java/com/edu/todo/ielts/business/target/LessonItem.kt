/*
 * A ConstraintLayout that inflates its lesson row layout into itself on construction and then
 * shows a recommended lesson's label and name.
 */
package com.edu.todo.ielts.business.target

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

class LessonItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.target_recommend_course_lesson_item, this)
    }

    /**
     * Looks up both text views on every call, so it depends on the layout inflated in init.
     */
    internal fun setData(lesson: ScoreTargetApiService.RecommendCourseLesson) {
        findViewById<AppCompatTextView>(R.id.lessonLabel).text = lesson.label
        findViewById<AppCompatTextView>(R.id.lessonName).text = lesson.name
    }
}
