/*
 * Models questions with their options and answer keys, and checks whether a given time falls in a
 * question's interval.
 */
package com.galdefen.lib.video.answersheet

data class QuestionList(
        val content: List<Question>
) {

    data class Question(
            val answer: String?,
            val code: String,
            val options: List<Option>,
            val questionType: Int,
            val title: String,
            val pushTime: Long = 0,
            val intervalTime: Long = 0
    ) {
        val questionTypeDesc = if (questionType == 1) "单选题" else "未知题型"

        /**
         * @param time 当前时间
         */
        fun justInTime(time: Long): Boolean {
            val sincePush = time - pushTime
            // The range is half-open: pushTime 1000 with intervalTime 500 accepts 1000 to 1499,
            // and the default interval of 0 matches nothing.
            return sincePush in 0 until intervalTime
        }
    }

    data class Option(
            val option: String,
            val text: String
    )

}
