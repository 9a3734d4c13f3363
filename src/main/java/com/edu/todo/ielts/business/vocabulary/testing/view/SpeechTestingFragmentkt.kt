/*
 * Runs a sentence-reading pronunciation test using the iFlytek SpeechEvaluator. The screen shows
 * the sentence and its translation and can auto-play reference audio. A tap, once microphone
 * permission is granted, starts recording, pulses two images and advances a progress bar every 10
 * ms. A second tap stops recording and waits for the evaluator, whose final result is parsed into
 * a SpeechResult, sent as a score to TestingActivity and shown in a child SpeechResultFragment.
 * reset() returns the flags, animations and progress UI to idle and runs on result, error, stop
 * and re-record.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.TextBackgroundColorSpan
import com.edu.todo.ielts.business.vocabulary.event.RxBus
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper
import com.edu.todo.ielts.business.vocabulary.testing.model.SpeechResult
import com.edu.todo.ielts.framework.views.CheckPermissionUtil
import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.EvaluatorResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechEvaluator

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_testing_speech.*

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class SpeechTestingFragmentkt : BaseTestingFragment() {
    /**
     * Set when the microphone is denied from the click handler; onRequestPermissionsResult then
     * starts recording if a later PER_CODE request grants every permission.
     */
    internal var shouldStartRecord = false
    /**
     * The 10 ms progress ticker from playVoiceAnim; it is unsubscribed on the final result, on
     * error, and in onStop, onDetach and onDestroy.
     */
    private var subscription: Subscription? = null
    /**
     * Assigned only in showSpeechResult, so reRecord must not run before a result has been shown,
     * since reading an unassigned lateinit throws.
     */
    private lateinit var resultFragment: SpeechResultFragment

    override fun initView(view: View) {
        sentence_tv.text = mQuestion.pair
        translate_tv.text = mQuestion.pairZh
        // With one tick every 10 ms, a max of 1000 fills the bar in about 10 seconds, which
        // matches the evaluator's 10000 ms speech_timeout.
        record_progressbar.max = 1000
        if (autoPlay) {
            playAudio(mQuestion.pairAudioUrl)
        }
        start_speech.setOnClickListener {
            // The callback receives true when RECORD_AUDIO is granted.
            CheckPermissionUtil.requestPermission(requireActivity(), arrayOf(Manifest.permission.RECORD_AUDIO),
                "麦克风权限", "开启麦克风权限后，可以进行发音练习") {
                if (it) {
                    startRecord()
                } else {
                    shouldStartRecord = true
                    ToastUtils.showShort("请授予麦克风权限后重试")
                }
            }

        }
        play_voice_img.setOnClickListener {
            if (!isRecording) {
                playAudio(mQuestion.pairAudioUrl)
            }
        }
        // Selected means the sentence is currently masked, so each tap flips the state and shows
        // or hides the sentence to match.
        hide_sentence.setOnClickListener {
            if (hide_sentence.isSelected) {
                hide_sentence.isSelected = false
                toggleSentence(true)
            } else {
                hide_sentence.isSelected = true
                toggleSentence(false)
            }
        }
        fake_environment_tv.setOnClickListener {
            if (!isDetach && !isHidden)
                RxBus.getInstance().post(TestingActivity.CHANGE_ENVIRONMENT)
        }
    }

    /**
     * Collects the permissions not yet granted and, if there are any, requests them with the given
     * code and returns false; below API 23 it returns true without checking.
     */
    fun checkFragmentPermissions(
        fragment: Fragment,
        permission: Array<String>,
        code: Int
    ): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val mNeedPermission = mutableListOf<String>()
            permission.forEach {
                if (ContextCompat.checkSelfPermission(fragment.context!!, it) != PackageManager.PERMISSION_GRANTED) {
                    mNeedPermission.add(it)
                }
            }
            if (mNeedPermission.size > 0) {
                fragment.requestPermissions(mNeedPermission.toTypedArray(), code)
                return false
            }
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_testing_speech
    }

    override fun getInitPlayUrl(): String = mQuestion.pairAudioUrl

    override fun submitAnswer(right: Boolean) {
        super.submitAnswer(right)
    }

    /**
     * Hiding covers the whole sentence, 0 to its length, with a TextBackgroundColorSpan given the
     * same grey for both colours, and makes the translation INVISIBLE so the layout does not
     * shift; showing restores plain black text.
     */
    private fun toggleSentence(show: Boolean) {
        if (show) {
            translate_tv.visibility = View.VISIBLE
            sentence_tv.setTextColor(resources.getColor(R.color.black))
            sentence_tv.text = mQuestion.pair
        } else {
            translate_tv.visibility = View.INVISIBLE
            val spannableString = SpannableString(mQuestion.pair)
            val targetLengthString = mQuestion.pair.length
            spannableString.setSpan(
                TextBackgroundColorSpan(
                    sentence_tv,
                    Color.parseColor("#F2F2F2"),
                    Color.parseColor("#F2F2F2")
                ),
                0, targetLengthString, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sentence_tv.text = spannableString
        }
    }

    /**
     * Created on first use in startSpeech, reused for later recordings, and destroyed in
     * onDestroy.
     */
    private var mSpeechEvaluator: SpeechEvaluator? = null

    // 语音评测结束监听
    private val mEvaluatorListener = object : EvaluatorListener {

        // Partial results are only logged; the last one stops the ticker, resets the UI and is
        // parsed from its raw result string.
        override fun onResult(result: EvaluatorResult, isLast: Boolean) {
            Log.d("SpeechTesting", "evaluator result :$result")
            if (isLast) {
                reset()
                subscription?.unsubscribe()
                val speechResult = SpeechResult.fromEvaluatorResult(result.resultString)
                showSpeechResult(speechResult)
            }
        }

        // Every error, including a null one, resets the UI and shows a toast; the non-null
        // assertion relies on playVoiceAnim having already assigned the subscription.
        override fun onError(error: SpeechError?) {
            if (error == null) {
                Log.d("SpeechTesting", "evaluator over")
            }
            reset()
            subscription!!.unsubscribe()
            Toast.makeText(context, "语音评测异常，请重试", Toast.LENGTH_SHORT).show()
        }

        override fun onEndOfSpeech() {
            Log.d("SpeechTesting", "evaluator stoped")

        }

        override fun onBeginOfSpeech() {
            Log.d("SpeechTesting", "evaluator begin")

        }

        override fun onVolumeChanged(volume: Int, data: ByteArray) {
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle) {
        }
    }

    /**
     * True from playVoiceAnim until reset; while true, a tap stops recording and reference
     * playback is ignored.
     */
    private var isRecording = false

    /**
     * True from stopRecording until the evaluator calls back, which blocks new taps during
     * scoring.
     */
    private var isTesting = false

    /**
     * Three-way tap handling: while scoring it only shows a toast, while idle it starts recording,
     * and while recording it stops.
     */
    internal fun startRecord() {
        if (isTesting) {
            Toast.makeText(context, "正在评测中...", Toast.LENGTH_SHORT).show()
            return
        }
        if (!isRecording) {
            playVoiceAnim()
        } else {
            stopAuto = false
            stopRecording()
        }
    }

    private var stopAuto = true
    /**
     * reset() clears isTesting, so isTesting must be set after it; the score then arrives through
     * mEvaluatorListener.
     */
    private fun stopRecording() {
        reset()
        isTesting = true
        speech_record_tip_tv.text = "正在评测中..."
        speech_testing_bar.visibility = View.VISIBLE
        mSpeechEvaluator?.stopEvaluating()

    }

    /**
     * Cancelling fires the onAnimationCancel listeners, which put scale and alpha back to 1. Both
     * lateinit animator sets must already exist, so this needs a prior playVoiceAnim.
     */
    private fun reset() {
        isRecording = false
        isTesting = false
        insideAnimatorSet.cancel()
        outAnimatorSet.cancel()
        insideAnimatorSet.setupStartValues()
        outAnimatorSet.setupStartValues()
        voice_inside_img.clearAnimation()
        voice_out_img.clearAnimation()
        record_progressbar.progress = 0
        record_progressbar.visibility = View.GONE
        speech_testing_bar.visibility = View.GONE
        speech_record_tip_tv.text = "点击开始跟读"
    }

    /**
     * Pauses the reference audio, then runs two endless pulse sets: the inner image over 1500 ms
     * and the outer one over 800 ms, each scaling from 1 to 2 and fading from 1 to 0.
     */
    private fun playVoiceAnim() {
        VoiceHelper.get().pause(playUrl)
        isRecording = true
        val scaleXAni: ObjectAnimator = ObjectAnimator.ofFloat(voice_inside_img, View.SCALE_X, 1f, 2.0f)
        scaleXAni.setRepeatCount(ValueAnimator.INFINITE)
        val scaleYAnim: ObjectAnimator = ObjectAnimator.ofFloat(voice_inside_img, View.SCALE_Y, 1f, 2.0f)
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE)
        val al = ObjectAnimator.ofFloat(voice_inside_img, View.ALPHA, 1f, 0.0f)
        al.setRepeatCount(ValueAnimator.INFINITE)
        insideAnimatorSet = AnimatorSet()
        insideAnimatorSet.setDuration(1500).playTogether(scaleXAni, scaleYAnim, al)
        insideAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {

            }

            // Without this the image would stay frozen mid-pulse, for example at scale 1.6 and
            // partly faded.
            override fun onAnimationCancel(animator: Animator) {
                voice_inside_img.scaleX = 1.0f
                voice_inside_img.scaleY = 1.0f
                voice_inside_img.alpha = 1.0f
            }

            override fun onAnimationStart(animator: Animator) {

            }

        })
        insideAnimatorSet.start()

        val scaleXAni1: ObjectAnimator = ObjectAnimator.ofFloat(voice_out_img, View.SCALE_X, 1f, 2.0f)
        scaleXAni1.setRepeatCount(ValueAnimator.INFINITE)
        val scaleYAnim1: ObjectAnimator = ObjectAnimator.ofFloat(voice_out_img, View.SCALE_Y, 1f, 2.0f)
        scaleYAnim1.setRepeatCount(ValueAnimator.INFINITE)
        val al1 = ObjectAnimator.ofFloat(voice_out_img, View.ALPHA, 1f, 0.0f)
        al1.setRepeatCount(ValueAnimator.INFINITE)
        outAnimatorSet = AnimatorSet()
        outAnimatorSet.setDuration(800).playTogether(scaleXAni1, scaleYAnim1, al1)
        outAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {

            }

            override fun onAnimationCancel(animator: Animator) {
                voice_out_img.scaleX = 1.0f
                voice_out_img.scaleY = 1.0f
                voice_out_img.alpha = 1.0f
            }

            override fun onAnimationStart(animator: Animator) {

            }
        })
        outAnimatorSet.start()
        startSpeech(mQuestion.pair)

        record_progressbar.visibility = View.VISIBLE
        // interval emits off the main thread, so observeOn moves the progress update to the UI
        // thread; past 1000 ticks the bar stays full because ProgressBar clamps at max.
        subscription = Observable.interval(10, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Long> {

                override fun call(n: Long) {
                    record_progressbar.progress = record_progressbar.progress + 1
                }
            })

        speech_record_tip_tv.text = "录音中"

    }

    private lateinit var insideAnimatorSet: AnimatorSet
    private lateinit var outAnimatorSet: AnimatorSet

    companion object {
        /**
         * Request code checked in onRequestPermissionsResult.
         */
        private const val PER_CODE = 4387
    }


    private var isDetach = false
    /**
     * Parameters are set only when the evaluator is first created: US English sentence reading, a
     * 10000 ms timeout, complete results, and WAV audio saved to the path from VoiceHelper. Each
     * call then starts a new evaluation of the given text.
     */
    private fun startSpeech(text: String) {
        if (mSpeechEvaluator == null) {
            mSpeechEvaluator = SpeechEvaluator.createEvaluator(activity, null)
            mSpeechEvaluator!!.setParameter("language", "en_us")
            mSpeechEvaluator!!.setParameter("category", "read_sentence")
            mSpeechEvaluator!!.setParameter("text_encoding", "utf-8")
            mSpeechEvaluator!!.setParameter("speech_timeout", "10000")
            mSpeechEvaluator!!.setParameter("result_level", "complete")
            mSpeechEvaluator!!.setParameter("audio_format", "wav")
            mSpeechEvaluator!!.setParameter("ise_audio_path", VoiceHelper.provideSpeechRecordPath())
            mSpeechEvaluator!!.setParameter("plev", "0")
        }
        mSpeechEvaluator!!.startEvaluating(text, null, mEvaluatorListener)
    }


    /**
     * Skipped while the fragment is stopped, detached or hidden. Otherwise the score is submitted
     * first and the result fragment is then added into the fragment container; a null speechResult
     * throws here.
     */
    private fun showSpeechResult(speechResult: SpeechResult?) {
        if (!isDetach && !isHidden) {
            submitScore(speechResult!!.perTotalScore)
            fragment.visibility = View.VISIBLE
            resultFragment = SpeechResultFragment.newInstance(mQuestion, speechResult)
            childFragmentManager.beginTransaction().add(R.id.fragment, resultFragment).commit()
        }
    }

    /**
     * Returns to the idle state and removes the result fragment so the user can record again.
     */
    fun reRecord() {
        reset()
        fragment.visibility = View.GONE
        childFragmentManager.beginTransaction().remove(resultFragment).commit()
    }

    /**
     * Forwards the score only when the host is a TestingActivity; other hosts get nothing.
     */
    fun submitScore(totalScore: Int) {
        if (activity is TestingActivity) {
            (activity as TestingActivity).submitAnswer(totalScore)
        }
    }

    /**
     * An empty result array, as when the request is interrupted, and any single denial both return
     * without recording.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            for (result in grantResults)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            if (requestCode == SpeechTestingFragmentkt.PER_CODE) {
                if (shouldStartRecord) {
                    startRecord()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Allows results and environment taps again once the fragment is started.
        isDetach = false
    }

    override fun onStop() {
        super.onStop()
        // While stopped, results and environment taps are ignored until the fragment starts again.
        isDetach = true
        subscription?.unsubscribe()
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the ticker so it no longer updates views after the fragment leaves its activity.
        isDetach = true
        subscription?.unsubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.unsubscribe()
        // Any evaluation still running is cancelled before the evaluator is destroyed; clearing
        // the field makes startSpeech build a new one if needed.
        mSpeechEvaluator?.cancel()
        mSpeechEvaluator?.destroy()
        mSpeechEvaluator = null
    }
}
