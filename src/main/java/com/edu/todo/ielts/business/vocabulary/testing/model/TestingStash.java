package com.edu.todo.ielts.business.vocabulary.testing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 背词测试缓存
 */
public class TestingStash implements Serializable {
    /** 背词测试过程是否暂停 */
    public boolean stashed;

    /**
     * 背词测试的进度/index
     */
    @SerializedName("test_index")
    public int lastIndex;

    /**
     * 背词测试的结果[idx, result]
     */
    @SerializedName("test_results")
    public List<List> lastResults;
}
