/*
 * Stand-in for the CC (bokecc) live SDK's DWLive: the client of a live service that can't be had. It logs in to a room
 * on the backend stand-in (POST cclive/login with the room id and viewer token that getLiveRoom handed out), and on
 * start() delivers what the room holds (its status, viewer count and chat history) to the DWLiveListener. Chat and
 * questions are posted to the room. It plays no video: a room that is on is reported as a live stream with no picture.
 * The backend is found through the app's host setting, the system property "galdefen.host".
 */
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class DWLive {

    /** In this order: a room that has not begun, then one that is on. */
    public enum PlayStatus {
        PREPARING,
        PLAYING
    }

    private static final DWLive INSTANCE = new DWLive();

    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private DWLiveListener listener;
    /** The room as the last login found it. */
    private JSONObject room;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public synchronized void setDWLiveLoginParams(DWLiveLoginListener loginListener, LoginInfo loginInfo) {
        this.loginListener = loginListener;
        this.loginInfo = loginInfo;
    }

    public void startLogin() {
        final DWLiveLoginListener callback;
        final JSONObject body = new JSONObject();
        synchronized (this) {
            callback = loginListener;
            try {
                body.put("roomId", loginInfo.getRoomId());
                body.put("userId", loginInfo.getUserId());
                body.put("viewerName", loginInfo.getViewerName());
                body.put("viewerToken", loginInfo.getViewerToken());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Thread(() -> {
            try {
                JSONObject data = post("cclive/login", body);
                synchronized (this) {
                    room = data;
                }
                Viewer viewer = new Viewer();
                viewer.setId(data.optString("viewerId"));
                viewer.setName(data.optString("viewerName"));
                RoomInfo roomInfo = new RoomInfo();
                roomInfo.setName(data.optString("name"));
                roomInfo.setEstimateStartTime(data.optString("estimateStartTime"));
                callback.onLogin(new TemplateInfo(), viewer, roomInfo, new PublishInfo());
            } catch (DWLiveException e) {
                callback.onException(e);
            }
        }, "DWLive-login").start();
    }

    public synchronized void setDWLivePlayParams(DWLiveListener listener, Context context) {
        this.listener = listener;
    }

    /** Delivers the room the login opened; the surface is not drawn on. */
    public void start(Surface surface) {
        final DWLiveListener callback;
        final JSONObject data;
        synchronized (this) {
            callback = listener;
            data = room;
        }
        if (callback == null || data == null) {
            return;
        }
        new Thread(() -> {
            boolean playing = data.optBoolean("playing");
            callback.onLiveStatus(playing ? PlayStatus.PLAYING : PlayStatus.PREPARING);
            callback.onUserCountMessage(data.optInt("userCount"));
            ArrayList<ChatMessage> history = new ArrayList<>();
            JSONArray chats = data.optJSONArray("chats");
            for (int i = 0; chats != null && i < chats.length(); i++) {
                history.add(chatMessage(chats.optJSONObject(i)));
            }
            callback.onHistoryChatMessage(history);
            callback.onInitFinished();
            if (playing) {
                callback.onStreamStart();
            }
        }, "DWLive-room").start();
    }

    public void setDWLivePlayDocView(DocView docView) {
    }

    public void docApplyNewConfig(Configuration newConfig) {
    }

    public void sendPublicChatMsg(String message) {
        sendToRoom("cclive/chat", message);
    }

    public void sendQuestionMsg(String question) {
        sendToRoom("cclive/question", question);
    }

    private void sendToRoom(String path, String content) {
        final JSONObject body = new JSONObject();
        synchronized (this) {
            try {
                body.put("roomId", loginInfo.getRoomId());
                body.put("viewerToken", loginInfo.getViewerToken());
                body.put("content", content);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Thread(() -> {
            try {
                post(path, body);
            } catch (DWLiveException e) {
                DWLiveListener callback = listener;
                if (callback != null) {
                    callback.onException(e);
                }
            }
        }, "DWLive-send").start();
    }

    private static ChatMessage chatMessage(JSONObject json) {
        ChatMessage message = new ChatMessage();
        message.setMessage(json.optString("message"));
        message.setTime(json.optString("time"));
        message.setUserId(json.optString("userId"));
        message.setUserName(json.optString("userName"));
        message.setUserRole(json.optString("userRole"));
        message.setAvatar(json.optString("avatar"));
        return message;
    }

    /** Posts JSON to the backend stand-in and answers the envelope's data, or throws its failure. */
    private static JSONObject post(String path, JSONObject body) throws DWLiveException {
        String host = System.getProperty("galdefen.host", "http://localhost:9674/");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host.endsWith("/") ? host + path : host + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                JSONObject envelope = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (!"A000000".equals(envelope.optString("sucess"))) {
                    throw new DWLiveException(envelope.optString("sucess"), envelope.optString("msg"));
                }
                JSONObject data = envelope.optJSONObject("data");
                return data == null ? new JSONObject() : data;
            }
        } catch (IOException | JSONException e) {
            throw new DWLiveException("network", String.valueOf(e.getMessage()));
        }
    }
}
