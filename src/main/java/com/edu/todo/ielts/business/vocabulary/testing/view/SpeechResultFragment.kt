/*
 * Shows the score report for one spoken attempt at a sentence: the sentence, a display result, the
 * total score, and accuracy, fluency and completeness scores, each as a number and a progress bar.
 * It also shows a right or wrong mark chosen at a total of 60. newInstance packs the Testing
 * question and the SpeechResult into the arguments, and onCreate reads them back with the
 * recording path before initView fills the views. The re-record and next buttons hand control to
 * the parent when it is a SpeechTestingFragment. The play button toggles playback of the user's
 * recording through VoiceHelper, and tapping the sentence plays its reference audio. playUrl
 * remembers what was played last so that pause and onStop target it.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.edu.todo.ielts.business.vocabulary.BaseFragment
import com.edu.todo.ielts.business.vocabulary.MediaPlayerMp3
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper
import com.edu.todo.ielts.business.vocabulary.testing.model.SpeechResult
import com.edu.todo.ielts.business.vocabulary.testing.model.Testing
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SpeechResultFragment : BaseFragment() {
    /**
     * Both fields are filled only from the arguments, and later code dereferences them with !!, so
     * the fragment must be built with both entries present, as newInstance does.
     */
    private var mQuestion: Testing? = null
    private var speechResult: SpeechResult? = null
    /**
     * Set in onCreate, so the click handlers and initView rely on onCreate having run first.
     */
    lateinit var mRecordPath: String
    /**
     * Last path or URL given to VoiceHelper.play; it stays empty until something is played, and
     * onStop pauses whatever it holds.
     */
    var playUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // These keys must match the ones written in newInstance.
            mQuestion = arguments!!.getParcelable("question")
            speechResult = arguments!!.getParcelable("speechResult")
        }
        mRecordPath = VoiceHelper.getSpeechRecordPath()
    }

    override fun onVisibleToUserChanged(
        isVisibleToUser: Boolean,
        invokeInResumeOrPause: Boolean
    ) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause)
        // Only a failing total fades the mark: a total of 59 fades the wrong icon to transparent
        // over 200 ms after a 500 ms delay, while a total of 60 leaves the tick in place.
        if (isVisibleToUser && speechResult!!.perTotalScore < 60) {
            requireView().findViewById<ImageView>(R.id.ivResult).let {
                it.animate().alpha(0f).setDuration(200).setStartDelay(500).start()
            }
        }
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.sentence_tv).text = mQuestion!!.pair
        requireView().findViewById<TextView>(R.id.result_tv).text =
            speechResult!!.displayResult
        requireView().findViewById<TextView>(R.id.total_score_tv).text =
            speechResult!!.perTotalScore.toString()

        requireView().findViewById<TextView>(R.id.accurate_score_tv).text =
            speechResult!!.perAccuracyScore.toString()
        // The raw score is assigned as the progress, so the bar's maximum in the layout sets its
        // scale; ProgressBar clamps values outside its range.
        requireView().findViewById<ProgressBar>(R.id.accurate_progress_bar).progress =
            speechResult!!.perAccuracyScore

        requireView().findViewById<TextView>(R.id.fluent_score_tv).text =
            speechResult!!.perFluencyScore.toString()
        requireView().findViewById<ProgressBar>(R.id.fluent_progress_bar).progress =
            speechResult!!.perFluencyScore

        requireView().findViewById<TextView>(R.id.complete_score_tv).text =
            speechResult!!.perIntegrityScore.toString()
        requireView().findViewById<ProgressBar>(R.id.complete_progress_bar).progress =
            speechResult!!.perIntegrityScore

        // This threshold matches the one in onVisibleToUserChanged, so only the wrong icon is ever
        // faded.
        if (speechResult!!.perTotalScore >= 60) {
            requireView().findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.ic_right)
        } else {
            requireView().findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.ic_wrong)
        }
        // Makes the chosen icon's drawable fully opaque.
        requireView().findViewById<ImageView>(R.id.ivResult).drawable.alpha = 255

        initOnClickEvents()
    }

    private fun initOnClickEvents() {
        requireView().findViewById<TextView>(R.id.re_record_btn)
            .setOnClickListener({
                // If the fragment is hosted by anything else, the click only records the tracking
                // event.
                val parentFragment = parentFragment
                if (parentFragment is SpeechTestingFragment) {
                    parentFragment.reRecord()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        requireView().findViewById<TextView>(R.id.next_testing).setOnClickListener({
            val parentFragment = parentFragment
            if (parentFragment is SpeechTestingFragment) {
                parentFragment.showNextTesting()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        requireView().findViewById<ImageView>(R.id.play_record_img).setOnClickListener {
            // Playback state is checked for the recording path only: if the recording is playing,
            // it pauses and shows zanting_book; otherwise it shows bofang_book and starts the
            // recording.
            if (VoiceHelper.get().isPlaying(mRecordPath)) {
                requireView().findViewById<ImageView>(R.id.play_record_img)
                    .setImageResource(R.drawable.zanting_book)
                VoiceHelper.get().pause(playUrl)
            } else {
                requireView().findViewById<ImageView>(R.id.play_record_img)
                    .setImageResource(R.drawable.bofang_book)
                // Stored before playing so that the next pause and onStop act on the recording.
                playUrl = mRecordPath
                VoiceHelper.get().play(context, mRecordPath,
                    object : MediaPlayerMp3.OnCompleteListener {
                        // On completion the icon returns to zanting_book, so the next tap replays
                        // from the paused-state branch.
                        override fun complete() {
                            requireView().findViewById<ImageView>(R.id.play_record_img)
                                .setImageResource(R.drawable.zanting_book)
                        }
                    })
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.sentence_tv).setOnClickListener({
            // Replaces playUrl, so a later onStop pauses the sentence audio rather than the
            // recording.
            playUrl = mQuestion!!.pairAudioUrl
            VoiceHelper.get().play(context, mQuestion!!.pairAudioUrl)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_speech_result

    override fun onStop() {
        super.onStop()
        // Stops any audio this fragment started once it is no longer visible.
        VoiceHelper.get().pause(playUrl)
    }

    companion object {
        /**
         * Builds the fragment with the two parcelables that onCreate expects under the keys
         * "question" and "speechResult".
         */
        fun newInstance(question: Testing, speechResult: SpeechResult): SpeechResultFragment {
            val fragment = SpeechResultFragment()
            val bundle = Bundle()
            bundle.putParcelable("question", question)
            bundle.putParcelable("speechResult", speechResult)
            fragment.arguments = bundle
            return fragment
        }
    }
}
