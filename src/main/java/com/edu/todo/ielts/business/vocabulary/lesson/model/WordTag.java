/*
 * Describes a tag shown on a word card; it is read from JSON and parcelled along with WordCard.
 * scoreTag builds the synthetic tag that WordCard.getTags puts first, with id ID_SCORE and group
 * 0.
 */
package com.edu.todo.ielts.business.vocabulary.lesson.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WordTag implements Serializable, Parcelable {
    public static final int ID_HEARING = 1;
    public static final int ID_SPEAKING = 2;
    public static final int ID_READING = 3;
    public static final int ID_WRITING = 4;
    /**
     * ID_SCORE, 0, is the id that scoreTag assigns to its tag.
     */
    public static final int ID_SCORE = 0;
    public int id;
    @SerializedName("display_name")
    public String displayName;
    public int group;

    public static WordTag scoreTag(String score) {
        WordTag scoreTag = new WordTag();
        scoreTag.id = ID_SCORE;
        // displayName is the score string with 分 appended, so "7" gives "7分".
        scoreTag.displayName = score + "分";
        scoreTag.group = 0;
        return scoreTag;
    }

    public WordTag() {
    }

    /**
     * Reads id, displayName and group in the order writeToParcel writes them.
     */
    protected WordTag(Parcel in) {
        id = in.readInt();
        displayName = in.readString();
        group = in.readInt();
    }

    public static final Creator<WordTag> CREATOR = new Creator<WordTag>() {
        @Override
        public WordTag createFromParcel(Parcel in) {
            return new WordTag(in);
        }

        @Override
        public WordTag[] newArray(int size) {
            return new WordTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeInt(group);
    }

    @Override
    public String toString() {
        return "WordTag{" +
                "id=" + id +
                ", displayName='" + displayName + '\'' +
                ", group=" + group +
                '}';
    }
}
