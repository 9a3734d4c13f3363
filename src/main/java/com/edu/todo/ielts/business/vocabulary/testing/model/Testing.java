/*
 * Holds one vocabulary question: a word with its audio, phonetics, translation and example
 * sentences. It is filled from JSON through Gson field names and passed between screens as a
 * parcel. type selects spelling, reading aloud, choice or fill-in, and changeEnvironment turns any
 * question into a choice question while keeping the old type in rawType. getChoiceItems lazily
 * turns the option strings into choice items, adding the translation as the right answer at a
 * random spot. The built list is kept and parcelled, so the order of the choices stays fixed.
 */
package com.edu.todo.ielts.business.vocabulary.testing.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Testing implements Parcelable {

    public static final int TYPE_SPELL = 1;
    public static final int TYPE_PRONOUNCE = 2;
    public static final int TYPE_CHOICE = 3;
    public static final int TYPE_FILL = 4;


    public int type;//1 拼写  2 朗读 3 选择 4 填空
    // 更改为选择题前的原始题型, 未更改时为 -1
    public int rawType = -1;

    @SerializedName("word_id")
    public int id;
    public String word;
    public String audioUrl;
    public String phoneticSymbol;
    public String translate;//解释

    /**
     * getChoiceItems builds this once from choiceOptions and then reuses it; it is parcelled so
     * the position of the answer survives recreation.
     */
    private List<ChoiceItem> choiceItems;

    public String pair;  //填空题例句
    public String pairZh;
    @SerializedName("pair_audio_url")
    public String pairAudioUrl;
    public String sentence;
    public String sentenceZh;
    @SerializedName("options")
    private List<String> choiceOptions;
    public boolean skip;//答题是否跳过
    public boolean isWordFavorited;
    // 所属单词关系与卡片模板, 用于同一单词的题目排序
    public int sets_word_relation_id;
    public int word_card_template_id;

    public Testing() {
    }

    /**
     * Reads in the same order writeToParcel writes; any new field must go into both methods at the
     * same place.
     */
    protected Testing(Parcel in) {
        type = in.readInt();
        rawType = in.readInt();
        id = in.readInt();
        word = in.readString();
        audioUrl = in.readString();
        phoneticSymbol = in.readString();
        translate = in.readString();
        choiceItems = in.createTypedArrayList(ChoiceItem.CREATOR);
        pair = in.readString();
        pairZh = in.readString();
        pairAudioUrl = in.readString();
        sentence = in.readString();
        sentenceZh = in.readString();
        choiceOptions = in.createStringArrayList();
        skip = in.readByte() != 0;
        isWordFavorited = in.readByte() != 0;
        sets_word_relation_id = in.readInt();
        word_card_template_id = in.readInt();
    }

    public static final Creator<Testing> CREATOR = new Creator<Testing>() {
        @Override
        public Testing createFromParcel(Parcel in) {
            return new Testing(in);
        }

        @Override
        public Testing[] newArray(int size) {
            return new Testing[size];
        }
    };

    /**
     * Returns null when there are no options and no items yet. The exception is debug builds,
     * where empty options are replaced by three placeholder strings.
     */
    public List<ChoiceItem> getChoiceItems() {
        if (AppUtils.isAppDebug()) {
            if (choiceOptions == null || choiceOptions.isEmpty()) {
                choiceOptions = new ArrayList<>();
                choiceOptions.add("test answer 1");
                choiceOptions.add("test answer 2");
                choiceOptions.add("test answer 3");
            }
        }
        // Later calls return the cached list, so changes made to choiceOptions after the first
        // call do not show up.
        if (choiceOptions != null && choiceItems == null) {
            choiceItems = new ArrayList<>();
            for (String content : choiceOptions) {
                ChoiceItem item = new ChoiceItem();
                item.content = dealChoiceContent(content);
                item.isRight = false;
                choiceItems.add(item);
            }

            // 正确答案插入到随机位置
            int ri = (int) (Math.random() * (choiceItems.size() + 1));
            ChoiceItem rightItem = new ChoiceItem();
            rightItem.content = translate;
            rightItem.isRight = true;

            // ri runs from 0 to size inclusive, so the answer can land at any position: with three
            // distractors, Math.random() * 4 truncates to 0, 1, 2 or 3.
            choiceItems.add(ri, rightItem);
        }
        return choiceItems;
    }

    public String getFillSentence() {
        return TextUtils.concat(pair.replace(word, "___"), "\n", pairZh).toString();
    }

    /**
     * Call this once per question: a second call would overwrite rawType with TYPE_CHOICE and lose
     * the original type.
     */
    public void changeEnvironment() {
        rawType = type;
        type = TYPE_CHOICE;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(rawType);
        dest.writeInt(id);
        dest.writeString(word);
        dest.writeString(audioUrl);
        dest.writeString(phoneticSymbol);
        dest.writeString(translate);
        dest.writeTypedList(choiceItems);
        dest.writeString(pair);
        dest.writeString(pairZh);
        dest.writeString(pairAudioUrl);
        dest.writeString(sentence);
        dest.writeString(sentenceZh);
        dest.writeStringList(choiceOptions);
        dest.writeByte((byte) (skip ? 1 : 0));
        dest.writeByte((byte) (isWordFavorited ? 1 : 0));
        dest.writeInt(sets_word_relation_id);
        dest.writeInt(word_card_template_id);
    }

    private String dealChoiceContent(String content) {
        // A null option becomes an empty choice rather than causing a failure.
        if (content == null) {
            return "";
        }
        // Removes line breaks anywhere in the text and then trims the ends, so a multi-line option
        // shows on one line.
        return content.replaceAll("\n", "").trim();
    }

    public String firstUpCaseWord() {
        // Needs a non-empty word: "apple" gives "Apple".
        return word.substring(0, 1).toUpperCase() + word.substring(1);
    }

    @Override
    public String toString() {
        return "Testing{" +
                "type=" + type +
                ", rawType=" + rawType +
                ", id=" + id +
                ", word='" + word + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", phoneticSymbol='" + phoneticSymbol + '\'' +
                ", translate='" + translate + '\'' +
                ", choiceItems=" + choiceItems +
                ", pair='" + pair + '\'' +
                ", pairZh='" + pairZh + '\'' +
                ", pairAudioUrl='" + pairAudioUrl + '\'' +
                ", sentence='" + sentence + '\'' +
                ", sentenceZh='" + sentenceZh + '\'' +
                ", choiceOptions=" + choiceOptions +
                ", skip=" + skip +
                ", isWordFavorited=" + isWordFavorited +
                '}';
    }
}
