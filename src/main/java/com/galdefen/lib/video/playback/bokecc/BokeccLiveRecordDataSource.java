/*
 * An ExoPlayer DataSource for a custom bokecc URI. open reads the room, live, record and user ids
 * from the query. It then logs in and resolves the play URL with blocking calls, opens the FLV
 * through an upstream from the HTTP factory, and passes read and close on to that upstream. The
 * first open of each instance also starts a thread that fetches the replay's meta JSON and fills
 * the chat render and the slide render. A failure of that thread posts a message to the main
 * thread and does not fail the open.
 */
package com.galdefen.lib.video.playback.bokecc;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayAnswerMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQuestionMsg;
import com.galdefen.lib.video.playback.cvplayer.OkhttpUtil;
import com.galdefen.lib.video.playback.cvplayer.PlayUrl;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a replay of a live lesson, named by a URI that {@link #create} makes: logs in to the replay host
 * ({@link BokeccLiveRecordLoader}), gets the video's play URL ({@link BokeccPlayUrlLoader}) and reads the FLV through
 * the given HTTP source. Meanwhile it loads the replay's chat, questions, answers and slide turns from the replay
 * host and hands them to the renders; a failure there is reported through the error listener.
 */
public final class BokeccLiveRecordDataSource implements DataSource {
    private static final String SCHEME = "bokecc";
    /**
     * The meta endpoint sits on the same replay host as the login loader.
     */
    private static final String META_URL = BokeccLiveRecordLoader.HOST + "/api/view/replay/v2/info";

    public interface OnErrorListener {
        void onError(String message);
    }

    public static Uri create(String roomId, String liveId, String recordId, String userId, String viewerToken) {
        // The authority is fixed and all data goes in the query; a null viewer token is stored as
        // an empty value.
        return new Uri.Builder().scheme(SCHEME).authority("replay")
                .appendQueryParameter("roomid", roomId)
                .appendQueryParameter("liveid", liveId)
                .appendQueryParameter("recordid", recordId)
                .appendQueryParameter("userid", userId)
                .appendQueryParameter("viewertoken", viewerToken == null ? "" : viewerToken)
                .build();
    }

    /**
     * Holds what every created source shares. Each source keeps its own metaRequested flag, so
     * each new source fetches the meta again on its first open and resets both renders.
     */
    public static final class Factory implements DataSource.Factory {
        private final OkHttpClient okHttpClient;
        private final Application application;
        private final DataSource.Factory httpFactory;
        private final BokeccDocViewRender docViewRender;
        private final BokeccChatRender chatRender;
        private final OnErrorListener errorListener;

        public Factory(OkHttpClient okHttpClient, Application application, DataSource.Factory httpFactory,
                BokeccDocViewRender docViewRender, BokeccChatRender chatRender, OnErrorListener errorListener) {
            this.okHttpClient = okHttpClient;
            this.application = application;
            this.httpFactory = httpFactory;
            this.docViewRender = docViewRender;
            this.chatRender = chatRender;
            this.errorListener = errorListener;
        }

        @Override
        public DataSource createDataSource() {
            return new BokeccLiveRecordDataSource(this);
        }
    }

    private final Factory factory;
    private DataSource upstream;
    /**
     * Set on the first open of this instance, so reopening the same instance does not fetch the
     * meta again.
     */
    private boolean metaRequested;

    private BokeccLiveRecordDataSource(Factory factory) {
        this.factory = factory;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // The parameters come back as create wrote them; a URI built another way can yield nulls,
        // which go straight to the loaders.
        Uri uri = dataSpec.uri;
        String roomId = uri.getQueryParameter("roomid");
        String liveId = uri.getQueryParameter("liveid");
        String recordId = uri.getQueryParameter("recordid");
        String userId = uri.getQueryParameter("userid");
        String viewerToken = uri.getQueryParameter("viewertoken");
        // Both loaders share this cache folder under the app's cache directory.
        File cacheDir = new File(factory.application.getCacheDir(), "bokecc");
        LiveRecord record;
        PlayUrl playUrl;
        try {
            // Blocking network call; ExoPlayer runs open on its loading thread.
            record = new BokeccLiveRecordLoader(factory.okHttpClient, cacheDir, factory.application)
                    .getLiveRecord(userId, viewerToken, roomId, liveId, recordId);
        } catch (LoadLiveInfoException e) {
            // A loader failure is rethrown as an IOException that keeps the loader's step code, so
            // the player reports it as a source error.
            throw new BokeccDataSourceException(e.errorCode, e.getMessage(), e);
        }
        try {
            // Takes the encrypted record id and the video id from the login result, so it must
            // come after the login.
            playUrl = new BokeccPlayUrlLoader(userId, viewerToken, factory.okHttpClient, cacheDir)
                    .getPlayUrl(userId, record.encryptRecordId, record.videoId);
        } catch (LoadUrlException e) {
            throw new BokeccDataSourceException(e.errorCode, e.getMessage(), e);
        }
        if (!metaRequested) {
            metaRequested = true;
            // The meta load runs beside playback. Its viewer id comes from the login record, not
            // from the URI's userid.
            new Thread(() -> loadMeta(userId, viewerToken, roomId, liveId, recordId, record.getViewerUserId()),
                    "bokecc-replay-meta").start();
        }
        // A fresh upstream for each open; under the DataSource contract, close runs before the
        // next open.
        upstream = factory.httpFactory.createDataSource();
        return upstream.open(new DataSpec(Uri.parse(playUrl.playUrl)));
    }

    private void loadMeta(String userId, String viewerToken, String roomId, String liveId, String recordId,
            String viewerId) {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("liveid", liveId);
        params.put("recordid", recordId);
        try {
            // The three ids, the user id and the token go to BokeccUrlFactory, which builds the
            // request URL.
            String body = OkhttpUtil.doGet(factory.okHttpClient,
                    new BokeccUrlFactory(userId, viewerToken).getFullUrl(META_URL, params));
            JSONObject obj = new JSONObject(body);
            // A false or missing success flag ends as an IOException and takes the same error path
            // as a network failure.
            if (!obj.optBoolean("success")) {
                throw new IOException(obj.optString("msg"));
            }
            // datas.meta is required, or getJSONObject throws. The four arrays inside are
            // optional, and a missing one gives an empty list.
            JSONObject meta = obj.getJSONObject("datas").getJSONObject("meta");
            // Each render copies and sorts its data by time and starts over, so its next update
            // begins from the start of the replay.
            factory.chatRender.setMessages(viewerId, chats(meta.optJSONArray("chatLog")),
                    questions(meta.optJSONArray("question")), answers(meta.optJSONArray("answer")));
            factory.docViewRender.setPages(pages(meta.optJSONArray("pageChange")));
        } catch (IOException | JSONException e) {
            // This runs on the meta thread, so the listener is posted to the main looper. The text
            // says that the replay chat and slides failed to load.
            new Handler(Looper.getMainLooper()).post(() -> factory.errorListener.onError("回放聊天和课件加载失败"));
        }
    }

    private static List<ReplayChatMsg> chats(JSONArray array) throws JSONException {
        List<ReplayChatMsg> list = new ArrayList<>();
        // A null array skips the loop and gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ReplayChatMsg msg = new ReplayChatMsg();
            // content and time are required: a missing one throws JSONException and fails the
            // whole meta load. The optional fields fall back to empty strings. Chat times are read
            // as int, while question and answer times are read as long.
            msg.setContent(item.getString("content"));
            msg.setTime(item.getInt("time"));
            msg.setUserId(item.optString("userId"));
            msg.setUserName(item.optString("userName"));
            msg.setAvatar(item.optString("userAvatar"));
            msg.setUserRole(item.optString("userRole"));
            msg.setUserCustomMark(item.optString("userCustomMark"));
            list.add(msg);
        }
        return list;
    }

    private static List<ReplayQuestionMsg> questions(JSONArray array) throws JSONException {
        List<ReplayQuestionMsg> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ReplayQuestionMsg msg = new ReplayQuestionMsg();
            // A question is keyed by its encryptId. Answers carry the same key, and
            // BokeccChatRender matches on it to pair each answer with its question.
            msg.setQuestionId(item.getString("encryptId"));
            msg.setContent(item.getString("content"));
            msg.setTime(item.getLong("time"));
            msg.setQuestionUserId(item.optString("questionUserId"));
            msg.setQuestionUserName(item.optString("questionUserName"));
            msg.setIsPublish(item.optInt("isPublish"));
            list.add(msg);
        }
        return list;
    }

    private static List<ReplayAnswerMsg> answers(JSONArray array) throws JSONException {
        List<ReplayAnswerMsg> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ReplayAnswerMsg msg = new ReplayAnswerMsg();
            // Holds the encryptId of the question this answer belongs to.
            msg.setQuestionId(item.getString("encryptId"));
            msg.setContent(item.getString("content"));
            msg.setTime(item.getLong("time"));
            msg.setUserId(item.optString("answerUserId"));
            msg.setUserName(item.optString("answerUserName"));
            msg.setUserRole(item.optString("userRole"));
            list.add(msg);
        }
        return list;
    }

    private static List<BokeccDocViewRender.Page> pages(JSONArray array) throws JSONException {
        List<BokeccDocViewRender.Page> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Each slide turn needs both its time and its url.
            list.add(new BokeccDocViewRender.Page(item.getLong("time"), item.getString("url")));
        }
        return list;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Reads go straight to the FLV upstream, so open must have succeeded first.
        return upstream.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        // upstream is null when open failed before creating it, or after an earlier close, and
        // then closing does nothing.
        if (upstream != null) {
            upstream.close();
            upstream = null;
        }
    }
}
