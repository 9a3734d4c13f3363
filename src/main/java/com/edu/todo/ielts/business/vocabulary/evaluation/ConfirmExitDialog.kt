/*
 * Shows the vo_exit_evaluation_dialog layout in a dialog whose window background is transparent.
 * tvLeft only dismisses it. tvRight dismisses it and then calls the listener's onExitClick, so the
 * callback runs after the dialog is closed.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import com.coorchice.library.SuperTextView
import com.edu.todo.ielts.business.vocabulary.R

class ConfirmExitDialog(context: Context, private val listener: ClickListener)
    : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, the window's default background would frame the layout's own shape.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.vo_exit_evaluation_dialog)


        findViewById<SuperTextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }

        findViewById<SuperTextView>(R.id.tvRight).setOnClickListener {
            dismiss()
            listener.onExitClick()
        }

    }

    /**
     * As a fun interface, callers can pass a Kotlin lambda as the listener.
     */
    fun interface ClickListener {
        fun onExitClick()
    }
}
