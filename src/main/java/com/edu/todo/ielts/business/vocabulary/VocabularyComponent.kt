/*
 * A component contract that exposes one factory for the vocabulary level-choosing Fragment.
 */
package com.edu.todo.ielts.business.vocabulary

import androidx.fragment.app.Fragment

import com.galdefen.android.framework.Component

interface VocabularyComponent : Component {
    fun getChooseVocabularyLevelFragment(): Fragment
}
