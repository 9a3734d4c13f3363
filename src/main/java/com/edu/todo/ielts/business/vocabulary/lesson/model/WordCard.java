/*
 * Models one vocabulary card read from JSON and passed between Android components as a Parcelable.
 * Each of its three display getters joins an English text and its Chinese text with a newline,
 * bolds the first case-insensitive match of the word and tints the Chinese part. getTags prepends
 * a score tag once, and getTests pushes the card's fields into its tests on every call.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.edu.todo.ielts.business.vocabulary.lesson.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.edu.todo.ielts.business.vocabulary.testing.model.Testing;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class WordCard implements Serializable, Parcelable {
    public int id;
    @SerializedName("chars")
    public String word;
    public int status;
    @SerializedName("phonetic_symbol")
    public String phoneticSymbol;
    public String score;
    public String pair;
    @SerializedName("pair_zh")
    public String pairZh;
    public String sentence;
    @SerializedName("sentence_zh")
    public String sentenceZh;
    public String synonym;
    @SerializedName("synonym_zh")
    public String synonymZh;
    @SerializedName("audio_url")
    public String wordVoiceUrl;
    public String explanation;
    @SerializedName("explanation_with_prefix")
    public String explanationWithPrefix;
    @SerializedName("pair_audio_url")
    public String pairAudioUrl;
    public int proficiency;
    public List<WordTag> tags;
    public int is_favorited;
    /**
     * Guards getTags so the score tag is inserted only once; it is parcelled, so a restored card
     * does not add a second one.
     */
    private boolean hasFixTags;
    /**
     * Tests for this card, set through setTests and parcelled with Testing.CREATOR.
     */
    private List<Testing> tests;



    /**
     * Returns null when either pair text is empty; otherwise it spans the joined text. Example:
     * with word "take", pair "Take off" and a two-character pairZh, the text has length 11 and the
     * match is at 0, so indices 0 to 4 are bold and 9 to 11 are tinted.
     */
    public CharSequence getPairContent() {
        int wordLength = word.length();
        int areaHotEnd;
        if (TextUtils.isEmpty(pair)
                || TextUtils.isEmpty(pairZh)) {
            return null;
        }
        String areaNormal1, areaHot, areaNormal2;
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

        areaNormal1 = pair;
        areaHot = "\n";
        areaNormal2 = pairZh;

        String text = areaNormal1 + areaHot + areaNormal2;
        // 全部转成小写，然后找到对应的位置
        int synEnIndex = text.toLowerCase(Locale.US).indexOf(word.toLowerCase(Locale.US));
        if (synEnIndex >= 0) {
            SpannableString ss = new SpannableString(text);
            int color = Color.parseColor("#A0141A22");
            int areaHotStart = synEnIndex;
            // The bold range ends wordLength characters after the match start.
            areaHotEnd = areaHotStart + wordLength;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a span's end extends the span, while
            // text inserted at its start does not.
            ss.setSpan(styleSpan, areaHotStart, areaHotEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The tint covers only the last pairZh.length() characters, which is the Chinese part
            // after the newline.
            ss.setSpan(colorSpan, text.length() - pairZh.length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentBuilder.append(ss);
        } else {
            contentBuilder.append(text);
        }
        return contentBuilder;
    }

    /**
     * Same layout as getPairContent, over sentence and sentenceZh; returns null if either is
     * empty.
     */
    public CharSequence getSentenceContent() {
        int wordLength = word.length();
        int areaHotEnd;
        if (TextUtils.isEmpty(sentence)
                || TextUtils.isEmpty(sentenceZh)) {
            return null;
        }
        String areaNormal1, areaHot, areaNormal2;
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

        areaNormal1 = sentence;
        areaHot = "\n";
        areaNormal2 = sentenceZh;

        String text = areaNormal1 + areaHot + areaNormal2;
        // 全部转成小写，然后找到对应的位置
        int synEnIndex = text.toLowerCase(Locale.US).indexOf(word.toLowerCase(Locale.US));
        if (synEnIndex >= 0) {
            SpannableString ss = new SpannableString(text);
            int color = Color.parseColor("#A0141A22");
            int areaHotStart = synEnIndex;
            areaHotEnd = areaHotStart + wordLength;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ss.setSpan(styleSpan, areaHotStart, areaHotEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(colorSpan, text.length() - sentenceZh.length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentBuilder.append(ss);
        } else {
            contentBuilder.append(text);
        }
        return contentBuilder;
    }

    /**
     * Same layout over synonym and synonymZh, returning null if either is empty; bold and tint are
     * applied only when the word is found in the joined text.
     */
    public CharSequence getSynContent() {
        int wordLength = word.length();
        int areaHotEnd;
        if (TextUtils.isEmpty(synonym)
                || TextUtils.isEmpty(synonymZh)) {
            return null;
        }
        String areaNormal1, areaHot, areaNormal2;
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

        areaNormal1 = synonym;
        areaHot = "\n";
        areaNormal2 = synonymZh;

        String text = areaNormal1 + areaHot + areaNormal2;
        // 全部转成小写，然后找到对应的位置
        int synEnIndex = text.toLowerCase(Locale.US).indexOf(word.toLowerCase(Locale.US));
        if (synEnIndex >= 0) {
            SpannableString ss = new SpannableString(text);
            int color = Color.parseColor("#A0141A22");
            int areaHotStart = synEnIndex;
            areaHotEnd = areaHotStart + wordLength;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ss.setSpan(styleSpan, areaHotStart, areaHotEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(colorSpan, text.length() - synonymZh.length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentBuilder.append(ss);
        } else {
            contentBuilder.append(text);
        }
        return contentBuilder;
    }

    // 加上分数的标签
    public List<WordTag> getTags() {
        // Creates the list when JSON gave none, so a card always yields at least the score tag.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if (!hasFixTags) {
            // Index 0 puts the score tag ahead of any tags from the server; a score of "6.5" gives
            // a tag shown as "6.5分".
            tags.add(0, WordTag.scoreTag(score));
            hasFixTags = true;
        }
        return tags;
    }


    /**
     * Two cards are equal when id and word both match; hashCode uses the same two fields so hashed
     * collections stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WordCard wordCard = (WordCard) o;
        return id == wordCard.id &&
                Objects.equals(word, wordCard.word);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, word);
    }

    /**
     * reLine picks explanationWithPrefix over explanation. A null choice yields an empty string;
     * otherwise every newline is removed and the ends are trimmed, so " n. apple\n" becomes "n.
     * apple".
     */
    public String getExplanation(boolean reLine) {
        String result = reLine ? explanationWithPrefix : explanation;
        if (result == null) {
            return "";
        }
        result = result.replaceAll("\n", "");
        return result.trim();
    }

    /**
     * 目前使用的是词性额explanation，可以在这里决定，使用哪一个
     */
    public String getExplanation() {
        // Always the prefixed form; Lesson.getTests fills each test's translate from it.
        return getExplanation(true);
    }

    public WordCard() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. status, synonymZh and synonym are all
     * parcelled.
     */
    protected WordCard(Parcel in) {
        id = in.readInt();
        word = in.readString();
        status = in.readInt();
        phoneticSymbol = in.readString();
        score = in.readString();
        pair = in.readString();
        pairZh = in.readString();
        sentence = in.readString();
        sentenceZh = in.readString();
        synonym = in.readString();
        synonymZh = in.readString();
        wordVoiceUrl = in.readString();
        explanation = in.readString();
        explanationWithPrefix = in.readString();
        pairAudioUrl = in.readString();
        proficiency = in.readInt();
        is_favorited = in.readInt();
        // Lists are rebuilt with their element creators, matching the writeTypedList calls in
        // writeToParcel.
        tags = in.createTypedArrayList(WordTag.CREATOR);
        tests = in.createTypedArrayList(Testing.CREATOR);
        hasFixTags = in.readByte() != 0;
    }

    public static final Creator<WordCard> CREATOR = new Creator<WordCard>() {
        @Override
        public WordCard createFromParcel(Parcel in) {
            return new WordCard(in);
        }

        @Override
        public WordCard[] newArray(int size) {
            return new WordCard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(word);
        dest.writeInt(status);
        dest.writeString(phoneticSymbol);
        dest.writeString(score);
        dest.writeString(pair);
        dest.writeString(pairZh);
        dest.writeString(sentence);
        dest.writeString(sentenceZh);
        dest.writeString(synonym);
        dest.writeString(synonymZh);
        dest.writeString(wordVoiceUrl);
        dest.writeString(explanation);
        dest.writeString(explanationWithPrefix);
        dest.writeString(pairAudioUrl);
        dest.writeInt(proficiency);
        dest.writeInt(is_favorited);
        dest.writeTypedList(tags);
        dest.writeTypedList(tests);
        dest.writeByte((byte) (hasFixTags ? 1 : 0));
    }

    /**
     * Overwrites each test's word data from this card on every call, so later edits to the card
     * reach the tests; unlike Lesson.getTests there is no once-only flag. translate gets the raw
     * explanationWithPrefix without getExplanation's newline stripping, and isWordFavorited is
     * true only when is_favorited equals 1.
     */
    public List<Testing> getTests() {
        for (Testing test : tests) {
            test.audioUrl = wordVoiceUrl;
            test.pairAudioUrl = pairAudioUrl;
            test.pair = pair;
            test.pairZh = pairZh;
            test.phoneticSymbol = phoneticSymbol;
            test.sentence = sentence;
            test.sentenceZh = sentenceZh;
            test.word = word;
            test.translate = explanationWithPrefix;
            test.isWordFavorited = is_favorited == 1;
        }
        return tests;
    }

    public void setTests(List<Testing> tests) {
        this.tests = tests;
    }
}
