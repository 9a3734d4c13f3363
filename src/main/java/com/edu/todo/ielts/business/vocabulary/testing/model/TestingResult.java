/*
 * Carries the outcome of a test session, filled from JSON through Gson field names and passed
 * between screens as a parcel. status says which fields are meaningful, as the field comments
 * mark.
 */
package com.edu.todo.ielts.business.vocabulary.testing.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TestingResult implements Parcelable {

    public static final int STATUS_TODAY_TASK_COMPLETE = 1;
    public static final int STATUS_GROUP_COMPLETE = 2;
    public static final int STATUS_REVIEW = 3;


    public int status;//1 今日任务完成  2 阵营完成 3 复习
    //今日任务完成时使用
    @SerializedName("words_recited")
    public int recitedWords;//累计背单词数
    public String ranking;//排名

    public String score;//平均成绩  阵营结算时也用
    @SerializedName("days_to_recite")
    public int daysToRecite;//学习天数
    public String rate;


    //阵营结算时使用
    @SerializedName("has_next")
    public Boolean hasNext;//是否可以进阶下一阵营
    @SerializedName("has_completed")
    public boolean hasCompleted;//是否全完成
    @SerializedName("next_group_id")
    public int nextGroupId;//下一阵营id


    public TestingResult() {
    }

    /**
     * Reads in the order writeToParcel writes; the two methods must change together.
     */
    protected TestingResult(Parcel in) {
        status = in.readInt();
        recitedWords = in.readInt();
        ranking = in.readString();
        score = in.readString();
        daysToRecite = in.readInt();
        rate = in.readString();
        // hasNext has three states: byte 0 restores null, 1 restores true and 2 restores false,
        // matching writeToParcel.
        byte tmpHasNext = in.readByte();
        hasNext = tmpHasNext == 0 ? null : tmpHasNext == 1;
        hasCompleted = in.readByte() != 0;
        nextGroupId = in.readInt();
    }

    public static final Creator<TestingResult> CREATOR = new Creator<TestingResult>() {
        @Override
        public TestingResult createFromParcel(Parcel in) {
            return new TestingResult(in);
        }

        @Override
        public TestingResult[] newArray(int size) {
            return new TestingResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(recitedWords);
        dest.writeString(ranking);
        dest.writeString(score);
        dest.writeInt(daysToRecite);
        dest.writeString(rate);
        // null is written as 0 so that it is not confused with false, which is written as 2.
        dest.writeByte((byte) (hasNext == null ? 0 : hasNext ? 1 : 2));
        dest.writeByte((byte) (hasCompleted ? 1 : 0));
        dest.writeInt(nextGroupId);
    }
}
