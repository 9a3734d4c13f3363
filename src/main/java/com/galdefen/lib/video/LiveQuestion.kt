/*
 * Builds one question record from either the live SDK question or its replay counterpart. Null
 * text becomes an empty string, and the numeric publish flag reads as true for any non-zero value.
 */
package com.galdefen.lib.video

import com.bokecc.sdk.mobile.live.pojo.Question
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQuestionMsg

data class LiveQuestion(
    val id: String,
    val content: String,
    val userId: String,
    val userName: String,
    val isPublish: Boolean,
    val time: Long
) {

    constructor(question: Question) : this(
        question.id ?: "",
        question.content ?: "",
        question.questionUserId ?: "",
        question.questionUserName ?: "",
        question.isPublish != 0,
        question.time.toLong()
    )


    constructor(question: ReplayQuestionMsg) : this(
        question.questionId ?: "",
        question.content ?: "",
        question.questionUserId ?: "",
        question.questionUserName ?: "",
        question.isPublish != 0,
        question.time,
    )

}
