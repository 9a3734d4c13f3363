/*
 * Shows the activity_mine layout under a transparent status bar; its companion lets any Context
 * open this screen.
 */
package com.galdefen.recite.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.galdefen.recite.R

class MineActivity :AppCompatActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        setContentView(R.layout.activity_mine)

    }

    companion object {
        /**
         * Starts it with a bare Intent carrying no extras, so the screen takes no arguments.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MineActivity::class.java))
        }

        /** The home tab's avatar opens the user's own page by this name (PerfectUserInfoActivity). */
        fun launch(context: Context) = start(context)
    }
}
