/*
 * Runs a read-aloud question: the learner records the sentence, the iFlytek SpeechEvaluator scores
 * it, and the score goes to TestingActivity while a child SpeechResultFragment shows the details.
 * A tap on the record button checks the microphone permission. startRecord then either begins a
 * recording through playVoiceAnim, which pauses playback and starts the pulsing rings, the
 * evaluator and a progress ticker, or on a second tap stops it so the evaluator can finish. The
 * evaluator listener, stopRecording and reRecord all go through reset, which clears isRecording
 * and isTesting and returns the controls to idle. isDetach keeps results from showing while the
 * page is stopped.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.todo.ielts.business.vocabulary.R;
import com.edu.todo.ielts.business.vocabulary.R2;
import com.edu.todo.ielts.business.vocabulary.TextBackgroundColorSpan;
import com.edu.todo.ielts.business.vocabulary.event.RxBus;
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper;
import com.edu.todo.ielts.business.vocabulary.testing.model.SpeechResult;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SpeechTestingFragment extends BaseTestingFragment {
    @BindView(3046)
    View fragmentView;
    @BindView(3541)
    ImageView voiceInsideImg;
    @BindView(3542)
    ImageView voiceOutsideImg;
    @BindView(3263)
    ProgressBar recordProgressbar;
    @BindView(3313)
    TextView sentenceTv;
    @BindView(3443)
    TextView translateTv;
    @BindView(R2.id.hide_sentence)
    ImageView hideSentenceBox;
    @BindView(3336)
    TextView speechTipTv;
    @BindView(3337)
    ProgressBar speechTestingBar;
    @BindView(R2.id.fake_environment_tv)
    TextView changeEnviromentTv;

    /**
     * Both sets are created by playVoiceAnim, and reset cancels them, so reset must not run before
     * a first recording has started.
     */
    AnimatorSet outAnimatorSet, insideAnimatorSet;
    /**
     * isRecording is true from playVoiceAnim until reset; isTesting is true from stopRecording
     * until reset, that is, while the evaluator is scoring.
     */
    boolean isRecording = false;
    boolean stopAuto = true;
    Subscription subscription;

    SpeechEvaluator mSpeechEvaluator;

    /**
     * The request code is passed to requestPermissions and checked again in
     * onRequestPermissionsResult to resume the recording.
     */
    static final int PER_CODE = 0x1123;

    /**
     * Set when the microphone permission had to be requested, so that granting it starts the
     * recording the tap asked for.
     */
    private boolean shouldStartRecord = false;

    private boolean isTesting;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View fragmentView) {
        sentenceTv.setText(mQuestion.pair);
        translateTv.setText(mQuestion.pairZh);
        // With 1000 steps and one step every 10 ms from playVoiceAnim, the bar fills in 10 s, the
        // same span as the evaluator's speech_timeout.
        recordProgressbar.setMax(1000);
        if (autoPlay) {
            playAudio(mQuestion.pairAudioUrl);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_testing_speech;
    }

    @Override
    protected String getInitPlayUrl() {
        return mQuestion.pairAudioUrl;
    }

    @Override
    public void submitAnswer(boolean right) {
        super.submitAnswer(right);
    }

    /**
     * Returns true when every listed permission is already held; otherwise it requests the missing
     * ones and returns false.
     */
    public static boolean checkFragmentPermissions(Fragment fragment,
                                                   @NonNull String[] permissions, int per_code) {
        // Before Android 6.0, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> requestList = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestList.add(permission);
                }
            }
            // Only the missing permissions are requested; for example, if RECORD_AUDIO is already
            // granted, the list stays empty and the method returns true. A false result means the
            // outcome arrives later through onRequestPermissionsResult.
            if (requestList.size() > 0) {
                String[] requests = new String[requestList.size()];
                requestList.toArray(requests);
                fragment.requestPermissions(requests, per_code);
                return false;
            }
        }
        return true;
    }

    @OnClick({R2.id.start_speech, R2.id.play_voice_img, R2.id.hide_sentence, R2.id.fake_environment_tv})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.start_speech) {
            if (checkFragmentPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    PER_CODE)) {
                startRecord();
            } else {
                shouldStartRecord = true;
            }
        } else if (viewId == R.id.play_voice_img) {
            if (!isRecording)
                playAudio(mQuestion.pairAudioUrl);
        } else if (viewId == R.id.hide_sentence) {
            if (hideSentenceBox.isSelected()) {
                hideSentenceBox.setSelected(false);
                toggleSentence(true);
            } else {
                hideSentenceBox.setSelected(true);
                toggleSentence(false);
            }
        } else if (viewId == R.id.fake_environment_tv) {
            // The environment-change event is posted on RxBus only while the page is started and
            // visible; otherwise the click is only tracked, and the early return keeps it from
            // being tracked twice.
            if (!isDetach && !isHidden()) {
                RxBus.getInstance().post(TestingActivity.Companion.getCHANGE_ENVIRONMENT());
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startRecord() {
        // While a finished recording is being scored, further taps only show a toast and neither
        // start nor stop anything.
        if (isTesting) {
            Toast.makeText(getContext(), "正在评测中...", Toast.LENGTH_SHORT).show();
        } else {
            if (!isRecording) {
                playVoiceAnim();
            } else {
                stopAuto = false;
                stopRecording();
            }
        }
    }

    private void toggleSentence(boolean show) {
        if (show) {
            translateTv.setVisibility(View.VISIBLE);
            sentenceTv.setTextColor(getResources().getColor(R.color.black));
            sentenceTv.setText(mQuestion.pair);
        } else {
            translateTv.setVisibility(View.INVISIBLE);
            // Hiding keeps the text but covers its full length, 0 to length, with a
            // TextBackgroundColorSpan given #F2F2F2 for both colours. The translation is hidden
            // with INVISIBLE, which keeps its space so the layout does not move.
            SpannableString spannableString = new SpannableString(mQuestion.pair);
            int length = mQuestion.pair.length();
            TextBackgroundColorSpan colorSpan = new TextBackgroundColorSpan(sentenceTv,
                    Color.parseColor("#F2F2F2"),
                    Color.parseColor("#F2F2F2"));
            spannableString.setSpan(colorSpan, 0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sentenceTv.setText(spannableString);
        }
    }

    private void stopRecording() {
        // reset runs first, which stops the rings and the ticker; isTesting is then set on top of
        // the cleared state, and the idle tip that reset writes is overwritten with the scoring
        // message.
        reset();
        isTesting = true;
        speechTipTv.setText("正在评测中...");
        speechTestingBar.setVisibility(View.VISIBLE);
        if (mSpeechEvaluator != null) {
            // stopEvaluating ends the recording and lets the evaluator deliver its final result to
            // mEvaluatorListener, which calls reset again.
            mSpeechEvaluator.stopEvaluating();
        }
    }

    private void playVoiceAnim() {
        // Any sample clip still playing is paused before the microphone opens.
        VoiceHelper.get().pause(playUrl);
        isRecording = true;
        // Each ring grows to twice its size while fading out, repeating without end until reset
        // cancels the set. The inner ring cycles every 1500 ms and the outer ring every 800 ms.
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(voiceInsideImg, View.SCALE_X, 1f, 2f);
        animatorX1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(voiceInsideImg, View.SCALE_Y, 1f, 2f);
        animatorY1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorAlpha1 = ObjectAnimator.ofFloat(voiceInsideImg, View.ALPHA, 1f, 0f);
        animatorAlpha1.setRepeatCount(ValueAnimator.INFINITE);

        insideAnimatorSet = new AnimatorSet();
        insideAnimatorSet.setDuration(1500)
                .playTogether(animatorX1, animatorY1, animatorAlpha1);

        insideAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                voiceInsideImg.setScaleX(1);
                voiceInsideImg.setScaleY(1);
                voiceInsideImg.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        insideAnimatorSet.start();

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(voiceOutsideImg, View.SCALE_X, 1f, 2f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(voiceOutsideImg, View.SCALE_Y, 1f, 2f);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(voiceOutsideImg, View.ALPHA, 1f, 0f);
        animatorAlpha.setRepeatCount(ValueAnimator.INFINITE);

        outAnimatorSet = new AnimatorSet();
        outAnimatorSet.setDuration(800)
                .playTogether(animatorX, animatorY, animatorAlpha);

        outAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                voiceOutsideImg.setScaleX(1);
                voiceOutsideImg.setScaleY(1);
                voiceOutsideImg.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        outAnimatorSet.start();
        startSpeech(mQuestion.pair);
        recordProgressbar.setVisibility(View.VISIBLE);
        // interval emits off the main thread, and observeOn moves each update onto the main
        // thread, where views must be touched. Each tick adds one step, and errors are ignored.
        subscription = Observable.interval(10, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> recordProgressbar.setProgress(recordProgressbar.getProgress() + 1),
                        throwable -> {

                        });
        speechTipTv.setText("录音中");
    }

    private void startSpeech(String pair) {
        // The evaluator is created and configured only once, then reused for each later recording
        // until onDestroy destroys it.
        if (mSpeechEvaluator == null) {
            // 创建评测对象并设置评测参数
            mSpeechEvaluator = SpeechEvaluator.createEvaluator(getActivity(), null);
            mSpeechEvaluator.setParameter("language", "en_us");
            mSpeechEvaluator.setParameter("category", "read_sentence");
            mSpeechEvaluator.setParameter("text_encoding", "utf-8");
            mSpeechEvaluator.setParameter("speech_timeout", "10000");
            mSpeechEvaluator.setParameter("result_level", "complete");
            // 设置音频保存格式
            mSpeechEvaluator.setParameter("audio_format", "wav");
            // 设置音频保存路径
            mSpeechEvaluator.setParameter("ise_audio_path", VoiceHelper.provideSpeechRecordPath());
            mSpeechEvaluator.setParameter("plev", "0");
        }
        // Scoring starts for the given sentence, and results and errors come back through
        // mEvaluatorListener.
        mSpeechEvaluator.startEvaluating(pair, null, mEvaluatorListener);
    }

    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
            Log.d("SpeechTesting", "evaluator result :" + evaluatorResult.toString());

            // Only the final result is parsed and shown; partial results are logged and otherwise
            // ignored.
            if (isLast) {
                reset();
                SpeechResult speechResult = SpeechResult.fromEvaluatorResult(evaluatorResult.getResultString());
                showSpeechResult(speechResult);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            if (speechError == null) {
                Log.d("SpeechTesting", "evaluator over");
            }
            // Any error, and also a call with a null error, resets the controls, stops the ticker
            // and asks the learner to retry.
            reset();
            subscription.unsubscribe();
            Toast.makeText(getContext(), "语音评测异常，请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d("SpeechTesting", "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d("SpeechTesting", "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };

    boolean isDetach = false;
    SpeechResultFragment resultFragment;

    private void showSpeechResult(SpeechResult speechResult) {
        // A result that arrives while the page is stopped, detached or hidden is dropped: no score
        // is submitted and no result page is added.
        if (!isDetach && !isHidden()) {
            submitScore(speechResult.getPerTotalScore());
            fragmentView.setVisibility(View.VISIBLE);
            // The result page is added into the R.id.fragment container, and fragmentView is made
            // visible to show it; reRecord undoes both.
            resultFragment = SpeechResultFragment.Companion.newInstance(mQuestion, speechResult);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment, resultFragment)
                    .commit();
        }
    }

    public void reRecord() {
        // Returns to the idle recording state and removes the result page added by
        // showSpeechResult, so resultFragment must already be set.
        reset();
        fragmentView.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction()
                .remove(resultFragment)
                .commit();
    }

    public void submitScore(int score) {
        // Sends the numeric score instead of a true or false answer; nothing is sent if the host
        // is not a TestingActivity.
        if (getActivity() instanceof TestingActivity) {
            ((TestingActivity) getActivity()).submitAnswer(score);
        }
    }

    private void reset() {
        isRecording = false;
        isTesting = false;
        // cancel fires the onAnimationCancel listeners from playVoiceAnim, which put both rings
        // back at scale 1 and full opacity for the next recording.
        insideAnimatorSet.cancel();
        outAnimatorSet.cancel();

        insideAnimatorSet.setupStartValues();
        outAnimatorSet.setupStartValues();
        voiceInsideImg.clearAnimation();
        voiceOutsideImg.clearAnimation();
        if (subscription != null)
            subscription.unsubscribe();
        recordProgressbar.setProgress(0);
        recordProgressbar.setVisibility(View.GONE);
        speechTestingBar.setVisibility(View.GONE);
        speechTipTv.setText("点击开始跟读");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Recording resumes only if every requested permission was granted and the request code
        // matches. An empty result, as when the request is interrupted, does nothing.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (requestCode == PER_CODE && shouldStartRecord) {
                startRecord();
            }
        }
    }

    /**
     * Stops the progress ticks once the page is no longer visible, and through isDetach blocks any
     * result display until the page starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Clearing the flag here lets results and the environment-change click work again once the
        // page is visible.
        isDetach = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isDetach = true;
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isDetach = true;
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null)
            subscription.unsubscribe();
        if (mSpeechEvaluator != null) {
            // cancel before destroy drops any evaluation still in progress, and clearing the field
            // makes startSpeech build a new evaluator if it runs again.
            mSpeechEvaluator.cancel();
            mSpeechEvaluator.destroy();
            mSpeechEvaluator = null;
        }
    }
}
