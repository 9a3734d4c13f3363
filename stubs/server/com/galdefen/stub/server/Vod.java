/*
 * Stands in for the app servers' recorded-course video (VOD) services, seed vod.json (courses, their lessons with the
 * length of each lesson's video, and the sales teacher's WeChat):
 * - live/all/roomREC {courseid, userid}: the course's playlist (VodAllDetail), each lesson's videourl on this server;
 * - live/roomREC {courseid, id, userid}: one lesson (VodDetail) for a user who has paid for the course (a paid course
 *   order, Orders), else the code A00030;
 * - crm/add/sales/wx {courseId, actionId}: the course's sales teacher (SalesWeChat {codeQr, wechat});
 * - vod/video/{lessonId}.mp4: the lesson's video, a tiny MP4 made here (its movie header gives the seed's length; it
 *   holds no tracks);
 * - /mycor/view_schedule/alpha {userid, courseid, lessonId, viewNode}: where the user stands in a lesson;
 * - view/video/play/report (ReportStudyApiService): the watched spans of a lesson;
 * - dot/userlist, dot/add, dot/remove: the teacher's points of a lesson (seed) and each user's own (a picture URL and
 *   a remark at a time);
 * - dot/view/report, dot/learn/view: the spans that each user watched, and the teacher's points of a lesson with the
 *   share of users who watched each of them (viewingRate, "0.50" for half of them);
 * - contact/video/task/list {userId, lessonId}: the lesson's exercises (VodHttpResult<VodInteractData>, pushTime in
 *   seconds, status from the user's submissions: 0 none, 1 none finished, 2 finished);
 * - contact/video/task/submit {code (the exercise's pushConfigNumber), lessonId, answers, duration, finished}: the
 *   practice page's answers to an exercise (the page's own path, chosen here);
 * - resource/video?lessonId=, vod/questions/{lessonId}: the lesson's timed questions (pushTime and intervalTime in ms);
 * - live/interaction/feedback/issue: a user's answer to a timed question, kept with whether it was right.
 * The replays' lessons (replays.json, by id) have points and timed questions here too; an answer to one has lesson type 2.
 * The user is the account whose current sign is in the header "token"; a request without one is refused.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Vod {

    static final String NO_PERMISSION = "A00030";

    private final Logins logins;
    private final Orders orders;
    private final JsonObject courses;
    /** Watched spans "start-end" (ms) by user, then by lesson id, in the order they were reported. */
    private final Map<Integer, Map<String, List<String>>> spans = new HashMap<>();
    /** Saved positions (ms) by user, then by lesson id. */
    private final Map<Integer, Map<String, Long>> progress = new HashMap<>();
    /** Each user's own points (VideoPointList.Point plus lessonId), in the order they were added. */
    private final Map<Integer, List<JsonObject>> points = new HashMap<>();
    private int nextPointCode = 1;
    /** Watched spans [start, end] (ms) that dot/view/report sent, by lesson id, then by user. */
    private final Map<String, Map<String, List<long[]>>> learnSpans = new HashMap<>();
    /** Answers to timed questions (QuestionResultForm plus userId and right), in the order they came. */
    private final List<JsonObject> answers = new ArrayList<>();
    /** Exercise states (1 submitted unfinished, 2 finished) by user, then by "lessonId/pushConfigNumber". */
    private final Map<Integer, Map<String, Integer>> exerciseStates = new HashMap<>();

    /** The replays' lessons by id. */
    private final JsonObject replayLessons;

    Vod(Logins logins, Orders orders, JsonObject seed, JsonObject replayLessons) {
        this.logins = logins;
        this.orders = orders;
        this.courses = seed.getAsJsonObject("courses");
        this.replayLessons = replayLessons;
    }

    private Integer user(BackendServer.Request request) {
        return logins.accountIdOfSign(request.header("token"));
    }

    private JsonObject course(String courseId) {
        return courseId != null && courses.has(courseId) ? courses.getAsJsonObject(courseId) : null;
    }

    private static JsonObject lesson(JsonObject course, String lessonId) {
        for (JsonElement lesson : course.getAsJsonArray("lessons")) {
            if (lesson.getAsJsonObject().get("lessonId").getAsString().equals(lessonId)) return lesson.getAsJsonObject();
        }
        return null;
    }

    private static String videoUrl(BackendServer.Request request, JsonObject lesson) {
        return "http://" + request.header("Host") + "/vod/video/" + lesson.get("lessonId").getAsString() + ".mp4";
    }

    /** Body VodDetailRequestBody {courseid, userid}; answers List<VodAllDetail>. */
    synchronized BackendServer.Reply playlist(BackendServer.Request request) throws BackendServer.BadRequest {
        if (user(request) == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        JsonObject course = course(BackendServer.Request.string(request.jsonBody(), "courseid"));
        if (course == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课程不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : course.getAsJsonArray("lessons")) {
            JsonObject lesson = element.getAsJsonObject();
            JsonObject detail = new JsonObject();
            detail.addProperty("courseCategoryDesc", course.get("courseCategoryDesc").getAsString());
            detail.addProperty("courseName", course.get("courseName").getAsString());
            detail.addProperty("courseTypeId", course.get("courseTypeId").getAsInt());
            detail.addProperty("lessonName", lesson.get("lessonName").getAsString());
            detail.addProperty("lessonId", lesson.get("lessonId").getAsString());
            detail.addProperty("videourl", videoUrl(request, lesson));
            list.add(detail);
        }
        return BackendServer.Reply.ok("success", list);
    }

    /** Body VodParams {courseid, id (the lesson), userid}; answers VodDetail, or A00030 to a user who hasn't paid. */
    synchronized BackendServer.Reply lessonDetail(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        JsonObject body = request.jsonBody();
        String courseId = BackendServer.Request.string(body, "courseid");
        JsonObject course = course(courseId);
        JsonObject lesson = course == null ? null : lesson(course, BackendServer.Request.string(body, "id"));
        if (lesson == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课节不存在");
        }
        if (!orders.hasPaidCourse(user, courseId)) {
            // the app reads data as a VodDetail that can't be null: an empty one
            JsonObject none = new JsonObject();
            none.addProperty("videourl", "");
            return BackendServer.Reply.fail(NO_PERMISSION, "您还没有购买该课程", none);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("videourl", videoUrl(request, lesson));
        detail.addProperty("courseId", courseId);
        detail.addProperty("courseName", course.get("courseName").getAsString());
        detail.addProperty("lessonid", lesson.get("lessonId").getAsString());
        detail.addProperty("lessonName", lesson.get("lessonName").getAsString());
        detail.addProperty("courseTypeId", course.get("courseTypeId").getAsString());
        detail.addProperty("courseCategoryDesc", course.get("courseCategoryDesc").getAsString());
        return BackendServer.Reply.ok("success", detail);
    }

    /** Body SalesParams {courseId, actionId}; answers SalesWeChat {codeQr, wechat}. */
    synchronized BackendServer.Reply salesWeChat(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject course = course(BackendServer.Request.string(request.jsonBody(), "courseId"));
        if (course == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课程不存在");
        }
        JsonObject sales = course.getAsJsonObject("sales");
        JsonObject answer = new JsonObject();
        answer.addProperty("codeQr", "http://" + request.header("Host") + "/" + sales.get("codeQr").getAsString());
        answer.addProperty("wechat", sales.get("wechat").getAsString());
        return BackendServer.Reply.ok("success", answer);
    }

    /** GET vod/video/{lessonId}.mp4. */
    synchronized BackendServer.Reply video(BackendServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        for (String courseId : courses.keySet()) {
            JsonObject lesson = lesson(courses.getAsJsonObject(courseId), name.replace(".mp4", ""));
            if (lesson != null && name.endsWith(".mp4")) {
                return BackendServer.Reply.bytes("video/mp4", mp4(lesson.get("seconds").getAsInt() * 1000L));
            }
        }
        return BackendServer.Reply.bytes(404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
    }

    /** An MP4 file with its type box and a movie header of this length (timescale 1000): "ftyp", "moov/mvhd". */
    private static byte[] mp4(long durationMs) {
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0); // version 0, no flags
        mvhd.putInt(0).putInt(0).putInt(1000).putInt((int) durationMs); // created, modified, timescale, duration
        mvhd.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]); // rate 1.0, volume 1.0, reserved
        for (int value : new int[] {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) mvhd.putInt(value); // matrix
        mvhd.put(new byte[24]).putInt(1); // pre-defined, next track id
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        ByteBuffer ftyp = ByteBuffer.allocate(20).putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII));
        file.writeBytes(ftyp.array());
        file.writeBytes(ByteBuffer.allocate(8).putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII)).array());
        file.writeBytes(mvhd.array());
        return file.toByteArray();
    }

    /** Body LessonProgressParams {userid, courseid, lessonId, viewNode (ms)}. */
    synchronized BackendServer.Reply saveProgress(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        JsonObject body = request.jsonBody();
        String lessonId = BackendServer.Request.string(body, "lessonId");
        String viewNode = BackendServer.Request.string(body, "viewNode");
        if (lessonId == null || viewNode == null || !viewNode.matches("\\d+")) {
            throw new BackendServer.BadRequest("lessonId and viewNode are required");
        }
        progress.computeIfAbsent(user, u -> new HashMap<>()).put(lessonId, Long.parseLong(viewNode));
        return BackendServer.Reply.ok("success", new JsonPrimitive("ok"));
    }

    synchronized Long progressOf(int userId, String lessonId) {
        return progress.getOrDefault(userId, Map.of()).get(lessonId);
    }

    private JsonObject lessonOf(String lessonId) {
        for (String courseId : courses.keySet()) {
            JsonObject lesson = lesson(courses.getAsJsonObject(courseId), lessonId);
            if (lesson != null) return lesson;
        }
        return replayLessons.has(lessonId) ? replayLessons.getAsJsonObject(lessonId) : null;
    }

    /** GET dot/userlist?courseId&lessonId&roleCategory (1 = the teacher's, 0 = the user's own); VideoPointList. */
    synchronized BackendServer.Reply userPoints(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        String lessonId = request.requireQuery("lessonId");
        JsonObject lesson = lessonOf(lessonId);
        if (lesson == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课节不存在");
        }
        JsonArray content = new JsonArray();
        if ("1".equals(request.requireQuery("roleCategory"))) {
            for (JsonElement point : lesson.getAsJsonArray("teacherPoints")) {
                JsonObject copy = point.getAsJsonObject().deepCopy();
                copy.addProperty("picUrl", "");
                content.add(copy);
            }
        } else {
            for (JsonObject point : points.getOrDefault(user, List.of())) {
                if (point.get("lessonId").getAsString().equals(lessonId)) content.add(point);
            }
        }
        JsonObject list = new JsonObject();
        list.add("content", content);
        return BackendServer.Reply.ok("success", list);
    }

    /** Body VideoPointForm {courseId, lessonId, dotTime, picUrl, remark}. */
    synchronized BackendServer.Reply addPoint(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        JsonObject form = request.jsonBody();
        String lessonId = BackendServer.Request.string(form, "lessonId");
        String dotTime = BackendServer.Request.string(form, "dotTime");
        String remark = BackendServer.Request.string(form, "remark");
        if (lessonOf(lessonId) == null || dotTime == null || !dotTime.matches("\\d+") || remark == null || remark.isEmpty()) {
            throw new BackendServer.BadRequest("a lesson, dotTime and remark are required");
        }
        JsonObject point = new JsonObject();
        point.addProperty("code", "P" + nextPointCode++);
        point.addProperty("dotTime", Long.parseLong(dotTime));
        point.addProperty("picUrl", BackendServer.Request.string(form, "picUrl"));
        point.addProperty("remark", remark);
        point.addProperty("lessonId", lessonId);
        points.computeIfAbsent(user, u -> new ArrayList<>()).add(point);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", point.get("code").getAsString());
        return BackendServer.Reply.ok("success", answer);
    }

    /** Body VideoPointCode {code}: removes one of the user's own points. */
    synchronized BackendServer.Reply removePoint(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        String code = BackendServer.Request.string(request.jsonBody(), "code");
        boolean removed = points.getOrDefault(user, new ArrayList<>()).removeIf(p -> p.get("code").getAsString().equals(code));
        return removed ? BackendServer.Reply.ok("success", new JsonObject())
                : BackendServer.Reply.fail(BackendServer.NOT_FOUND, "标记不存在");
    }

    /** Body progressBody {playDetail: "start-end,...", courseId, lessonId, userCode}. */
    synchronized BackendServer.Reply reportLearnLog(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        JsonObject body = request.jsonBody();
        String lessonId = BackendServer.Request.string(body, "lessonId");
        String playDetail = BackendServer.Request.string(body, "playDetail");
        if (lessonId == null || playDetail == null || !playDetail.matches("(\\d+-\\d+(,\\d+-\\d+)*)?")) {
            throw new BackendServer.BadRequest("lessonId and playDetail (start-end,...) are required");
        }
        List<long[]> spans = learnSpans.computeIfAbsent(lessonId, l -> new HashMap<>())
                .computeIfAbsent(String.valueOf(user), u -> new ArrayList<>());
        for (String span : playDetail.isEmpty() ? new String[0] : playDetail.split(",")) {
            String[] ends = span.split("-");
            spans.add(new long[] {Long.parseLong(ends[0]), Long.parseLong(ends[1])});
        }
        return BackendServer.Reply.ok("success", null);
    }

    /** GET dot/learn/view?courseId&lessonId&playLength&roleCategory; NewVideoPointList of the teacher's points. */
    synchronized BackendServer.Reply learnView(BackendServer.Request request) throws BackendServer.BadRequest {
        if (user(request) == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        String lessonId = request.requireQuery("lessonId");
        JsonObject lesson = lessonOf(lessonId);
        if (lesson == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课节不存在");
        }
        Map<String, List<long[]>> byUser = learnSpans.getOrDefault(lessonId, Map.of());
        JsonArray content = new JsonArray();
        for (JsonElement element : lesson.getAsJsonArray("teacherPoints")) {
            JsonObject point = element.getAsJsonObject().deepCopy();
            long time = point.get("dotTime").getAsLong();
            long watched = byUser.values().stream()
                    .filter(spans -> spans.stream().anyMatch(span -> span[0] <= time && time <= span[1])).count();
            point.addProperty("picUrl", "");
            point.addProperty("viewingRate", String.format(java.util.Locale.US, "%.2f", byUser.isEmpty() ? 0.0 : (double) watched / byUser.size()));
            content.add(point);
        }
        JsonObject list = new JsonObject();
        list.add("content", content);
        return BackendServer.Reply.ok("success", list);
    }

    /** Body VodInteractRequestBody {userId, lessonId}; answers VodHttpResult {data: VodInteractData {total, content}}. */
    synchronized BackendServer.Reply exercises(BackendServer.Request request) throws BackendServer.BadRequest {
        String lessonId = BackendServer.Request.string(request.jsonBody(), "lessonId");
        JsonObject lesson = lessonOf(lessonId);
        Map<String, Integer> states = exerciseStates.getOrDefault(user(request), Map.of());
        JsonArray content = new JsonArray();
        if (lesson != null) {
            for (JsonElement element : lesson.getAsJsonArray("exercises")) {
                JsonObject exercise = element.getAsJsonObject().deepCopy();
                exercise.addProperty("lessonId", lessonId);
                exercise.addProperty("status", states.getOrDefault(lessonId + "/" + exercise.get("pushConfigNumber").getAsString(), 0));
                content.add(exercise);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", content.size());
        data.add("content", content);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return BackendServer.Reply.json(answer);
    }

    /** Body {code (pushConfigNumber), lessonId, answers, duration, finished}: an exercise of the lesson done, or left unfinished. */
    synchronized BackendServer.Reply submitExercise(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        JsonObject body = request.jsonBody();
        String lessonId = BackendServer.Request.string(body, "lessonId");
        String code = BackendServer.Request.string(body, "code");
        JsonObject lesson = lessonOf(lessonId);
        boolean known = false;
        for (JsonElement exercise : lesson == null ? new JsonArray() : lesson.getAsJsonArray("exercises")) {
            known |= exercise.getAsJsonObject().get("pushConfigNumber").getAsString().equals(code);
        }
        if (!known) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "练习不存在");
        }
        int state = !body.has("finished") || body.get("finished").getAsBoolean() ? 2 : 1;
        exerciseStates.computeIfAbsent(user, u -> new HashMap<>()).merge(lessonId + "/" + code, state, Math::max);
        return BackendServer.Reply.ok("success", new JsonPrimitive(state));
    }

    /** GET resource/video?lessonId=; VodCourseResource {questionUrl}, on this server. */
    synchronized BackendServer.Reply resource(BackendServer.Request request) throws BackendServer.BadRequest {
        String lessonId = request.requireQuery("lessonId");
        if (lessonOf(lessonId) == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课节不存在");
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("questionUrl", "http://" + request.header("Host") + "/vod/questions/" + lessonId);
        return BackendServer.Reply.ok("success", resource);
    }

    /** GET vod/questions/{lessonId}; QuestionList {content}. */
    synchronized BackendServer.Reply questions(BackendServer.Request request) {
        JsonObject lesson = lessonOf(request.path.substring(request.path.lastIndexOf('/') + 1));
        if (lesson == null) {
            return BackendServer.Reply.fail(404, BackendServer.NOT_FOUND, "课节不存在");
        }
        JsonObject list = new JsonObject();
        list.add("content", lesson.getAsJsonArray("questions"));
        return BackendServer.Reply.ok("success", list);
    }

    /** Body QuestionResultForm {pushCode, contentCode, feedbackContent, lessonType (2: a replay's question, 3: a recorded lesson's)}. */
    synchronized BackendServer.Reply answer(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        JsonObject form = request.jsonBody();
        String contentCode = BackendServer.Request.string(form, "contentCode");
        JsonObject question = null;
        List<JsonElement> lessons = new ArrayList<>();
        if ("2".equals(BackendServer.Request.string(form, "lessonType"))) {
            for (String lessonId : replayLessons.keySet()) lessons.add(replayLessons.get(lessonId));
        } else {
            for (String courseId : courses.keySet()) courses.getAsJsonObject(courseId).getAsJsonArray("lessons").forEach(lessons::add);
        }
        for (JsonElement lesson : lessons) {
            for (JsonElement q : lesson.getAsJsonObject().getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("code").getAsString().equals(contentCode)) question = q.getAsJsonObject();
            }
        }
        if (question == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "题目不存在");
        }
        JsonObject kept = form.deepCopy();
        kept.addProperty("userId", user);
        kept.addProperty("right", question.get("answer").getAsString().equals(BackendServer.Request.string(form, "feedbackContent")));
        answers.add(kept);
        return BackendServer.Reply.ok("success", new JsonPrimitive(kept.get("right").getAsBoolean()));
    }

    synchronized List<JsonObject> answersOf(int userId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject answer : answers) if (answer.get("userId").getAsInt() == userId) result.add(answer);
        return result;
    }

    synchronized List<JsonObject> pointsOf(int userId) {
        return new ArrayList<>(points.getOrDefault(userId, List.of()));
    }

    /** Body ReportStudyParams {courseId, lessonId, liveId?, videoTotalLength, playDetail: "a-b,c-d", userId}. */
    synchronized BackendServer.Reply reportStudyTime(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        JsonObject body = request.jsonBody();
        String lessonId = BackendServer.Request.string(body, "lessonId");
        String playDetail = BackendServer.Request.string(body, "playDetail");
        if (lessonId == null || playDetail == null || !playDetail.matches("\\d+-\\d+(,\\d+-\\d+)*")) {
            throw new BackendServer.BadRequest("lessonId and playDetail (start-end,...) are required");
        }
        List<String> lessonSpans = spans.computeIfAbsent(user, u -> new HashMap<>())
                .computeIfAbsent(lessonId, l -> new ArrayList<>());
        for (String span : playDetail.split(",")) {
            lessonSpans.add(span);
        }
        return BackendServer.Reply.ok("success", null);
    }

    synchronized List<String> spansOf(int userId, String lessonId) {
        return new ArrayList<>(spans.getOrDefault(userId, Map.of()).getOrDefault(lessonId, List.of()));
    }
}
