/*
 * Base class for the vocabulary test pages. newInstance picks the page subclass from the question
 * type and stores the question in the arguments, and onCreate reads it back along with the
 * playback flags. Subclasses supply the audio address that the no-argument playAudio plays.
 * Answers and requests for the next question go to the hosting TestingActivity, and are dropped
 * when the host is anything else or the page is not attached.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.edu.todo.ielts.business.vocabulary.BaseFragment;
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper;
import com.edu.todo.ielts.business.vocabulary.testing.IAnswer;
import com.edu.todo.ielts.business.vocabulary.testing.model.Testing;

public abstract class BaseTestingFragment extends BaseFragment implements IAnswer {
    protected Testing mQuestion;

    protected boolean autoPlay = true;
    protected boolean enableChanged;
    String playUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQuestion = getArguments().getParcelable("question");
            // When arguments exist but have no "autoPlay" key, this reads false and replaces the
            // field's default of true. newInstance never writes that key, so autoPlay stays off
            // unless setAutoPlay ran before onCreate.
            autoPlay = getArguments().getBoolean("autoPlay");
            enableChanged = getArguments().getBoolean("enableChanged", true);
        }
    }

    protected abstract String getInitPlayUrl();

    public void playAudio(String url) {
        // A null or empty address is ignored, and the previous playUrl is kept.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The address is kept so later code can pause the same clip, as SpeechTestingFragment does
        // before it starts recording.
        this.playUrl = url;
        VoiceHelper.get().play(getContext(), this.playUrl);
    }

    public void playAudio() {
        playAudio(getInitPlayUrl());
    }

    public static BaseTestingFragment newInstance(Testing testing) {
        BaseTestingFragment testingFragment = null;
        switch (testing.type) {
            case Testing.TYPE_SPELL:
                testingFragment = new SpellTestingFragment();
                break;
            case Testing.TYPE_PRONOUNCE:
                testingFragment = new SpeechTestingFragment();
                break;
            case Testing.TYPE_CHOICE:
                testingFragment = new ChoiceTestingFragment();
                break;
            case Testing.TYPE_FILL:
                testingFragment = new FillTestingFragment();
                break;
            default:
                break;
        }
        Bundle args = new Bundle();
        args.putParcelable("question", testing);
        testingFragment.setArguments(args);
        return testingFragment;
    }

    Runnable nextTextTask = new Runnable() {
        @Override
        public void run() {
            showNextTesting();
        }
    };

    protected void showNextTesting() {
        FragmentActivity activity = getActivity();
        if (activity instanceof TestingActivity) {
            ((TestingActivity) activity).showNextTesting();
        }
    }

    @Override
    public void submitAnswer(boolean right) {
        if (getActivity() instanceof TestingActivity) {
            ((TestingActivity) getActivity()).submitAnswer(right);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setAutoPlay(boolean autoPlay) {
        // This only rewrites the existing arguments, so it has an effect only if it runs before
        // onCreate reads them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putBoolean("autoPlay", autoPlay);
        }
        setArguments(bundle);
    }
}
