/*
 * Fetches a playable video address and its duration for one recording from the replay-info
 * endpoint, with no caching. getPlayUrl times a single call to getUrlResponseFromNet. That method
 * signs the request with a BokeccUrlFactory built from the app id and secret, checks the isValid
 * flag and picks an address from the first entry of the video array. JSON and network errors
 * become LoadUrlException code 10 with a short message.
 */
package com.galdefen.lib.video.playback.bokecc;

import com.galdefen.lib.video.playback.cvplayer.IPlayerUrlLoader;
import com.galdefen.lib.video.playback.cvplayer.OkhttpUtil;
import com.galdefen.lib.video.playback.cvplayer.PlayUrl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 点播回看地址加载
 */
public class BokeccPlayUrlLoader implements IPlayerUrlLoader {
    private final static String TAG = "BokeccVodPlayUrlLoader";

    // 获取回放信息或直播信息接口
    private static final String URL_GET_REPLAY_INFO = BokeccLiveRecordLoader.HOST + "/api/vod/v2/play/mobilesdk";

    private final OkHttpClient okHttpClient;
    private final BokeccUrlFactory bokeccUrlFactory;

    public BokeccPlayUrlLoader(String appId, String appSecret, OkHttpClient okHttpClient, File cacheDir) {
        this.okHttpClient = okHttpClient;
        this.bokeccUrlFactory = new BokeccUrlFactory(appId, appSecret);
    }

    private PlayUrl getUrlResponseFromNet(String userId, String recordId, String videoId) throws LoadUrlException, JSONException, IOException {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("videoid", videoId);
        params.put("recordid", recordId);
        // A random value from 0 to 9999 is signed along with the other parameters, so repeated
        // requests for the same video get different URLs.
        params.put("rnd", String.valueOf(new Random().nextInt(10000))); //随机值

        // The factory replaces the userid put above with the app id given to the constructor, and
        // adds format, time and hash.
        String url = bokeccUrlFactory.getFullUrl(URL_GET_REPLAY_INFO, params);
        Timber.tag(TAG).d("url:" + url);
        String json = OkhttpUtil.doGet(okHttpClient, url);
        JSONObject object = new JSONObject(json);
        object.optString("error", null);
        // A reply without isValid counts as invalid.
        boolean isValid = object.optBoolean("isValid");// isValid为false说明获取失败

        if (!isValid) throw new LoadUrlException(10, "视频状态异常\n" + url, null);

        try {
            JSONArray array = object.getJSONArray("video");
            JSONObject video = array.getJSONObject(0);
            // The secure address is preferred; playurl is read only when secureplayurl is absent,
            // and duration must be a numeric string of seconds.
            String secureplayurl = video.optString("secureplayurl", null);
            String playurl = secureplayurl == null ? video.getString("playurl") : secureplayurl;
            int sec = Integer.parseInt(video.getString("duration"));
            return new PlayUrl(playurl, sec);
        } catch (Exception e) {
            throw new LoadUrlException(10, "数据异常\n" + url, null);
        }
    }

    @Override
    public PlayUrl getPlayUrl(String bokeccApiKey, String recordId, String bokeccVideoId) throws LoadUrlException {
        long startTime = System.currentTimeMillis();
        try {
            PlayUrl response = getUrlResponseFromNet(bokeccApiKey, recordId, bokeccVideoId);
            Timber.tag("橙子直播回放").i("[" + (System.currentTimeMillis() - startTime) + "ms] 获取播放地址完成 %s ", response.toString());
            return response;
        } catch (JSONException e) {
            throw new LoadUrlException(10, "解析参数错误", e);
        } catch (IOException e) {
            throw new LoadUrlException(10, "网络异常", e);
        } catch (Exception e) {
            throw e;
        }
    }
}
