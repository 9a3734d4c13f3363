/*
 * Loads a live-replay record for one room and recording, and keeps the raw JSON reply in a
 * per-user disk cache for four days. getLiveRecord first asks the StringCache for the body. On a
 * miss it calls getRoomInfoOnline, which signs a login request with BokeccUrlFactory, fetches it
 * through OkhttpUtil and rejects replies whose success flag is not true. The body, cached or
 * fresh, is then parsed into a LiveRecord. Any failure in fetching or parsing removes the cache
 * entry, so a broken body is not served again on the next call.
 */
package com.galdefen.lib.video.playback.bokecc;

import android.app.Application;

import com.galdefen.android.framework.HostConfigManager;
import com.galdefen.android.framework.user.UserManager;
import com.galdefen.lib.video.playback.cvplayer.OkhttpUtil;
import com.galdefen.lib.video.playback.cvplayer.StringCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 直播回放信息加载
 */
public final class BokeccLiveRecordLoader implements ILiveRecordLoader {
    // 接口地址: the replay host stands on the app's host setting (HostConfigManager), under "csslcloud"
    static final String HOST = HostConfigManager.getHostConfig().getHttpHost() + "csslcloud";
    /**
     * Login callback endpoint whose JSON reply carries the room, live and viewer data that
     * LiveRecord parses.
     */
    private static final String LOGIN_HOST = HOST + "/api/callback/login";
    private static final String PLAY_HOST = HOST + "/api/vod/v2/play/mobilesdk";

    // 播放地址时效性 六小时
    private final static long URL_TIME_OUT_SECONDS = TimeUnit.HOURS.toSeconds(6);
    // 回播live信息缓存4天
    private final static long CACHE_TIME_OUT_MILLISECOND = TimeUnit.DAYS.toMillis(4);

    private final OkHttpClient okHttpClient;

    private final Application application;
    private final StringCache stringCache;


    public BokeccLiveRecordLoader(OkHttpClient okHttpClient, File cacheDir, Application application) {
        this.okHttpClient = okHttpClient;
        this.stringCache = new StringCache(cacheDir, CACHE_TIME_OUT_MILLISECOND, 30, 1000);
        this.application = application;
    }

    /**
     * The API key goes in as both userid and the factory's key, while the secret travels as the
     * viewertoken parameter rather than as the signing salt; the current user's name is sent as
     * viewername.
     */
    String getRoomInfoOnline(String bokeccApiKey, String bokeccApiSecret, String bokeccRoomId, String liveId, String recordId) throws JSONException, IOException, LoadLiveInfoException {

        Map<String, String> params = new HashMap<>();
        params.put("userid", bokeccApiKey);
        params.put("roomid", bokeccRoomId);
        params.put("liveid", liveId);
        params.put("recordid", recordId);
        String username = UserManager.Companion.getInstance(application).getUser().getUsername();
        params.put("viewername", username);
        params.put("viewertoken", bokeccApiSecret);

        String url = new BokeccUrlFactory(bokeccApiKey, "").getFullUrl(LOGIN_HOST, params);
        String body = OkhttpUtil.doGet(okHttpClient, url);
        JSONObject obj = new JSONObject(body);
        // A missing success field reads as false, so the reply is treated as a failure and its msg
        // becomes the exception text.
        boolean success = obj.optBoolean("success");
        String msg = obj.optString("msg");
        if (!success) {// success为true表示成功，否则为失败
            // success为false表示失败，msg参数表示失败的详细原因
            throw new LoadLiveInfoException(100, msg, null);
        }

        return body;
    }

    @Override
    public LiveRecord getLiveRecord(String bokeccApiKey, String bokeccApiSecret, String bokeccRoomId, String liveId, String recordId) throws LoadLiveInfoException {
        // The key includes the logged-in user's id so users never share an entry; user 42, room R1
        // and record 9 give 42_R1_9.
        String key = UserManager.Companion.getInstance(application).getUser().getId() + "_" + bokeccRoomId + "_" + recordId;

        long startTime = System.currentTimeMillis();
        try {
            String body = stringCache.getContent(key);
            if (body == null) {// 读取缓存，为空读取网络
                body = getRoomInfoOnline(bokeccApiKey, bokeccApiSecret, bokeccRoomId, liveId, recordId);
                stringCache.saveContent(key, body);// 保存缓存
            }

            Timber.tag("橙子直播回放").i("[" + (System.currentTimeMillis() - startTime) + "ms]加载直播间信息完成");
            return new LiveRecord(body);
        } catch (JSONException e) {// 解析异常，清除缓存
            stringCache.removeCache(key);
            throw new LoadLiveInfoException(100, "解析参数错误", e);
        } catch (IOException e) {// 网络异常，清除缓存
            stringCache.removeCache(key);
            throw new LoadLiveInfoException(100, "网络异常", e);
        } catch (Exception e) {// 其他异常，清除缓存后继续抛出
            // The success=false LoadLiveInfoException from getRoomInfoOnline lands here and is
            // rethrown unchanged once the entry is removed.
            stringCache.removeCache(key);
            throw e;
        }
    }
}
