package com.galdefen.recite.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.galdefen.recite.R
import com.galdefen.recite.databinding.ActivityHomeBinding

/**
 * The home screen: [MainFragment] in the navigation host of activity_home. The extras it is started with (the
 * route's `tabName`) become the start destination's arguments.
 */
class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityHomeBinding.inflate(layoutInflater).root)
        // After a re-creation the navigation host restores its own graph.
        if (savedInstanceState == null) {
            (supportFragmentManager.findFragmentById(R.id.home_nav_host) as NavHostFragment).navController
                .setGraph(R.navigation.home_navigation, intent.extras)
        }
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, HomeActivity::class.java)

        fun start(context: Context) {
            context.startActivity(newIntent(context))
        }
    }
}
