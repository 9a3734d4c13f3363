/*
 * Stands in for the app servers' live-room service (LiveApiService: GET live/room?courseId=&liveId=) and for the
 * room side of the CC live service that the CC live stand-in (stubs/sdk/com/bokecc/sdk/mobile/live/DWLive.java) logs in
 * to (POST cclive/login, cclive/chat, cclive/question).
 * The rooms come from live_rooms.json: each names its lesson (liveId, courseId), its CC room id, whether it is on
 * ("playing"), its start and end as minutes from now, its viewer count and its chat so far. A signed-in user (header
 * "token") gets a viewer token for the room; the CC login takes that token and answers the room as it is now.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class LiveRooms {

    private static final String[] ROOM_FIELDS = {
        "classname", "name", "picbk", "roomid", "liveId", "courseId", "courseTypeId", "courseCategoryDesc"
    };

    private final Logins logins;
    /** liveId -> the room, with its chat as it grows */
    private final Map<String, JsonObject> rooms = new HashMap<>();
    /** viewer token -> account id, for the room it was handed out for (roomOfToken) */
    private final Map<String, Integer> viewers = new HashMap<>();
    private final Map<String, JsonObject> roomOfToken = new HashMap<>();

    LiveRooms(Logins logins, JsonArray seed) {
        this.logins = logins;
        for (JsonElement room : seed) {
            rooms.put(room.getAsJsonObject().get("liveId").getAsString(), room.getAsJsonObject().deepCopy());
        }
    }

    /** Answers LiveRoomInfo2 for the signed-in user: the room, a viewer token, start/end and the server's now in ms. */
    synchronized BackendServer.Reply room(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer accountId = logins.accountIdOfSign(request.header("token"));
        if (accountId == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        String courseId = request.requireQuery("courseId");
        JsonObject room = rooms.get(request.requireQuery("liveId"));
        if (room == null || !courseId.equals(room.get("courseId").getAsString())) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "直播不存在");
        }
        String token = UUID.randomUUID().toString();
        viewers.put(token, accountId);
        roomOfToken.put(token, room);
        long now = System.currentTimeMillis();
        JsonObject info = new JsonObject();
        for (String field : ROOM_FIELDS) {
            info.add(field, room.get(field));
        }
        info.addProperty("userid", String.valueOf(accountId));
        info.addProperty("viewertoken", token);
        info.addProperty("now", now);
        info.addProperty("start", now + room.get("startOffsetMinutes").getAsLong() * 60_000);
        info.addProperty("end", now + (room.get("startOffsetMinutes").getAsLong()
                + room.get("durationMinutes").getAsLong()) * 60_000);
        return BackendServer.Reply.ok("成功", info);
    }

    /** The CC login: body {roomId, userId, viewerName, viewerToken}; answers the room as it is now. */
    synchronized BackendServer.Reply ccLogin(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        JsonObject room = roomOf(body);
        if (room == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "viewer token is not valid for this room");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("viewerId", String.valueOf(viewers.get(BackendServer.Request.string(body, "viewerToken"))));
        answer.addProperty("viewerName", BackendServer.Request.string(body, "viewerName"));
        answer.add("name", room.get("name"));
        answer.addProperty("estimateStartTime", room.get("startOffsetMinutes").getAsString());
        answer.add("playing", room.get("playing"));
        answer.add("userCount", room.get("userCount"));
        answer.add("chats", room.get("chats").deepCopy());
        return BackendServer.Reply.ok("成功", answer);
    }

    /** A viewer's chat message (body {roomId, viewerToken, content}) joins the room's chat. */
    synchronized BackendServer.Reply ccChat(BackendServer.Request request) throws BackendServer.BadRequest {
        return addTo("chats", request);
    }

    /** A viewer's question (body {roomId, viewerToken, content}) joins the room's questions. */
    synchronized BackendServer.Reply ccQuestion(BackendServer.Request request) throws BackendServer.BadRequest {
        return addTo("questions", request);
    }

    private BackendServer.Reply addTo(String list, BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        JsonObject room = roomOf(body);
        String content = BackendServer.Request.string(body, "content");
        if (room == null || content == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "viewer token is not valid for this room");
        }
        if (!room.has(list)) {
            room.add(list, new JsonArray());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", String.valueOf(viewers.get(BackendServer.Request.string(body, "viewerToken"))));
        entry.addProperty("userRole", "student");
        entry.addProperty("message", content);
        entry.addProperty("time", String.valueOf(room.getAsJsonArray(list).size()));
        room.getAsJsonArray(list).add(entry);
        return BackendServer.Reply.ok("成功", null);
    }

    /** The room that body's viewerToken was handed out for, if it is the body's roomId. */
    private JsonObject roomOf(JsonObject body) {
        JsonObject room = roomOfToken.get(BackendServer.Request.string(body, "viewerToken"));
        return room != null && room.get("roomid").getAsString().equals(BackendServer.Request.string(body, "roomId"))
                ? room : null;
    }
}
