/*
 * Sends xUtils HTTP requests through one lazily created instance. get, post and put first add
 * common headers and then call request, which sets the method and starts an HttpTask on the xUtils
 * task manager. The headers come from running a HeaderInterceptor on a throwaway OkHttp request
 * and copying its headers onto the xUtils RequestParams.
 */
package com.edu.todo.ielts.business.vocabulary.network;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.galdefen.android.framework.user.UserManager;
import com.galdefen.recite.service.HeaderInterceptor;

import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    private static HttpUtil instance;
    private static final Object lock = new Object();

    private HttpUtil() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static HttpUtil getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new HttpUtil();
            }
        }
        return instance;
    }

    /**
     * xutils 3 get请求
     */
    public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
        // entity must not be null: setCommonParams returns null for it, and request would then
        // call setMethod on null.
        RequestParams params = setCommonParams(entity);
        return request(HttpMethod.GET, params, callback);
    }

    /**
     * xutils 3 post请求
     */
    public <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback) {
        RequestParams params = setCommonParams(entity);
        return request(HttpMethod.POST, params, callback);
    }

    /**
     * xutils 3 put请求
     */
    public <T> Callback.Cancelable put(RequestParams entity, Callback.CommonCallback<T> callback) {
        RequestParams params = setCommonParams(entity);
        return request(HttpMethod.PUT, params, callback);
    }

    /**
     * @param method   请求方法
     * @param entity   请求参数
     * @param callback xutils请求Callback
     * @param <T>      回调结果类型
     * @return 可被xutils3回调取消的Cancelable
     */
    public <T> Callback.Cancelable request(HttpMethod method, RequestParams entity, Callback.CommonCallback<T> callback) {
        // The method is stored on the params object itself, so reusing one RequestParams for
        // another verb overwrites it.
        entity.setMethod(method);
        Callback.Cancelable cancelable = null;
        // A callback that also implements Cancelable is passed to HttpTask as the cancel handle;
        // otherwise null is passed.
        if (callback instanceof Callback.Cancelable) {
            cancelable = (Callback.Cancelable) callback;
        }
        HttpTask<T> task = new HttpTask<T>(entity, cancelable, callback);
        return x.task().start(task);
    }

    /**
     * 设置一些公共的请求头
     */
    private RequestParams setCommonParams(RequestParams entity) {
        if (entity == null) {
            return null;
        }
        // A fresh UserManager lookup and HeaderInterceptor are made on each request, so the
        // headers reflect the user state at call time.
        Application context = Utils.getApp();
        UserManager manager = UserManager.Companion.getInstance(context);
        HeaderInterceptor headerInterceptor = new HeaderInterceptor(manager, context);
        // 借助一个临时请求收集拦截器生成的请求头
        Request.Builder request = new Request.Builder()
                .url("http://www.baidu.com");
        // The URL exists only so OkHttp can build a Request; nothing is sent, and only the headers
        // are read back.
        headerInterceptor.addHeader(request);
        Request request1 = request.build();
        Headers headers = request1.headers();
        // toMultimap groups repeated header names into lists, and each value is added separately
        // so that multi-valued headers are kept.
        Map<String, List<String>> stringListMap = headers.toMultimap();
        for (Map.Entry<String, List<String>> stringListEntry : stringListMap.entrySet()) {
            String key = stringListEntry.getKey();
            List<String> value = stringListEntry.getValue();
            for (String s : value) {
                entity.addHeader(key, s);
            }
        }
        return entity;
    }
}
