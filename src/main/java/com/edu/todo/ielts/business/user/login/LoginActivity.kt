/*
 * Hosts the login navigation graph in a NavHostFragment and offers companion helpers to build or
 * launch its Intent.
 */
package com.edu.todo.ielts.business.user.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.blankj.utilcode.util.BarUtils
import com.edu.todo.ielts.business.target.R

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)

        setContentView(R.layout.activity_login)

        //默认的fragment
        if (savedInstanceState == null) {
            // The activity's extras become the arguments of the graph's start destination.
            val finalHost = NavHostFragment.create(
                R.navigation.login_navigation,
                intent.extras
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.main_nav_host, finalHost)
                .setPrimaryNavigationFragment(finalHost)
                .commit()
        }
    }

    companion object {

        private const val COULD_BACK = "couldBack"

        fun start(context: Context, couldBack: Boolean = false) {
            context.startActivity(newIntent(context, couldBack))
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets start be called with a non-activity Context; couldBack is
         * stored under COULD_BACK.
         */
        fun newIntent(context: Context, couldBack: Boolean = false): Intent {
            return Intent(context, LoginActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(COULD_BACK, couldBack)
        }
    }
}
