/*
 * Hosts the word evaluation screen: onCreate makes the status bar transparent before inflating the
 * layout, and the companion start helper launches it from a Context.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.edu.todo.ielts.business.vocabulary.R

class WordEvaluationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        setContentView(R.layout.vo_activity_word_evaluation)
    }

    companion object {
        fun start(context: Context) {
            // The Intent carries no extras, so the screen needs no input to open.
            val starter = Intent(context, WordEvaluationActivity::class.java)
            context.startActivity(starter)
        }
    }

}
