package com.edu.todo.ielts.business.vocabulary;

/**
 * ButterKnife's copy of the resource ids, as constants that annotations can take (what butterknife-gradle-plugin
 * generates for a library module). Only the ids that the annotations name.
 */
public final class R2 {
    public static final class id {
        public static final int fake_environment_tv = R.id.fake_environment_tv;
        public static final int hide_sentence = R.id.hide_sentence;
        public static final int play_voice_img = R.id.play_voice_img;
        public static final int start_speech = R.id.start_speech;
    }
}
