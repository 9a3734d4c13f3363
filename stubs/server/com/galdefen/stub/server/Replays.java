/*
 * Stands in for the app servers' replay services and for the CC (bokecc) replay host, which can't be had, seed
 * replays.json (recorded live lessons: the course they belong to, the CC room, record and account, the video's
 * length, the recorded chat, questions, answers and slide turns; the handouts):
 * - mycor/courseware {courseid, lessonid, userid, coursewaretype}: the lesson's replay (List<PlaybackDetail>) for a
 *   user who has enrolled in (free) or paid for the course (Courses.isEnrolled), else the code A00030;
 * - resource/playback?lessonId=: the replay's handouts (PlaybackResource.coursewareUrls, on this server) and the URL of
 *   its timed questions, which Vod serves and checks, as it keeps the points of a replay too;
 * - replay/courseware/{name}: a handout, as the app's servers keep it: JSON whose "pptx_data" lines are the PDF in
 *   Base64, each line with two filler characters at either end;
 * - csslcloud/api/callback/login, csslcloud/api/vod/v2/play/mobilesdk, csslcloud/api/view/replay/v2/info: the CC
 *   replay host's login (the room's account and viewer token; answers the record), play URL and recorded messages.
 *   Each query is signed as BokeccUrlFactory signs it (hash = md5 of the sorted query, "&time=" and "&salt=" the
 *   account's secret; the login's salt is empty and it sends the token itself); a query with a wrong hash is refused;
 * - csslcloud/replay/{recordId}.flv: the replay's video, a small FLV made here (a video tag each second up to the
 *   seed's length; the tags hold no pictures).
 * The user of the app's services is the account whose current sign is in the header "token".
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiPredicate;

final class Replays {
    private final Logins logins;
    /** Whether a user (account id) has enrolled in or paid for a course (id). */
    private final BiPredicate<Integer, String> enrolled;
    private final JsonObject lessons;

    Replays(Logins logins, BiPredicate<Integer, String> enrolled, JsonObject seed) {
        this.logins = logins;
        this.enrolled = enrolled;
        this.lessons = seed.getAsJsonObject("lessons");
    }

    private JsonObject lesson(String lessonId) {
        return lessonId != null && lessons.has(lessonId) ? lessons.getAsJsonObject(lessonId) : null;
    }

    private JsonObject lessonOfRecord(String recordId) {
        for (String id : lessons.keySet()) {
            if (lessons.getAsJsonObject(id).get("recordId").getAsString().equals(recordId)) return lessons.getAsJsonObject(id);
        }
        return null;
    }

    private static String host(BackendServer.Request request) {
        return "http://" + request.header("Host") + "/";
    }

    /** Body PlaybackParams {courseid, lessonid, userid, coursewaretype}; answers List<PlaybackDetail>. */
    synchronized BackendServer.Reply courseware(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = logins.accountIdOfSign(request.header("token"));
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        JsonObject body = request.jsonBody();
        String courseId = BackendServer.Request.string(body, "courseid");
        JsonObject lesson = lesson(BackendServer.Request.string(body, "lessonid"));
        if (lesson == null || !lesson.get("courseId").getAsString().equals(courseId)) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课节不存在");
        }
        if (!enrolled.test(user, courseId)) {
            // the app reads data as a list that can't be null: an empty one
            return BackendServer.Reply.fail(Vod.NO_PERMISSION, "您还没有购买该课程", new JsonArray());
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("id", lesson.get("recordId").getAsString());
        detail.addProperty("liveId", lesson.get("liveId").getAsString());
        detail.addProperty("roomid", lesson.get("roomId").getAsString());
        detail.addProperty("userid", lesson.get("ccAccount").getAsString());
        detail.addProperty("viewertoken", lesson.get("ccSecret").getAsString());
        detail.addProperty("lessonid", BackendServer.Request.string(body, "lessonid"));
        for (String name : new String[] {"lessonName", "courseId", "courseName", "courseTypeId", "courseCategoryDesc"}) {
            detail.addProperty(name, lesson.get(name).getAsString());
        }
        JsonArray list = new JsonArray();
        list.add(detail);
        return BackendServer.Reply.ok("success", list);
    }

    /** GET resource/playback?lessonId=; PlaybackResource. */
    synchronized BackendServer.Reply resource(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject lesson = lesson(request.requireQuery("lessonId"));
        if (lesson == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课节不存在");
        }
        JsonObject resource = new JsonObject();
        JsonArray urls = new JsonArray();
        for (JsonElement name : lesson.getAsJsonArray("handouts")) {
            urls.add(host(request) + "replay/courseware/" + name.getAsString());
        }
        resource.add("coursewareUrls", urls);
        resource.addProperty("questionUrl", host(request) + "vod/questions/" + request.requireQuery("lessonId"));
        return BackendServer.Reply.ok("success", resource);
    }

    /** GET replay/courseware/{name}: a seed handout file. */
    BackendServer.Reply handout(BackendServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        try (InputStream in = name.matches("[\\w-]+\\.json") ? Replays.class.getResourceAsStream(name) : null) {
            if (in == null) {
                return BackendServer.Reply.bytes(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            return BackendServer.Reply.bytes("application/json", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The hash BokeccUrlFactory puts on a query: md5 of the sorted, encoded query, "&time=" and "&salt=". */
    static String hash(Map<String, String> query, String salt) {
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(query).entrySet()) {
            if (entry.getKey().equals("time") || entry.getKey().equals("hash")) continue;
            if (signed.length() > 0) signed.append('&');
            signed.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        signed.append("&time=").append(query.get("time")).append("&salt=").append(salt);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject failure(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** The record's lesson when the query names it and is signed with the account's secret (salt), else null. */
    private JsonObject signed(BackendServer.Request request, boolean login) {
        JsonObject lesson = lessonOfRecord(request.query.getOrDefault("recordid", ""));
        if (lesson == null || !lesson.get("ccAccount").getAsString().equals(request.query.get("userid"))) return null;
        String salt = login ? "" : lesson.get("ccSecret").getAsString();
        return hash(request.query, salt).equals(request.query.get("hash")) ? lesson : null;
    }

    /** GET csslcloud/api/callback/login: the record (LiveRecord's "datas"), for the room's account and token. */
    synchronized BackendServer.Reply ccLogin(BackendServer.Request request) {
        JsonObject lesson = signed(request, true);
        if (lesson == null || !lesson.get("roomId").getAsString().equals(request.query.get("roomid"))
                || !lesson.get("ccSecret").getAsString().equals(request.query.get("viewertoken"))) {
            return BackendServer.Reply.json(failure("登录校验失败"));
        }
        JsonObject datas = new JsonObject();
        JsonObject live = new JsonObject();
        live.addProperty("encryptRecordvideoId", lesson.get("videoId").getAsString());
        datas.add("live", live);
        datas.addProperty("encryptRecordId", lesson.get("recordId").getAsString());
        JsonObject room = new JsonObject();
        room.addProperty("name", lesson.get("lessonName").getAsString());
        datas.add("room", room);
        JsonObject viewer = new JsonObject();
        viewer.addProperty("id", "viewer-" + request.query.get("viewername"));
        viewer.addProperty("name", request.query.get("viewername"));
        datas.add("viewer", viewer);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("datas", datas);
        return BackendServer.Reply.json(answer);
    }

    /** GET csslcloud/api/vod/v2/play/mobilesdk: the video's play URL and length (s). */
    synchronized BackendServer.Reply ccPlayUrl(BackendServer.Request request) {
        JsonObject lesson = signed(request, false);
        JsonObject answer = new JsonObject();
        answer.addProperty("isValid", lesson != null && lesson.get("videoId").getAsString().equals(request.query.get("videoid")));
        if (answer.get("isValid").getAsBoolean()) {
            JsonObject video = new JsonObject();
            String url = host(request) + "csslcloud/replay/" + lesson.get("recordId").getAsString() + ".flv";
            video.addProperty("secureplayurl", url);
            video.addProperty("playurl", url);
            video.addProperty("duration", lesson.get("seconds").getAsString());
            JsonArray videos = new JsonArray();
            videos.add(video);
            answer.add("video", videos);
        }
        return BackendServer.Reply.json(answer);
    }

    /** GET csslcloud/api/view/replay/v2/info: the recorded chat, questions, answers and slide turns. */
    synchronized BackendServer.Reply ccMeta(BackendServer.Request request) {
        JsonObject lesson = signed(request, false);
        if (lesson == null) {
            return BackendServer.Reply.json(failure("签名校验失败"));
        }
        JsonObject meta = lesson.getAsJsonObject("meta").deepCopy();
        for (JsonElement page : meta.getAsJsonArray("pageChange")) {
            JsonObject object = page.getAsJsonObject();
            object.addProperty("url", host(request) + object.get("url").getAsString());
        }
        JsonObject datas = new JsonObject();
        datas.add("meta", meta);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("datas", datas);
        return BackendServer.Reply.json(answer);
    }

    /** GET csslcloud/replay/{recordId}.flv. */
    synchronized BackendServer.Reply video(BackendServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonObject lesson = name.endsWith(".flv") ? lessonOfRecord(name.substring(0, name.length() - 4)) : null;
        if (lesson == null) {
            return BackendServer.Reply.bytes(404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
        }
        return BackendServer.Reply.bytes("video/x-flv", flv(lesson.get("seconds").getAsLong() * 1000));
    }

    /** An FLV file with a video tag (one empty byte of data) each second, the last one at the length. */
    private static byte[] flv(long durationMs) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(new byte[] {'F', 'L', 'V', 1, 1, 0, 0, 0, 9, 0, 0, 0, 0});
        for (long time = 0; ; time = Math.min(time + 1000, durationMs)) {
            file.writeBytes(new byte[] {9, 0, 0, 1, (byte) (time >> 16), (byte) (time >> 8), (byte) time,
                    (byte) (time >> 24), 0, 0, 0, 0x17, 0, 0, 0, 12});
            if (time == durationMs) break;
        }
        return file.toByteArray();
    }
}
