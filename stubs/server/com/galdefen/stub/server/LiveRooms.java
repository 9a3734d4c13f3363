/*
 * Stands in for the app servers' live-room service (LiveApiService: GET live/room?courseId=&liveId=) and for the
 * room side of the CC live service that the CC live stand-in (stubs/sdk/com/bokecc/sdk/mobile/live/DWLive.java) logs in
 * to (POST cclive/login, cclive/chat, cclive/question).
 * The rooms come from live_rooms.json: each names its lesson (liveId, courseId), its CC room id, whether it is on
 * ("playing"), its start and end as minutes from now, its viewer count and its chat so far. A signed-in user (header
 * "token") gets a viewer token for the room; the CC login takes that token and answers the room as it is now.
 * The room's life after the login is a list of events (chat, questions, answers, custom messages, lotteries,
 * announcements...) that the CC stand-in polls (POST cclive/events, those after the ones it has seen). Viewers' chat and
 * questions join it; POST cclive/teacher (test-only: the teacher's console) adds the teacher's.
 * The room's resources for LiveApiService come from the same seed: preset comments, answer-sheet questions, products,
 * quick inputs, the assistant and the after-class questionnaire, the handouts (files served by Replays); the answer
 * sheet's result is scored from the answer. A reported chat message (POST script-omp/app.php) is kept for the tests.
 * The quick inputs (GET live/quick/input) are those of the room that the user joined last; a viewer's saved chat (POST
 * live/chat/save) joins the room's saved messages; live/display/config gives the room's onlineNumShow (0 when unset);
 * live/comments/realtime?id= gives the room's preset comments of that code one second apart; h5/assistant and
 * h5/questionnaire are the pages that the room's assistantJumpPath and questionnaire name.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;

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
    private final Map<String, String> viewerNames = new HashMap<>();
    /** account id -> the room it joined last (live/room) */
    private final Map<Integer, JsonObject> roomOfAccount = new HashMap<>();
    /** pushCode + account id -> the option the account chose on that pushed answer sheet */
    private final Map<String, String> answerSheetResults = new HashMap<>();
    /** The chat messages reported (script-omp/app.php), as their bodies */
    private final JsonArray reports = new JsonArray();

    /** (courseId, liveId): a course of courses.json whose live lesson is that room (Courses.hasLive). */
    private final BiPredicate<String, String> lessonOfCourse;

    LiveRooms(Logins logins, BiPredicate<String, String> lessonOfCourse, JsonArray seed) {
        this.logins = logins;
        this.lessonOfCourse = lessonOfCourse;
        for (JsonElement room : seed) {
            rooms.put(room.getAsJsonObject().get("liveId").getAsString(), room.getAsJsonObject().deepCopy());
        }
    }

    /** Whether the room is a lesson of the course: its own course's, or one of a course that lists it (courses.json). */
    private boolean ofCourse(JsonObject room, String courseId) {
        return room != null && (courseId.equals(room.get("courseId").getAsString())
                || lessonOfCourse.test(courseId, room.get("liveId").getAsString()));
    }

    /** Answers LiveRoomInfo2 for the signed-in user: the room, a viewer token, start/end and the server's now in ms. */
    synchronized BackendServer.Reply room(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer accountId = logins.accountIdOfSign(request.header("token"));
        if (accountId == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        String courseId = request.requireQuery("courseId");
        JsonObject room = rooms.get(request.requireQuery("liveId"));
        if (!ofCourse(room, courseId)) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "直播不存在");
        }
        String token = UUID.randomUUID().toString();
        viewers.put(token, accountId);
        roomOfToken.put(token, room);
        roomOfAccount.put(accountId, room);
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
        answer.addProperty("eventCount", events(room).size());
        viewerNames.put(BackendServer.Request.string(body, "viewerToken"), BackendServer.Request.string(body, "viewerName"));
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
        JsonObject event = entry.deepCopy();
        event.addProperty("type", list.equals("chats") ? "chat" : "question");
        event.addProperty("userName", viewerNames.get(BackendServer.Request.string(body, "viewerToken")));
        event.addProperty("id", "q" + room.getAsJsonArray(list).size());
        events(room).add(event);
        return BackendServer.Reply.ok("成功", null);
    }

    private static JsonArray events(JsonObject room) {
        if (!room.has("events")) {
            room.add("events", new JsonArray());
        }
        return room.getAsJsonArray("events");
    }

    /** The CC connection: body {roomId, viewerToken, after}; answers the room's events after the first `after`. */
    synchronized BackendServer.Reply ccEvents(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        JsonObject room = roomOf(body);
        if (room == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "viewer token is not valid for this room");
        }
        JsonArray all = events(room);
        JsonArray after = new JsonArray();
        for (int i = body.has("after") ? body.get("after").getAsInt() : 0; i < all.size(); i++) {
            after.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("events", after);
        return BackendServer.Reply.ok("成功", answer);
    }

    /**
     * Test-only, the teacher's console: body {liveId, type, ...} adds an event to the room (type chat, private,
     * answer, custom, lotteryStart, lotteryResult, lotteryStop, announcement, information, banChat, unbanChat,
     * kickOut, status, userCount). An answer must name a question asked in the room.
     */
    synchronized BackendServer.Reply teacher(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject event = request.jsonBody();
        JsonObject room = rooms.get(BackendServer.Request.string(event, "liveId"));
        if (room == null || BackendServer.Request.string(event, "type") == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "直播不存在");
        }
        if ("answer".equals(BackendServer.Request.string(event, "type"))) {
            boolean asked = false;
            for (JsonElement e : events(room)) {
                asked |= "question".equals(BackendServer.Request.string(e.getAsJsonObject(), "type"))
                        && e.getAsJsonObject().get("id").getAsString().equals(BackendServer.Request.string(event, "questionId"));
            }
            if (!asked) {
                return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "问题不存在");
            }
        }
        if (!event.has("time")) {
            event.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        if ("chat".equals(BackendServer.Request.string(event, "type"))) {
            room.getAsJsonArray("chats").add(event);
        }
        events(room).add(event);
        return BackendServer.Reply.ok("成功", null);
    }

    /** GET live/room/resource?roomId=: the room's resources; the comment and question lists are URLs of this server. */
    synchronized BackendServer.Reply resource(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject room = roomById(request.requireQuery("roomId"));
        if (room == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "直播不存在");
        }
        String base = "http://" + request.header("Host") + "/";
        JsonObject resource = new JsonObject();
        resource.addProperty("chatUrl", base + "live/room/comments?roomId=" + room.get("roomid").getAsString());
        resource.addProperty("questionUrl", base + "live/room/questions?roomId=" + room.get("roomid").getAsString());
        resource.addProperty("warmUpVideoUrl", "");
        JsonArray handouts = new JsonArray();
        for (JsonElement name : room.has("handouts") ? room.getAsJsonArray("handouts") : new JsonArray()) {
            handouts.add(base + "replay/courseware/" + name.getAsString());
        }
        resource.add("coursewareUrls", handouts);
        resource.addProperty("serverTime", System.currentTimeMillis());
        return BackendServer.Reply.ok("成功", resource);
    }

    /** GET live/room/comments?roomId= or live/room/questions?roomId=: the room's preset comments or answer-sheet questions. */
    synchronized BackendServer.Reply comments(BackendServer.Request request) throws BackendServer.BadRequest {
        return listOf(request, "presetComments");
    }

    synchronized BackendServer.Reply questions(BackendServer.Request request) throws BackendServer.BadRequest {
        return listOf(request, "questionList");
    }

    private BackendServer.Reply listOf(BackendServer.Request request, String field) throws BackendServer.BadRequest {
        JsonObject room = roomById(request.requireQuery("roomId"));
        if (room == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "直播不存在");
        }
        JsonObject answer = new JsonObject();
        answer.add("content", room.has(field) ? room.get(field).deepCopy() : new JsonArray());
        return BackendServer.Reply.ok("成功", answer);
    }

    /** POST live/answersheet/result {pushCode, contentCode, feedbackContent}: kept per user, answers whether it is right. */
    synchronized BackendServer.Reply answerSheetResult(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer accountId = logins.accountIdOfSign(request.header("token"));
        if (accountId == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        JsonObject form = request.jsonBody();
        String code = BackendServer.Request.string(form, "contentCode");
        for (JsonObject room : rooms.values()) {
            for (JsonElement question : room.has("questionList") ? room.getAsJsonArray("questionList") : new JsonArray()) {
                if (question.getAsJsonObject().get("code").getAsString().equals(code)) {
                    String chosen = BackendServer.Request.string(form, "feedbackContent");
                    answerSheetResults.put(BackendServer.Request.string(form, "pushCode") + "/" + accountId, chosen);
                    return BackendServer.Reply.ok("成功", new com.google.gson.JsonPrimitive(
                            question.getAsJsonObject().get("answer").getAsString().equals(chosen)));
                }
            }
        }
        return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "题目不存在");
    }

    /** GET live/quick/input: QuickInputMsg {content: [{msg}]}, the quick inputs of the room the user joined last. */
    synchronized BackendServer.Reply quickInputs(BackendServer.Request request) {
        Integer accountId = logins.accountIdOfSign(request.header("token"));
        if (accountId == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        JsonObject room = roomOfAccount.get(accountId);
        JsonArray content = new JsonArray();
        for (JsonElement input : room != null && room.has("quickInputs") ? room.getAsJsonArray("quickInputs") : new JsonArray()) {
            JsonObject item = new JsonObject();
            item.add("msg", input);
            content.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("content", content);
        return BackendServer.Reply.ok("成功", answer);
    }

    /** POST live/chat/save {liveId, message}: the signed-in viewer's message joins the room's saved chat. */
    synchronized BackendServer.Reply saveChat(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer accountId = logins.accountIdOfSign(request.header("token"));
        if (accountId == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        JsonObject body = request.jsonBody();
        JsonObject room = rooms.get(BackendServer.Request.string(body, "liveId"));
        String message = BackendServer.Request.string(body, "message");
        if (room == null || message == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "直播不存在");
        }
        if (!room.has("savedChats")) {
            room.add("savedChats", new JsonArray());
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("userId", String.valueOf(accountId));
        saved.addProperty("message", message);
        saved.addProperty("time", System.currentTimeMillis());
        room.getAsJsonArray("savedChats").add(saved);
        return BackendServer.Reply.ok("成功", null);
    }

    /** GET live/display/config?courseId=&liveId=: LiveDisplayResp {displayConfig {onlineNumShow}} of the room. */
    synchronized BackendServer.Reply displayConfig(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject room = rooms.get(request.requireQuery("liveId"));
        if (!ofCourse(room, request.requireQuery("courseId"))) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "直播不存在");
        }
        JsonObject config = new JsonObject();
        config.addProperty("onlineNumShow", room.has("onlineNumShow") ? room.get("onlineNumShow").getAsInt() : 0);
        JsonObject answer = new JsonObject();
        answer.add("displayConfig", config);
        return BackendServer.Reply.ok("成功", answer);
    }

    /** GET live/comments/realtime?id=: RealTimeCommend {content: [{msg, name, time (ms from now)}]}, the preset comments of that code. */
    synchronized BackendServer.Reply realtimeComments(BackendServer.Request request) throws BackendServer.BadRequest {
        String code = request.requireQuery("id");
        for (JsonObject room : rooms.values()) {
            for (JsonElement list : room.has("presetComments") ? room.getAsJsonArray("presetComments") : new JsonArray()) {
                if (!list.getAsJsonObject().get("code").getAsString().equals(code)) continue;
                JsonArray content = new JsonArray();
                for (JsonElement each : list.getAsJsonObject().getAsJsonArray("contents")) {
                    JsonObject comment = new JsonObject();
                    comment.addProperty("msg", URLDecoder.decode(each.getAsJsonObject().get("content").getAsString(), StandardCharsets.UTF_8));
                    comment.addProperty("name", URLDecoder.decode(each.getAsJsonObject().get("userName").getAsString(), StandardCharsets.UTF_8));
                    comment.addProperty("time", content.size() * 1000L);
                    content.add(comment);
                }
                JsonObject answer = new JsonObject();
                answer.add("content", content);
                return BackendServer.Reply.ok("成功", answer);
            }
        }
        return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "评论不存在");
    }

    /** GET h5/assistant?courseId=: the page of the course's assistant, from the rooms of the course. */
    synchronized BackendServer.Reply assistantPage(BackendServer.Request request) throws BackendServer.BadRequest {
        String courseId = request.requireQuery("courseId");
        StringBuilder rows = new StringBuilder();
        for (JsonObject room : rooms.values()) {
            if (room.get("courseId").getAsString().equals(courseId) && room.has("assistantWechat")) {
                rows.append("<p>").append(room.get("name").getAsString()).append("：助教微信 <b>")
                        .append(room.get("assistantWechat").getAsString()).append("</b></p>");
            }
        }
        if (rows.length() == 0) {
            return BackendServer.Reply.page(404, "<!DOCTYPE html><html><body><p>这门课没有助教</p></body></html>");
        }
        return BackendServer.Reply.page(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>添加助教老师</title></head>"
                + "<body><h1>添加助教老师</h1>" + rows + "<p>加微信领取学习资料，课后答疑</p></body></html>");
    }

    /** GET h5/questionnaire?liveId=: the lesson's after-class questionnaire; an answer closes the page. */
    synchronized BackendServer.Reply questionnairePage(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject room = rooms.get(request.requireQuery("liveId"));
        if (room == null || !room.has("questionnaire")) {
            return BackendServer.Reply.page(404, "<!DOCTYPE html><html><body><p>这节课没有问卷</p></body></html>");
        }
        return BackendServer.Reply.page(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课后问卷</title></head>"
                + "<body><h1>课后问卷</h1><p>" + room.get("name").getAsString() + " · " + room.get("classname").getAsString() + "</p>"
                + "<p>这节课你的收获如何？</p><p>"
                + "<button onclick=\"answer()\">收获很大</button> <button onclick=\"answer()\">一般</button> <button onclick=\"answer()\">没听懂</button></p>"
                + "<p id=\"out\"></p><script>function answer() { document.getElementById('out').textContent = '谢谢你的反馈';"
                + " setTimeout(function () { WebViewJavascriptBridge.callHandler('close', {}); }, 1000); }</script></body></html>");
    }

    /** The option that account chose on the answer sheet pushed as pushCode, or null. */
    synchronized String answerSheetResult(String pushCode, int accountId) {
        return answerSheetResults.get(pushCode + "/" + accountId);
    }

    /** POST script-omp/app.php?c=app_user_report&m=report {msg, msg_type, informant_userid, msg_addtime}: a chat report. */
    synchronized BackendServer.Reply report(BackendServer.Request request) throws BackendServer.BadRequest {
        reports.add(request.jsonBody());
        return BackendServer.Reply.ok("成功", null);
    }

    /** The chat reports received so far. */
    synchronized JsonArray reports() {
        return reports.deepCopy();
    }

    /** POST live/sensitive/filter {content}: valid unless it holds one of the rooms' sensitive words. */
    synchronized BackendServer.Reply filter(BackendServer.Request request) throws BackendServer.BadRequest {
        String content = String.valueOf(BackendServer.Request.string(request.jsonBody(), "content"));
        boolean valid = true;
        for (JsonObject room : rooms.values()) {
            for (JsonElement word : room.has("sensitiveWords") ? room.getAsJsonArray("sensitiveWords") : new JsonArray()) {
                valid &= !content.contains(word.getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isValid", valid);
        return BackendServer.Reply.ok("成功", answer);
    }

    /** GET live/product/detail?code=: a product the rooms recommend. */
    synchronized BackendServer.Reply product(BackendServer.Request request) throws BackendServer.BadRequest {
        String code = request.requireQuery("code");
        for (JsonObject room : rooms.values()) {
            for (JsonElement product : room.has("products") ? room.getAsJsonArray("products") : new JsonArray()) {
                if (product.getAsJsonObject().get("code").getAsString().equals(code)) {
                    return BackendServer.Reply.ok("成功", product.deepCopy());
                }
            }
        }
        return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "商品不存在");
    }

    /** GET live/product/list?liveId=: the room's recommended products. */
    synchronized BackendServer.Reply products(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject room = rooms.get(request.requireQuery("liveId"));
        JsonObject answer = new JsonObject();
        answer.add("content", room != null && room.has("products") ? room.get("products").deepCopy() : new JsonArray());
        return BackendServer.Reply.ok("成功", answer);
    }

    /** GET live/questionnaire?courseId=&liveId=: the lesson's after-class questionnaire (questionnaire 1 shows it), a page of this server. */
    synchronized BackendServer.Reply questionnaire(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject room = rooms.get(request.requireQuery("liveId"));
        if (room == null || !room.has("questionnaire")) {
            JsonObject none = new JsonObject();
            none.addProperty("questionnaire", 0);
            none.addProperty("jumpPath", "");
            return BackendServer.Reply.ok("成功", none);
        }
        JsonObject questionnaire = room.get("questionnaire").getAsJsonObject().deepCopy();
        questionnaire.addProperty("jumpPath", "http://" + request.header("Host") + questionnaire.get("jumpPath").getAsString());
        return BackendServer.Reply.ok("成功", questionnaire);
    }

    /** GET live/assistant?courseId=: the page of the course's assistant (a page of this server), from its rooms. */
    synchronized BackendServer.Reply assistant(BackendServer.Request request) throws BackendServer.BadRequest {
        String courseId = request.requireQuery("courseId");
        JsonObject answer = new JsonObject();
        for (JsonObject room : rooms.values()) {
            if (room.get("courseId").getAsString().equals(courseId) && room.has("assistantJumpPath")) {
                answer.addProperty("assistantJumpPath", "http://" + request.header("Host") + room.get("assistantJumpPath").getAsString());
            }
        }
        return BackendServer.Reply.ok("成功", answer);
    }

    private JsonObject roomById(String roomId) {
        for (JsonObject room : rooms.values()) {
            if (room.get("roomid").getAsString().equals(roomId)) {
                return room;
            }
        }
        return null;
    }

    /** The room that body's viewerToken was handed out for, if it is the body's roomId. */
    private JsonObject roomOf(JsonObject body) {
        JsonObject room = roomOfToken.get(BackendServer.Request.string(body, "viewerToken"));
        return room != null && room.get("roomid").getAsString().equals(BackendServer.Request.string(body, "roomId"))
                ? room : null;
    }
}
