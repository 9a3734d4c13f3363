package com.galdefen.recite

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.edu.todo.privacy.PrivacyManager
import com.edu.todo.privacy.PrivacyPolicyPrefetcher
import com.galdefen.recite.databinding.SplashActivityBinding
import kotlinx.coroutines.launch

/**
 * The launcher. On a first start it asks for the privacy consent (declining twice closes it); when the server has
 * newer agreements it asks again; then it shows the splash and login screens of [R.navigation.splash_navigation].
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SplashActivityBinding.inflate(layoutInflater).root)
        // The navigation host gets a container of its own over the splash picture.
        addContentView(FrameLayout(this).apply { id = R.id.splash_nav_host },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // If the navigation host was added before a re-creation, the fragment manager brings it back by itself.
        if (savedInstanceState != null && supportFragmentManager.findFragmentById(R.id.splash_nav_host) != null) return
        lifecycleScope.launch {
            val result = PrivacyPolicyPrefetcher.prefetcherNewPrivacy()
            val context = this@SplashActivity
            when {
                !PrivacyManager.agreed(context) -> PrivacyManager.showFirstPrivacyDialog(context) {
                    PrivacyManager.markAsAgreed(context)
                    if (result.isSuccess) PrivacyManager.savePrivacyVersion(context, result.data)
                    showSplash()
                }
                result.isSuccess && PrivacyManager.checkPrivacyStatus(context, result.data) ->
                    PrivacyManager.showUpgradePrivacyDialog(context, result.data) { showSplash() }
                else -> showSplash()
            }
        }
    }

    private fun showSplash() {
        if (isFinishing) return
        val host = NavHostFragment.create(R.navigation.splash_navigation)
        supportFragmentManager.beginTransaction()
            .add(R.id.splash_nav_host, host)
            .setPrimaryNavigationFragment(host)
            .commitAllowingStateLoss()
    }
}
