/*
 * Integer codes for how a list load was triggered: none, first load, refresh or loading more.
 */
package com.edu.todo.ielts.business.vocabulary;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface LoadState {

    public int NONE = -1;

    public int LOAD_FIRST = 0;      //第一次加载

    public int REFRESH = 1;      //刷新

    public int LOAD_MORE = 2;    //加载更多
}
