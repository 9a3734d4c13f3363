/*
 * Lets an answer option be written to a Parcel and rebuilt from one, as InitialTesting's Parcelize
 * needs for its option list.
 */
package com.edu.todo.ielts.business.vocabulary.testing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a choice question: its text and whether it is the right answer.
 */
public class ChoiceItem implements Parcelable {

    public String content;
    public boolean isRight;

    public ChoiceItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, the string and then a byte. If one
     * side changes without the other, every later field is misread.
     */
    protected ChoiceItem(Parcel in) {
        content = in.readString();
        isRight = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        // The flag goes as one byte, 1 for right and 0 otherwise, and the constructor reads any
        // non-zero byte back as right.
        dest.writeByte((byte) (isRight ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChoiceItem> CREATOR = new Creator<ChoiceItem>() {
        @Override
        public ChoiceItem createFromParcel(Parcel in) {
            return new ChoiceItem(in);
        }

        @Override
        public ChoiceItem[] newArray(int size) {
            return new ChoiceItem[size];
        }
    };

    @Override
    public String toString() {
        return "ChoiceItem{content='" + content + "', isRight=" + isRight + '}';
    }
}
