/*
 * Sets the page layout and shows in the title view each text posted to the activity-scoped
 * CancellationViewModel. On first creation it adds a NavHostFragment for the cancellation graph.
 * The graph's fragments get the same view model through the activity and post their titles to it,
 * as CancellationResultFragment does.
 */
package com.edu.todo.ielts.business.user.cancellation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.edu.todo.ielts.business.target.R

/**
 * Hosts the cancellation pages (identity check, then the result); the title shows what the page asks for.
 */
class CancellationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_cancellation_activity)
        ViewModelProvider(this).get(CancellationViewModel::class.java).changeTitleLiveData.observe(this) {
            findViewById<TextView>(R.id.cancellation_title).text = it
        }
        // Skipped after recreation, because the fragment manager restores the host it already has.
        // Adding it again would stack a second host.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.user_cancellation_navigation)
            supportFragmentManager.beginTransaction()
                .add(R.id.cancellation_nav_host, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CancellationActivity::class.java))
        }
    }
}
