/*
 * Wraps an answer from the live SDK or from a replay into one immutable record. Null text fields
 * become empty strings, so callers never see null.
 */
package com.galdefen.lib.video

import com.bokecc.sdk.mobile.live.pojo.Answer
import com.bokecc.sdk.mobile.live.pojo.Question
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayAnswerMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQuestionMsg

data class LiveAnswer(
    val question: LiveQuestion,
    val content: String,
    val time: Long,
    val userId: String,
    val userName: String,
    val userRole: String,
    val isPrivate: Boolean
) {
    constructor(question: Question, answer: Answer) : this(

        LiveQuestion(question),
        answer.content ?: "",
        answer.receiveTime.toLongOrNull() ?: System.currentTimeMillis(),
        answer.answerUserId ?: "",
        answer.answerUserName ?: "",
        answer.userRole ?: "",
        answer.isPrivate != 0
    )

    constructor(question: ReplayQuestionMsg, answer: ReplayAnswerMsg) : this(
        LiveQuestion(question),
        answer.content ?: "",
        answer.time,
        answer.userId ?: "",
        answer.userName ?: "",
        answer.userRole ?: "",
        isPrivate = false,
    )

}
