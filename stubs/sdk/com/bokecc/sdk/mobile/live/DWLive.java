/*
 * Stand-in for the CC (bokecc) live SDK's DWLive: the client of a live service that can't be had. It logs in to a room
 * on the backend stand-in (POST cclive/login with the room id and viewer token that getLiveRoom handed out), and on
 * start() delivers what the room holds (its status, viewer count and chat history) to the DWLiveListener. Chat and
 * questions are posted to the room. It plays no video: a room that is on is reported as a live stream with no picture.
 * After start() it keeps polling the room (POST cclive/events) and delivers each new event of the room as the listener's
 * callback: chat, the teacher's private chat to this viewer, questions and answers, custom messages, lotteries (a
 * viewer among the winners gets its code), announcements, ban/unban, kick-out and the lesson's status.
 * The backend is found through the app's host setting, the system property "galdefen.host".
 */
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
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
    private Viewer viewer;
    private DWLivePlayer player;
    /** Counts the starts: a polling loop ends once a later start has begun. */
    private int connection;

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
                Viewer viewer = new Viewer();
                viewer.setId(data.optString("viewerId"));
                viewer.setName(data.optString("viewerName"));
                synchronized (this) {
                    room = data;
                    this.viewer = viewer;
                }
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
        final int current;
        synchronized (this) {
            callback = listener;
            data = room;
            current = ++connection;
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
                startStream(callback);
            }
            poll(callback, current, data.optInt("eventCount"));
        }, "DWLive-room") {{ setDaemon(true); }}.start();
    }

    public synchronized Viewer getViewer() {
        return viewer;
    }

    public synchronized void setDWLivePlayer(DWLivePlayer player) {
        this.player = player;
    }

    private void startStream(DWLiveListener callback) {
        DWLivePlayer current = player;
        if (current != null) {
            current.start();
        }
        callback.onStreamStart();
    }

    /** Asks the room for the events after the ones seen, until a later start replaces this connection or the room is gone. */
    private void poll(DWLiveListener callback, int current, int seen) {
        while (true) {
            JSONObject body = new JSONObject();
            synchronized (this) {
                if (current != connection) {
                    return;
                }
                try {
                    body.put("roomId", loginInfo.getRoomId());
                    body.put("viewerToken", loginInfo.getViewerToken());
                    body.put("after", seen);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            JSONArray events;
            try {
                events = post("cclive/events", body).optJSONArray("events");
            } catch (DWLiveException e) {
                return;
            }
            for (int i = 0; events != null && i < events.length(); i++) {
                deliver(callback, events.optJSONObject(i));
                seen++;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void deliver(DWLiveListener callback, JSONObject event) {
        String viewerId = viewer == null ? "" : viewer.getId();
        switch (event.optString("type")) {
            case "chat":
                callback.onPublicChatMessage(chatMessage(event));
                break;
            case "private":
                if (viewerId.equals(event.optString("toUserId"))) {
                    PrivateChatInfo info = new PrivateChatInfo();
                    info.setMsg(event.optString("message"));
                    info.setTime(event.optString("time"));
                    info.setFromUserId(event.optString("userId"));
                    info.setFromUserName(event.optString("userName"));
                    info.setFromUserRole(event.optString("userRole"));
                    info.setFormUserAvatar(event.optString("avatar"));
                    callback.onPrivateChat(info);
                }
                break;
            case "question":
                Question question = new Question();
                question.setId(event.optString("id"));
                question.setContent(event.optString("message"));
                question.setQuestionUserId(event.optString("userId"));
                question.setQuestionUserName(event.optString("userName"));
                question.setIsPublish(event.optInt("isPublish"));
                question.setTime(event.optString("time"));
                callback.onQuestion(question);
                break;
            case "answer":
                Answer answer = new Answer();
                answer.setQuestionId(event.optString("questionId"));
                answer.setContent(event.optString("message"));
                answer.setReceiveTime(event.optString("time"));
                answer.setAnswerUserId(event.optString("userId"));
                answer.setAnswerUserName(event.optString("userName"));
                answer.setUserRole(event.optString("userRole"));
                answer.setIsPrivate(event.optInt("isPrivate"));
                callback.onAnswer(answer);
                break;
            case "custom":
                callback.onCustomMessage(event.optString("message"));
                break;
            case "lotteryStart":
                callback.onStartLottery(event.optString("lotteryId"));
                break;
            case "lotteryResult":
                JSONArray winners = event.optJSONArray("winners");
                String code = null;
                String winnerName = null;
                for (int i = 0; winners != null && i < winners.length(); i++) {
                    JSONObject winner = winners.optJSONObject(i);
                    winnerName = winner.optString("userName");
                    if (viewerId.equals(winner.optString("userId"))) {
                        code = winner.optString("code");
                    }
                }
                callback.onLotteryResult(code != null, code, event.optString("lotteryId"), winnerName);
                break;
            case "lotteryStop":
                callback.onStopLottery(event.optString("lotteryId"));
                break;
            case "announcement":
                callback.onAnnouncement(event.optBoolean("removed"), event.optString("message"));
                break;
            case "information":
                callback.onInformation(event.optString("message"));
                break;
            case "banChat":
                callback.onBanChat(event.optInt("mode"));
                break;
            case "unbanChat":
                callback.onUnBanChat(event.optInt("mode"));
                break;
            case "kickOut":
                callback.onKickOut(event.optInt("kickType"));
                break;
            case "status":
                boolean playing = event.optBoolean("playing");
                callback.onLiveStatus(playing ? PlayStatus.PLAYING : PlayStatus.PREPARING);
                if (playing) {
                    startStream(callback);
                } else {
                    callback.onStreamEnd(true);
                }
                break;
            case "userCount":
                callback.onUserCountMessage(event.optInt("userCount"));
                break;
            default:
                break;
        }
    }

    /**
     * Empty in this stub, so the DocView stays blank, whereas the CC live SDK shows the room's
     * document in it.
     */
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
