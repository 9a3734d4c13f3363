/*
 * Receives a tapped label's view, its TestRecorder and its position.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.view.View

interface OnLabelClickListener {
    fun onLabelClick(view: View, testRecorder: TestRecorder, position: Int)
}
