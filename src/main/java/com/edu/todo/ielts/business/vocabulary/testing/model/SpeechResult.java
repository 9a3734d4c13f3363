/*
 * Turns a speech evaluator's XML result into four scores and a coloured text of the read words,
 * and carries the scores across Android parcels. fromEvaluatorResult walks the XML once with a
 * pull parser: the read_chapter tag fills the scores, and each word tag appends its content to a
 * span builder, coloured by its dp_message and its score. The getters turn the raw scores into
 * whole percentages of WHOLE_SCORE. Any parse failure yields null rather than a partial result.
 */
package com.edu.todo.ielts.business.vocabulary.testing.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SpeechResult implements Parcelable {
    /**
     * Divisor that maps raw scores to percentages: a score of 5 gives 100.
     */
    private static final float WHOLE_SCORE = 5;

    private float totalScore;
    private float accuracyScore;
    private float fluencyScore;
    private float integrityScore;
    private String rawResult;
    /**
     * Only fromEvaluatorResult sets this, and it is not written to the parcel, so a copy rebuilt
     * from a parcel has it null.
     */
    public CharSequence displayResult;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * corrupts every later field.
     */
    protected SpeechResult(Parcel in) {
        totalScore = in.readFloat();
        accuracyScore = in.readFloat();
        fluencyScore = in.readFloat();
        integrityScore = in.readFloat();
        rawResult = in.readString();
    }

    public SpeechResult() {

    }

    /**
     * Returns null when parsing fails, including when read_chapter has no total_score, because the
     * resulting exception is caught and printed.
     */
    public static SpeechResult fromEvaluatorResult(String result) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(result));
            int eventType = parser.getEventType();
            String type;
            SpeechResult speechResult = new SpeechResult();
            SpannableStringBuilder displayText = new SpannableStringBuilder();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is taken on every event, but it is only switched on for START_TAG
                // events, where it is non-null.
                type = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG://开始标记
                        switch (type) {
                            case "read_chapter":
                                speechResult.totalScore = Float.parseFloat(parser.getAttributeValue(null, "total_score"));
                                String attrValue2 = parser.getAttributeValue(null, "accuracy_score");
                                // A missing or empty sub-score falls back to the total:
                                // total_score 3.5 with no accuracy_score gives an accuracy of 3.5.
                                speechResult.accuracyScore = TextUtils.isEmpty(attrValue2) ? speechResult.totalScore : Float.parseFloat(attrValue2);
                                String attrValue3 = parser.getAttributeValue(null, "fluency_score");
                                speechResult.fluencyScore = TextUtils.isEmpty(attrValue3) ? speechResult.totalScore : Float.parseFloat(attrValue3);

                                String attrValue4 = parser.getAttributeValue(null, "integrity_score");
                                speechResult.integrityScore = TextUtils.isEmpty(attrValue4) ? speechResult.totalScore : Float.parseFloat(attrValue4);
                                break;
                            case "word":
                                String score = parser.getAttributeValue(null, "total_score");
                                String dpMessageArr = parser.getAttributeValue(null, "dp_message");
                                // A word that lacks either total_score or dp_message adds nothing
                                // to the display text, not even the trailing space.
                                if (!(TextUtils.isEmpty(score) || TextUtils.isEmpty(dpMessageArr))) {
                                    int dpMessage = Integer.valueOf(dpMessageArr);
                                    float scoreNum = Float.valueOf(score);

                                    String attrValue5 = parser.getAttributeValue(null, "content");
                                    // A word whose dp_message is 16 is greyed whatever its score.
                                    if (dpMessage == 16) {
                                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#888888"));
                                        SpannableString spannableString = new SpannableString(attrValue5);
                                        spannableString.setSpan(foregroundColorSpan, 0, attrValue5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                        displayText.append(spannableString);
                                    } else {
                                        // Otherwise a score under 2.4 colours the word red: 2.3 is
                                        // shown red, while 2.4 is shown plain.
                                        if (scoreNum < 2.4f) {
                                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffff0000"));
                                            SpannableString spannableString = new SpannableString(attrValue5);
                                            spannableString.setSpan(foregroundColorSpan, 0, attrValue5.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            displayText.append(spannableString);
                                        } else {
                                            displayText.append(attrValue5);
                                        }
                                    }

                                    // Every word that is kept gets one space after it, so the
                                    // display text ends with a space.
                                    displayText.append(" ");
                                }
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG://标签结束
                        if ("pair".equals(type)) {

                        }
                        break;
                }
                eventType = parser.next();
            }
            speechResult.displayResult = displayText;
            return speechResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getPerTotalScore() {
        // Truncates rather than rounds: 3.49 gives 3.49 / 5 * 100 = 69.8, which is returned as 69.
        return (int) (totalScore / WHOLE_SCORE * 100);
    }

    public int getPerAccuracyScore() {
        return (int) (accuracyScore / WHOLE_SCORE * 100);
    }

    public int getPerFluencyScore() {
        return (int) (fluencyScore / WHOLE_SCORE * 100);
    }

    public int getPerIntegrityScore() {
        return (int) (integrityScore / WHOLE_SCORE * 100);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(totalScore);
        dest.writeFloat(accuracyScore);
        dest.writeFloat(fluencyScore);
        dest.writeFloat(integrityScore);
        dest.writeString(rawResult);
    }

    /**
     * Lets Android rebuild instances from a parcel through the protected constructor.
     */
    public static final Creator<SpeechResult> CREATOR = new Creator<SpeechResult>() {
        @Override
        public SpeechResult createFromParcel(Parcel in) {
            return new SpeechResult(in);
        }

        @Override
        public SpeechResult[] newArray(int size) {
            return new SpeechResult[size];
        }
    };

}
