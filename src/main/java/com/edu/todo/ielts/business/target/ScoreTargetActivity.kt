/*
 * A screen driven by ScoreTargetViewModel. It observes three LiveData values to show or hide the
 * header and its status-bar spacer, close the screen, and update the progress bar. The back and
 * skip buttons close the screen directly, and the companion builds the launching intent.
 */
package com.edu.todo.ielts.business.target

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.BarUtils
import com.edu.todo.ielts.framework.views.StatusBarSpace

class ScoreTargetActivity : AppCompatActivity() {
    private lateinit var viewModel: ScoreTargetViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status bar transparent with dark icons, so the StatusBarSpace in the header
        // provides the padding beneath it.
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.target_activity_main)
        // The view model is scoped to this activity. The observers must be registered after
        // setContentView because they look up views.
        viewModel = ViewModelProvider(this).get(ScoreTargetViewModel::class.java)
        viewModel.headerLiveData.observe(this) {
            if (it) showHeaderLayout() else hideHeaderLayout()
        }
        // Only true closes the screen; false is ignored.
        viewModel.skipLiveData.observe(this) {
            if (it) {
                finish()
            }
        }
        viewModel.progressLiveData.observe(this) {
            findViewById<ProgressBar>(R.id.progress).progress = it
        }
        // Back goes through onBackPressed, so any registered back handling applies. Skip calls
        // finish directly.
        findViewById<AppCompatImageView>(R.id.back_button).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.btnSkip).setOnClickListener {
            finish()
        }
    }

    private fun hideHeaderLayout() {
        findViewById<StatusBarSpace>(R.id.statusBar).isVisible = false
        findViewById<ConstraintLayout>(R.id.headerLayout).isVisible = false
    }

    private fun showHeaderLayout() {
        findViewById<StatusBarSpace>(R.id.statusBar).isVisible = true
        findViewById<ConstraintLayout>(R.id.headerLayout).isVisible = true
    }

    companion object {
        fun getIntent(context: Context) =
            Intent(context, ScoreTargetActivity::class.java)

        /**
         * The intent has no extras or flags, so callers should pass an activity context.
         */
        fun start(context: Context) {
            context.startActivity(getIntent(context))
        }
    }
}
