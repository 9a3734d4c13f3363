/*
 * Callback that receives a list of answer options and ignores them.
 */
package com.galdefen.lib.video.vodcourse

import com.galdefen.lib.video.answersheet.QuestionList

internal object VodCourseActivityAnswerOptionsListener : (List<QuestionList.Option>) -> Unit {

    override fun invoke(options: List<QuestionList.Option>) {
        // do nothing
        // 不用实现
    }
}
