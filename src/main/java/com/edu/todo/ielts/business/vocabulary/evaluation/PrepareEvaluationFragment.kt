/*
 * Shows a three-second countdown before a vocabulary test, then navigates to the test screen. A
 * ValueAnimator stepping through 3, 2, 1 and 0 swaps the number image on each frame and shows the
 * go image at 0. Its end listener performs the navigation, and the exit button pops back instead.
 * The animator is created in onViewCreated, paused in onPause, started in onResume and torn down
 * in onDestroy, so onViewCreated must run before the first resume.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.edu.todo.ielts.business.vocabulary.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.concurrent.TimeUnit

class PrepareEvaluationFragment : Fragment() {
    private lateinit var valueAnimator: ValueAnimator
    private val preparedLiveData = MutableLiveData(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vo_fragment_prepare_evaluation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<QMUIRoundButton>(R.id.exit_button).setChangeAlphaWhenPress(true)
        requireView().findViewById<QMUIRoundButton>(R.id.exit_button).setOnClickListener {
            findNavController().popBackStack()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The update listener receives integers from 3 down to 0. The else branch catches 0, the
        // final value, and any other value.
        valueAnimator = ValueAnimator.ofInt(3, 2, 1, 0).apply {
            duration = TimeUnit.SECONDS.toMillis(3)
            addUpdateListener { valueAnimator ->
                requireView().findViewById<ImageView>(R.id.number_image).setImageResource(
                    when (valueAnimator.animatedValue) {
                        3 -> R.drawable.vo_prepare_3
                        2 -> R.drawable.vo_prepare_2
                        1 -> R.drawable.vo_prepare_1
                        else -> {
                            // Marks the countdown as finished; this happens on frames whose value
                            // is 0.
                            preparedLiveData.value = true
                            R.drawable.vo_prepare_go
                        }
                    }
                )
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // Moving on happens only here, once the countdown completes; the update listener
                // never navigates.
                override fun onAnimationEnd(animation: Animator?) {
                    findNavController().navigate(
                        PrepareEvaluationFragmentDirections.voActionVoPrepareevaluationfragmentToVoEvaluationfragment()
                    )
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
        }

        preparedLiveData.observe(this) {
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // A paused animator neither changes the image nor ends, so no navigation happens while the
        // fragment is out of the foreground.
        valueAnimator.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel because cancel calls onAnimationEnd, which would
        // otherwise navigate while the fragment is being destroyed.
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.removeAllListeners()
        valueAnimator.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated, so the countdown
        // begins once the screen is visible.
        valueAnimator.start()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
