/*
 * Shows one cached ad image full screen with a countdown skip button, and closes itself when the
 * countdown ends, when the skip area is tapped, or when the image is tapped after its jump link is
 * handled. onCreate reads the Ad and an exit-animation flag from intent extras, stamps the show
 * time in AdManager, then wires the views and starts a ValueAnimator whose end calls dismiss.
 * onPause and onResume pause and resume that animator, so time spent in the background does not
 * count down. Callers start the screen through the companion, where startWithAnim also turns on
 * the exit animation.
 */
package com.galdefen.android.ad

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.android.framework.link.AppActionHandler
import java.util.concurrent.TimeUnit
import timber.log.Timber

@NotDisplayedAd
class FullScreenAdActivity : AppCompatActivity() {
    private var ad: Ad? = null
    private var showExitAnim = false
    /**
     * Shared with onPause, onResume and onDestroy, which must all reach the animator started in
     * onCreate.
     */
    private var valueAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ad = intent.getSerializableExtra(AD) as? Ad
        showExitAnim = intent.getBooleanExtra(EXIT_ANIM, false)
        AdManager.updateLastShowAdTime(System.currentTimeMillis())
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        setContentView(R.layout.ad_full_screen_activity)
        Timber.tag(LOG_TAG).i("显示全屏广告,$ad")
        // With no Ad extra, nothing is loaded, no click is wired and no countdown starts, so the
        // screen does not close on its own.
        ad?.also { ad ->
            Glide.with(this).load(ad.getAdCacheFile(this)).into(findViewById<ImageView>(R.id.image_view))
            findViewById<ImageView>(R.id.image_view).setOnClickListener {
                ad.jumpPath?.also { jumpPath ->
                    AppActionHandler.handleInnerAction(this, Uri.parse(jumpPath))
                }
                // finish() only schedules the close, so the tracking call below still runs after
                // it.
                dismiss()
                DataStatistics.getInstance().run {
                    track(
                        "AppAdClick", JsonObject().apply {
                            addProperty("ad_belong_area", "启动页")
                            addProperty("ad_type", "闪屏广告")
                            addProperty("ad_name", ad.title)
                            addProperty("ad_id", ad.code)
                            addProperty("url", ad.jumpPath)
                        }
                    )
                }
            }
            findViewById<FrameLayout>(R.id.count_down_parent).setOnClickListener {
                dismiss()
            }
            // Duration is in milliseconds with a floor of 3000: an ad.duration of 1500 becomes
            // 3000 and counts from 3 to 0, while 5500 counts from 5 to 0 over 5.5 seconds.
            val duration = ad.duration.coerceAtLeast(TimeUnit.SECONDS.toMillis(3))
            valueAnimator = ValueAnimator.ofInt(
                TimeUnit.MILLISECONDS.toSeconds(duration).toInt(),
                0
            ).apply {
                setDuration(duration)
                addUpdateListener {
                    findViewById<TextView>(R.id.count_down_text).text =
                        "跳过 ${it.animatedValue as? Int}"
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }.apply {
                start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        valueAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        valueAnimator?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed first because cancel() also reports an end, which would otherwise
        // call dismiss() again on a destroyed activity.
        valueAnimator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        Timber.tag(LOG_TAG).i("关闭全屏广告")
    }

    private fun dismiss() {
        finish()
        // The flag is only set when the screen is launched through startWithAnim, and enter
        // animation 0 leaves the screen below unanimated.
        if (showExitAnim) {
            overridePendingTransition(0, R.anim.ad_fullscreen_activity_out)
        }
    }

    companion object {
        private const val LOG_TAG = "全屏广告页面"
        private const val AD = "ad"
        private const val EXIT_ANIM = "exit_anim"
        internal fun getIntent(context: Context, ad: Ad) =
            Intent(context, FullScreenAdActivity::class.java).putExtra(AD, ad)

        internal fun startWithAnim(activity: Activity, ad: Ad) {
            activity.startActivity(getIntent(activity, ad).putExtra(EXIT_ANIM, true))
            activity.overridePendingTransition(R.anim.ad_fullscreen_activity_in, 0)
        }
    }

}
