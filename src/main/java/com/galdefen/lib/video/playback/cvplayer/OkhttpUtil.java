/*
 * Blocking OkHttp helpers: each runs the call on the calling thread and returns the response body
 * as a string, so on Android they must stay off the main thread.
 */
package com.galdefen.lib.video.playback.cvplayer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUtil {

    public static String doGet(OkHttpClient okHttpClient, String url) throws IOException {
        Request request = new Request.Builder().get().url(url).build();
        Call call = okHttpClient.newCall(request);
        Response response = call.execute();
        // A non-2xx response is closed and turned into an IOException that carries the status
        // code. The body is read only on success.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("网络错误, http status code:" + response.code());
        }
        return response.body().string();
    }

    public static String doPost(OkHttpClient okHttpClient, Request request) throws IOException {
        Response response = okHttpClient.newCall(request).execute();
        // Same status check as doGet.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("网络错误, http status code:" + response.code());
        }
        return response.body().string();
    }
}
