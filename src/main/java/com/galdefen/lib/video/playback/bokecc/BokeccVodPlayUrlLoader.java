/*
 * Resolves a video id to a play URL, reading a file cache first and calling the Bokecc mobile API
 * on a miss. getPlayUrl saves each freshly fetched URL under the video id. On any failure it
 * removes that id's cache entry and reports the error. getUrlResponseFromNet builds the request
 * URL through BokeccUrlFactory, maps the API's error codes to LoadUrlException and returns the
 * first copy's playurl.
 */
package com.galdefen.lib.video.playback.bokecc;

import com.galdefen.lib.video.playback.cvplayer.IPlayerUrlLoader;
import com.galdefen.lib.video.playback.cvplayer.OkhttpUtil;
import com.galdefen.lib.video.playback.cvplayer.StringCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BokeccVodPlayUrlLoader implements IPlayerUrlLoader {
    public static final String BASE_URL = "https://union.bokecc.com/api/mobile";
    private final OkHttpClient okHttpClient;
    // 保留6天
    public static final long URL_TIME_OUT_SECONDS = TimeUnit.DAYS.toSeconds(6);
    // 缓存保留5天
    public static final long CACHE_TIME_OUT_MILLISECOND = TimeUnit.DAYS.toMillis(5);

    private final BokeccUrlFactory bokeccUrlFactory;
    private final StringCache stringCache;
    private static final String TAG = "BokeccVodPlayUrlLoader";

    private static final boolean DEBUG = false;

    public BokeccVodPlayUrlLoader(String userId, String apiKey, OkHttpClient okHttpClient, File cacheDir) {
        this.okHttpClient = okHttpClient;
        this.bokeccUrlFactory = new BokeccUrlFactory(userId, apiKey);
        // Entries in this cache expire after CACHE_TIME_OUT_MILLISECOND.
        this.stringCache = new StringCache(cacheDir, CACHE_TIME_OUT_MILLISECOND, 20, 1000);
    }

    @Override
    public String getPlayUrl(String userId, String apiKey, String vodId) throws LoadUrlException {
        long time = System.currentTimeMillis();
        try {
            // 获取直播地址视频地址
            String urlResponse = stringCache.getContent(vodId);
            if (urlResponse == null) {
                urlResponse = getUrlResponseFromNet(vodId);
                // Only a successfully parsed URL reaches this line, so error responses are never
                // saved to the cache.
                stringCache.saveContent(vodId, urlResponse);
            }

            // 土豆直播回放 日志
            Timber.tag("土豆直播回放").d("[" + (System.currentTimeMillis() - time) + "ms] 获取播放地址完成 %s ", urlResponse);
            return urlResponse;
        } catch (JSONException e) {
            stringCache.removeCache(vodId);
            throw new LoadUrlException(10, "解析参数错误", e);
        } catch (IOException e) {
            stringCache.removeCache(vodId);
            throw new LoadUrlException(10, "网络异常", e);
        } catch (Exception e) {
            // Catches the remaining failures, including a LoadUrlException from
            // getUrlResponseFromNet, so their cache entry is cleared too before they are rethrown
            // unchanged.
            stringCache.removeCache(vodId);
            throw e;
        }
    }

    String getUrlResponseFromNet(String vodId) throws LoadUrlException, JSONException, IOException {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("videoid", vodId);
        paramsMap.put("hlsflag", String.valueOf(1));
        paramsMap.put("httpsflag", String.valueOf(1));
        paramsMap.put("authtimeout", String.valueOf(URL_TIME_OUT_SECONDS));
        String fullUrl = bokeccUrlFactory.getFullUrl(BASE_URL, paramsMap);

        String response = OkhttpUtil.doGet(okHttpClient, fullUrl);
        JSONObject jsonObject = new JSONObject(response);
        // 可能错误的返回: INVALID_REQUEST, SERVICE_EXPIRED, PERMISSION_DENY, PROCESS_FAIL
        String error = jsonObject.optString("error", null);
        // INVALID_REQUEST maps to a video-state message and the other three codes to a server
        // message, both carrying the full request URL; any other code goes on to parsing.
        if ("INVALID_REQUEST".equals(error)) {
            throw new LoadUrlException(10, "视频状态异常\n" + fullUrl, null);
        } else if ("SERVICE_EXPIRED".equals(error) || "PERMISSION_DENY".equals(error) || "PROCESS_FAIL".equals(error)) {
            throw new LoadUrlException(10, "视频服务器异常\n" + fullUrl, null);
        }


        // Only the first entry of video.copy is used; a missing video object, an empty copy array
        // or a missing playurl all become a data error instead of a JSONException.
        try {
            JSONObject videoJson = jsonObject.getJSONObject("video");
            JSONArray copy = videoJson.getJSONArray("copy");
            JSONObject resultObj = copy.getJSONObject(0);
            return resultObj.getString("playurl");
        } catch (Exception e) {
            throw new LoadUrlException(10, "数据异常\n" + fullUrl, null);
        }
    }
}
