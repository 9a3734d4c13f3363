/*
 * Shows a full-screen lottery overlay as a fragment laid over the activity's content root, and
 * redraws it whenever the activity-scoped LotteryViewModel publishes a new LiveLotteryState. One
 * FrameLayout built in onCreate serves as the fragment view for its whole life, and each state
 * swaps a freshly inflated layout into it. The Win and NotWin layouts get a close button that
 * removes the fragment, plus a scale-and-rotate entrance on their anim_image view.
 * TerminateLottery removes the fragment directly. The remaining lifecycle overrides forward events
 * to the Sensors analytics helper.
 */
package com.galdefen.lib.video.live.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.edu.todo.librarys.cclive.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class LiveLotteryDialog : Fragment() {

    companion object {
        private const val LOTTERY_FRAGMENT = "lottery_fragment"
        /**
         * Adds the fragment only when none with this tag exists; commitNow runs the transaction at
         * once, so a second call right after finds the fragment and does nothing.
         */
        fun showSingleInstance(activity: AppCompatActivity) {
            val fragment = activity.supportFragmentManager.findFragmentByTag(LOTTERY_FRAGMENT)
            if (fragment == null) {
                activity.supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, LiveLotteryDialog(), LOTTERY_FRAGMENT)
                    .setCustomAnimations(R.anim.live_lottery_dialog_in, R.anim.live_lottery_dialog_out)
                    .commitNow()
            }
        }
    }

    /**
     * Built once in onCreate and returned from every onCreateView, so every state layout lands in
     * this same container.
     */
    private lateinit var containerView: FrameLayout
    /**
     * Passed to Rotate3dAnimation as its depth value; nothing in this class changes it from 0.
     */
    private var depthZ = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerView = FrameLayout(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return containerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting a click listener makes the root clickable, so taps on empty space are consumed
        // here instead of reaching views underneath, and the overlay stays open.
        view.setOnClickListener {
            // 点击空白区域不要取消
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(
            this@LiveLotteryDialog,
            view,
            savedInstanceState
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so this is the same ViewModel instance that activity code feeds;
        // LiveData hands its latest value to a new active observer, so a state set before the
        // fragment appeared is still drawn.
        val viewModel = ViewModelProvider(requireActivity()).get(LotteryViewModel::class.java)
        viewModel.lotteryStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                LiveLotteryState.Running -> {
                    showLotteryRunning()
                }
                is LiveLotteryState.Win -> {
                    showWin(state.code)
                }
                LiveLotteryState.NotWin -> {
                    showNotWin()
                }
                LiveLotteryState.TerminateLottery -> {
                    dismiss()
                }
            }
        })
    }

    private fun dismiss() {
        // fragmentManager is null once the fragment is detached; the chain then stops and nothing
        // is removed.
        fragmentManager?.beginTransaction()
            ?.remove(this)
            ?.setCustomAnimations(R.anim.live_lottery_dialog_in, R.anim.live_lottery_dialog_out)
            ?.commitNow()
    }

    private fun setContentView(view: View) {
        // Clearing first keeps exactly one state layout in the container, e.g. Running is replaced
        // by Win rather than stacked under it.
        containerView.removeAllViews()
        containerView.addView(view)
    }

    private fun showNotWin() {
        val contentView = View.inflate(context, R.layout.live_lottery_notwin, null)
        contentView.findViewById<View>(R.id.ic_close).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        setContentView(contentView)
        val imageView = contentView.findViewById<View>(R.id.anim_image)
        start3dAnim(imageView)
    }

    private fun showWin(code: String) {
        val contentView = View.inflate(context, R.layout.live_lottery_win, null)
        contentView.findViewById<View>(R.id.ic_close).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Codes of up to 8 characters are spaced out one character at a time, e.g. "1234" becomes
        // "1 2 3 4"; longer codes are shown unchanged.
        contentView.findViewById<TextView>(R.id.lottery_code).text = if (code.length <= 8) {
            code.toCharArray().joinToString(separator = " ")
        } else {
            code
        }

        setContentView(contentView)
        val imageView = contentView.findViewById<View>(R.id.anim_image)
        start3dAnim(imageView)
    }

    private fun showLotteryRunning() {
        val contentView = View.inflate(context, R.layout.live_lottery_running, null)
        setContentView(contentView)
    }

    private fun start3dAnim(contentView: View) {
        // Posted so it runs after layout; before that width and height are 0, and both pivots
        // would sit at the view's top-left corner instead of its centre.
        contentView.post {
            // false lets each child keep its own interpolator; both children start together, so
            // the 200 ms scale from half size to full ends while the 1200 ms turn through 360
            // degrees is still running.
            val animationSet = AnimationSet(false)
            // frame 1 scale
            val scaleAnimation = ScaleAnimation(
                0.5f,
                1.0f,
                0.5f,
                1.0f,
                contentView.width * 0.5f,
                contentView.height * 0.5f
            )
            scaleAnimation.duration = 200
            scaleAnimation.interpolator = AccelerateInterpolator()
            animationSet.addAnimation(scaleAnimation)

            // frame 2 3d
            val animation3d =
                Rotate3dAnimation(
                    context,
                    0f,
                    360f,
                    contentView.width * 0.5f,
                    contentView.height * 0.5f,
                    depthZ,
                    true
                )

            animation3d.duration = 1200
            animation3d.fillAfter = true
            // The overshoot carries the rotation past its end angle before it settles back.
            animation3d.interpolator = OvershootInterpolator(2.0f)
            animationSet.addAnimation(animation3d)
            contentView.startAnimation(animationSet)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
