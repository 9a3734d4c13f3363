/*
 * Open base ViewModel whose onCleared only delegates to the superclass.
 */
package com.edu.todo.ielts.business.vocabulary.vm

import androidx.lifecycle.ViewModel

open class BaseVM : ViewModel() {

    override fun onCleared() {
        super.onCleared()
    }
}
