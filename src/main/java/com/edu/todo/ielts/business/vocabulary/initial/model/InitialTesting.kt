package com.edu.todo.ielts.business.vocabulary.initial.model

import android.os.Parcelable
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordCard
import com.edu.todo.ielts.business.vocabulary.testing.model.ChoiceItem
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One question of the evaluation: a word and the meanings to choose from, "不认识" among them.
 */
@Parcelize
class InitialTesting(
    val word: WordCard,
    @SerializedName("options") val choiceItems: List<ChoiceItem>
) : Parcelable
