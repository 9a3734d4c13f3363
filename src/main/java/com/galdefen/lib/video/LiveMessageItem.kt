/*
 * Orders welcome, chat, question and answer entries by time, so one sorted list can hold all four
 * kinds. The welcome item has time 0, so it sorts ahead of any entry with a positive time.
 * Questions and answers override the comparison, so a question with the same time as an answer
 * comes first whichever side is compared.
 */
package com.galdefen.lib.video

import com.galdefen.lib.video.livechat.LiveChat

sealed class LiveMessageItem private constructor(
    val time: Long
) : Comparable<LiveMessageItem> {


    /**
     * Plain time order. For example, 5 against 9 gives -1, 9 against 5 gives 1, and equal times
     * give 0.
     */
    override fun compareTo(other: LiveMessageItem): Int {
        val otherTime = other.time
        return if (this.time < otherTime) {
            -1
        } else if (this.time == otherTime) {
            0
        } else {
            1
        }
    }

    class LiveWelcomeItem(val welcome: String) : LiveMessageItem(0)

    class LiveChatItem(val liveChat: LiveChat) : LiveMessageItem(liveChat.time.toLong())

    class LiveQuestionItem(val liveQuestion: LiveQuestion) : LiveMessageItem(liveQuestion.time) {
        override fun compareTo(other: LiveMessageItem): Int {
            val otherTime = other.time
            val byTime = if (time < otherTime) {
                -1
            } else if (time == otherTime) {
                0
            } else {
                1
            }

            // At equal times a question sorts before an answer
            if (byTime == 0 && other is LiveAnswerItem) {
                return -1
            }
            return byTime
        }
    }

    class LiveAnswerItem(val liveAnswer: LiveAnswer) : LiveMessageItem(liveAnswer.time) {
        override fun compareTo(other: LiveMessageItem): Int {
            val otherTime = other.time
            val byTime = if (time < otherTime) {
                -1
            } else if (time == otherTime) {
                0
            } else {
                1
            }

            // At equal times an answer sorts after a question
            if (byTime == 0 && other is LiveQuestionItem) {
                return 1
            }
            return byTime
        }
    }
}
