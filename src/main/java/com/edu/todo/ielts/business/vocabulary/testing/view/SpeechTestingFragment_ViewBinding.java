/*
 * Binds a SpeechTestingFragment's views from a root view and sends their clicks to the fragment's
 * onClick, then undoes all of it in unbind. The constructor fills ten fragment fields with views.
 * It gives four clickable views debounced listeners that all call the same onClick, and keeps
 * those four views in its own fields. unbind clears both sets of references, and calling it a
 * second time throws.
 */
package com.edu.todo.ielts.business.vocabulary.testing.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.todo.ielts.business.vocabulary.R;

public class SpeechTestingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets it to null, and that null is what marks the binding as
   * already cleared.
   */
  private SpeechTestingFragment target;

  /**
   * These four fields hold the views that carry listeners, so unbind can detach them. start_speech
   * and play_voice_img get no fragment field, so these fields are the only references kept to
   * them.
   */
  private View hideSentenceView;

  private View changeEnvironmentView;

  private View startSpeechView;

  private View playVoiceView;

  /**
   * source must contain every id looked up here. If one is missing, the ButterKnife lookup throws,
   * and the description string it was given names the field or method that needed the view.
   */
  @UiThread
  public SpeechTestingFragment_ViewBinding(final SpeechTestingFragment target, View source) {
    this.target = target;

    target.sentenceTv = Utils.findRequiredViewAsType(source, R.id.sentence_tv, "field 'sentenceTv'", TextView.class);
    View view;
    // The lookup and the cast are separate steps so the same View can both fill the field and get
    // the listener.
    view = Utils.findRequiredView(source, R.id.hide_sentence, "field 'hideSentenceBox' and method 'onClick'");
    target.hideSentenceBox = Utils.castView(view, R.id.hide_sentence, "field 'hideSentenceBox'", ImageView.class);
    hideSentenceView = view;
    // The listener is debounced, so rapid repeat clicks are dropped. All four listeners call one
    // onClick with the clicked view, so any per-button behaviour there has to go by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.voiceInsideImg = Utils.findRequiredViewAsType(source, R.id.voice_inside_img, "field 'voiceInsideImg'", ImageView.class);
    target.voiceOutsideImg = Utils.findRequiredViewAsType(source, R.id.voice_out_img, "field 'voiceOutsideImg'", ImageView.class);
    target.fragmentView = Utils.findRequiredView(source, R.id.fragment, "field 'fragmentView'");
    target.speechTipTv = Utils.findRequiredViewAsType(source, R.id.speech_record_tip_tv, "field 'speechTipTv'", TextView.class);
    target.translateTv = Utils.findRequiredViewAsType(source, R.id.translate_tv, "field 'translateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fake_environment_tv, "field 'changeEnviromentTv' and method 'onClick'");
    target.changeEnviromentTv = Utils.castView(view, R.id.fake_environment_tv, "field 'changeEnviromentTv'", TextView.class);
    changeEnvironmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recordProgressbar = Utils.findRequiredViewAsType(source, R.id.record_progressbar, "field 'recordProgressbar'", ProgressBar.class);
    target.speechTestingBar = Utils.findRequiredViewAsType(source, R.id.speech_testing_bar, "field 'speechTestingBar'", ProgressBar.class);
    // Only a listener is attached here; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.start_speech, "method 'onClick'");
    startSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_voice_img, "method 'onClick'");
    playVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and then nulled before any cleanup, so a second unbind throws instead of
    // clearing fields again.
    SpeechTestingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sentenceTv = null;
    target.hideSentenceBox = null;
    target.voiceInsideImg = null;
    target.voiceOutsideImg = null;
    target.fragmentView = null;
    target.speechTipTv = null;
    target.translateTv = null;
    target.changeEnviromentTv = null;
    target.recordProgressbar = null;
    target.speechTestingBar = null;

    // Each anonymous listener captures the fragment, so the listeners are removed to stop the
    // views from holding a reference to it.
    hideSentenceView.setOnClickListener(null);
    hideSentenceView = null;
    changeEnvironmentView.setOnClickListener(null);
    changeEnvironmentView = null;
    startSpeechView.setOnClickListener(null);
    startSpeechView = null;
    playVoiceView.setOnClickListener(null);
    playVoiceView = null;
  }
}
