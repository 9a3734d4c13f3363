package com.edu.todo.ielts.business.vocabulary.initial.model

import com.google.gson.annotations.SerializedName

/**
 * A past evaluation in the history (api/wd/tests?page=N): when it ran, the level reached and the vocabulary.
 */
class InitialHistoryTest(
    @JvmField val id: Int = 0,
    @JvmField @SerializedName("start_at") val startAt: String = "",
    @JvmField @SerializedName("end_at") val endAt: String? = null,
    @JvmField val level: String = "",
    @JvmField val vocabulary: String = ""
)
