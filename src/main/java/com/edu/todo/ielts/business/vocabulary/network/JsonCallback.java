/*
 * Base xUtils callback that receives the raw response string and logs it formatted. It then wraps
 * the string in a ResultInfo built with the subclass's type argument and passes it to onSucceed.
 * Errors go to onFailed with the exception message. Subclasses must implement onFailed and may
 * override onSucceed.
 */
package com.edu.todo.ielts.business.vocabulary.network;

import android.util.Log;

import com.blankj.utilcode.util.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public abstract class JsonCallback<T> implements Callback.CommonCallback<String> {

    public static final int FAILED_TYPE_SCODE_INVALIDATE = 101;
    public static final int FAILED_TYPE_LOGIN_INVALIDATE = 102;
    private RequestParams requestParams;
    private String result = "";

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void onSuccess(String result) {
        Log.d("TAG", "JsonCallback onSuccess 111:\n  " + JsonUtils.formatJson(result));
        // This works only when the runtime class directly extends JsonCallback with a concrete
        // type, as in new JsonCallback<Foo>() {}; if the direct superclass is not parameterized,
        // this cast throws ClassCastException.
        ParameterizedType superclass = ((ParameterizedType) getClass().getGenericSuperclass());
        Type[] actualTypeArguments = superclass.getActualTypeArguments();
        ResultInfo<T> resultInfo = new ResultInfo<>(result, actualTypeArguments[0]);
        onSucceed(resultInfo);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("TAG", "JsonCallback 失败信息:  " + ex.getMessage());
        // getMessage can return null, so onFailed may receive null.
        onFailed(ex.getMessage());
    }

    /**
     * 网络请求成功调用该方法
     */
    public void onSucceed(ResultInfo<T> info) {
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
