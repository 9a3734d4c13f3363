/*
 * Base xUtils callback that parses the response as a JSON object and takes its data member. Gson
 * converts that member into the subclass's type argument T, and the result goes to onSucceed. JSON
 * syntax errors and transport errors both reach onFailed with a message.
 */
package com.edu.todo.ielts.business.vocabulary.network;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public abstract class NetCallback<T> implements Callback.CommonCallback<String> {

    public static final int AUTHENTICATION_FAILED = 10401;
    private RequestParams requestParams;
    private String result = "";

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(result);

            // T comes from the direct generic superclass, so the callback must be created as a
            // subclass that fixes T, as in new NetCallback<User>() {}.
            ParameterizedType superclass = ((ParameterizedType) getClass().getGenericSuperclass());
            Type[] actualTypeArguments = superclass.getActualTypeArguments();
            // The response must contain data: opt returns null for a missing key, and toString
            // would then throw NullPointerException outside the JSONException handler.
            Object dataObject = jsonObject.opt("data");
            String dataResult = dataObject.toString();
            
            // An array is cut down to its first element only when T is a parameterized type other
            // than List. For example, [{a},{b}] with T = Wrapper<X> parses only {a}, while a
            // List<X> target keeps the whole array. An empty array makes get(0) throw
            // JSONException, which ends in onFailed.
            if (
                    (dataObject instanceof JSONArray)
                            && actualTypeArguments[0] instanceof ParameterizedType // 目标类型是泛型类型但不是 List
                            && ((ParameterizedType) actualTypeArguments[0]).getRawType() != List.class

            ) {
                dataResult = ((JSONArray) dataObject).get(0).toString();// 只取数组的第一个元素
            } 
            // Gson reports parse problems with its own runtime exceptions, which are not
            // JSONException and so pass by the catch below.
            T data = gson.fromJson(dataResult, actualTypeArguments[0]);
            onSucceed(data);
        } catch (JSONException e) {
            // Malformed JSON ends here and is reported through onFailed.
            e.printStackTrace();
            onFailed(e.getMessage());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("TAG", "NetCallback 失败信息:  " + ex.getMessage());
        onFailed(ex.getMessage());
    }

    /**
     * 网络请求成功调用该方法
     */
    public void onSucceed(T t) {
    }

    /**
     * 网络请求失败调用该方法
     */
    public abstract void onFailed(String msg);

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

}
