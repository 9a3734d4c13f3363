/*
 * Stands in for the app servers' course services (CourseApiService), seed courses.json (teachers; courses, free when
 * discountPrice is "0", with their lessons: live lessons, recorded videos and tasks, timed from the server's start):
 * - course/v2/intro, teacher/course/list, course/lesson/list: a course's intro (userStatus 1 once the user is enrolled
 *   or has paid for it, Orders), its teachers and its lessons;
 * - apply/course {courseId, location}: enrols the user in a free course; course/system/calendar/list: the lessons of
 *   an enrolled course as calendar events (a reminder 10 minutes before); promte/get/sales/wx: the sales teacher;
 * - mycourse/camp/detail: the study page of an enrolled or paid course: each lesson's state from the clock (1 live,
 *   2 not started, 3 replay, 4 replay being made for 2 hours after the end, 5 recorded video) with where the user
 *   stands in a video (Vod), the practices before and after each lesson and the tasks with their states from what the
 *   user submitted;
 * - course/camp/exercise/paper?code=&type=&paperCode=: the practice page's questions (the seed's papers, by practice),
 *   with the answers so far of the user's unfinished attempt paperCode (the practice page's own path, chosen here);
 * - course/camp/exercise/answer/submit {code, type, answers, duration, finished, paperCode}: the practice page's
 *   answers, scored against that practice's paper; an attempt left before the end stays unfinished until it is
 *   submitted again by its paperCode; /course/camp/exercise/answer/conclusion,
 *   course/camp/exercise/record/list: a practice's result and the user's attempts; camp/exercise/correction
 *   {paperCode}: asks for a finished attempt to be corrected;
 * - assistant/{courseId}: the page of a course's add-the-teacher link (jumpPath, under the host of the request).
 * The user is the account whose current sign is in the header "token"; a request without one is refused.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Courses {

    private static final long MINUTE = 60_000L;
    /** A replay is being made for this long after a live lesson ends. */
    private static final long REPLAY_MAKING = 120 * MINUTE;
    private static final long REMINDER_BEFORE = 10 * MINUTE;

    private final Logins logins;
    private final Orders orders;
    private final Vod vod;
    private final JsonObject teachers;
    private final JsonArray courses;
    /** Each practice's questions {title, options, answer}, by "code/type". */
    private final JsonObject papers;
    private final JsonArray knowledges;
    /** The clock the seed's offsets count from. */
    private final long start = System.currentTimeMillis();
    /** Free courses each user has enrolled in. */
    private final Map<Integer, Set<String>> enrolments = new HashMap<>();
    /** Attempts by user, then by practice ("campCode/type"), in the order they were made. */
    private final Map<Integer, Map<String, List<JsonObject>>> attempts = new HashMap<>();
    private int nextPaper = 1;

    Courses(Logins logins, Orders orders, Vod vod, JsonObject seed) {
        this.logins = logins;
        this.orders = orders;
        this.vod = vod;
        this.teachers = seed.getAsJsonObject("teachers");
        this.courses = seed.getAsJsonArray("courses");
        this.papers = seed.getAsJsonObject("papers");
        this.knowledges = seed.getAsJsonArray("knowledges");
    }

    /** Whether this user has enrolled in (free) or paid for (Orders) the course. */
    synchronized boolean isEnrolled(int userId, String courseId) {
        return enrolments.getOrDefault(userId, Set.of()).contains(courseId) || orders.hasPaidCourse(userId, courseId);
    }

    /** Whether a live lesson of the course is the room liveId. */
    boolean hasLive(String courseId, String liveId) {
        JsonObject course = course(courseId);
        if (course == null) return false;
        for (JsonElement lesson : course.getAsJsonArray("lessons")) {
            if (lesson.getAsJsonObject().has("liveId") && liveId.equals(s(lesson.getAsJsonObject(), "liveId"))) return true;
        }
        return false;
    }

    /** A failure whose data the app reads as a Kotlin type with non-null members (Moshi): the least such object. */
    private static BackendServer.Reply fail(String code, String msg, String... members) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < members.length; i += 2) data.add(members[i], JsonParser.parseString(members[i + 1]));
        return BackendServer.Reply.fail(code, msg, data);
    }

    private Integer user(BackendServer.Request request) {
        return logins.accountIdOfSign(request.header("token"));
    }

    private JsonObject course(String id) {
        for (JsonElement course : courses) {
            if (course.getAsJsonObject().get("id").getAsString().equals(id)) return course.getAsJsonObject();
        }
        return null;
    }

    private static String s(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    /** A lesson's or a task's practice code: "L" or "T" and its id. */
    private static String codeOf(JsonObject lesson) {
        return ("task".equals(s(lesson, "kind")) ? "T" : "L") + s(lesson, "id");
    }

    /** The lesson or task of a practice code, or null. */
    private JsonObject lessonOf(String code) {
        for (JsonElement course : courses) {
            for (JsonElement lesson : course.getAsJsonObject().getAsJsonArray("lessons")) {
                if (codeOf(lesson.getAsJsonObject()).equals(code)) return lesson.getAsJsonObject();
            }
        }
        return null;
    }

    /** A practice's name: its lesson's, with before or after the lesson, or its task's. */
    private static String practiceName(JsonObject lesson, int type) {
        return s(lesson, "name") + (type == 0 ? " 课前预习" : type == 1 ? " 课后练习" : "");
    }

    /** A course's add-the-teacher link: the in-app browser on its page under the request's host, or "" without one. */
    private static String jumpPath(BackendServer.Request request, JsonObject course) {
        return s(course, "jumpPath").isEmpty() ? "" : "todoenword://app/web?url=" + URLEncoder.encode(
                "http://" + request.header("Host") + "/" + s(course, "jumpPath"), StandardCharsets.UTF_8);
    }

    private long at(JsonObject object, String offsetName) {
        return start + object.get(offsetName).getAsLong() * MINUTE;
    }

    private long lessonEnd(JsonObject lesson) {
        return at(lesson, "startOffsetMinutes") + lesson.get("durationMinutes").getAsLong() * MINUTE;
    }

    private JsonArray teachersOf(JsonObject owner, boolean brief) {
        JsonArray list = new JsonArray();
        for (JsonElement id : owner.getAsJsonArray("teachers")) {
            JsonObject seed = teachers.getAsJsonObject(id.getAsString());
            JsonObject teacher = new JsonObject();
            teacher.addProperty("id", id.getAsInt());
            teacher.add("name", seed.get("name"));
            if (brief) {
                teacher.add("headpicAlpha", seed.get("headPic"));
            } else {
                teacher.add("honour", seed.get("honour"));
                teacher.add("jumpPath", seed.get("jumpPath"));
                teacher.add("headPic", seed.get("headPic"));
            }
            list.add(teacher);
        }
        return list;
    }

    private static String teacherNames(JsonArray teachers) {
        List<String> names = new ArrayList<>();
        teachers.forEach(t -> names.add(t.getAsJsonObject().get("name").getAsString()));
        return String.join(" | ", names);
    }

    /** The names of a course's teachers (a course of courses.json). */
    String teacherNamesOf(JsonObject course) {
        return teacherNames(teachersOf(course, true));
    }

    /** GET course/v2/intro?id=: CourseIntroData. */
    synchronized BackendServer.Reply intro(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        JsonObject course = course(request.requireQuery("id"));
        if (course == null) return fail(BackendServer.NOT_FOUND, "课程不存在", "serverCurrentTime", String.valueOf(System.currentTimeMillis()));
        JsonObject intro = new JsonObject();
        for (String field : new String[] {"id", "courseTypeId", "discountPrice", "price", "goodsSynopsis", "introducePic",
                "lables", "name", "picBk", "timeShow", "showNum"}) {
            intro.add(field, course.get(field));
        }
        intro.addProperty("jumpPath", jumpPath(request, course));
        intro.addProperty("userStatus", user != null && isEnrolled(user, s(course, "id")) ? 1 : 0);
        JsonArray lessons = course.getAsJsonArray("lessons");
        intro.addProperty("startTime", at(lessons.get(0).getAsJsonObject(), "startOffsetMinutes"));
        long end = 0;
        for (JsonElement lesson : lessons) end = Math.max(end, lessonEnd(lesson.getAsJsonObject()));
        intro.addProperty("endTime", end);
        intro.addProperty("lessonCount", lessons.size());
        intro.addProperty("serverCurrentTime", System.currentTimeMillis());
        intro.addProperty("signUpEndTime", at(course, "signUpEndOffsetMinutes"));
        intro.addProperty("signUpDuration", course.get("signUpDurationMinutes").getAsLong() * MINUTE);
        return BackendServer.Reply.ok("ok", intro);
    }

    /** GET teacher/course/list?courseId=: TeacherList. */
    synchronized BackendServer.Reply teachers(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject course = course(request.requireQuery("courseId"));
        if (course == null) return fail(BackendServer.NOT_FOUND, "课程不存在");
        JsonObject list = new JsonObject();
        list.add("content", teachersOf(course, false));
        return BackendServer.Reply.ok("ok", list);
    }

    /** GET course/lesson/list?courseId=: CourseLessonList (LessonData; lessonType 2 is a task). */
    synchronized BackendServer.Reply lessons(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject course = course(request.requireQuery("courseId"));
        if (course == null) return fail(BackendServer.NOT_FOUND, "课程不存在");
        JsonArray content = new JsonArray();
        for (JsonElement element : course.getAsJsonArray("lessons")) {
            JsonObject lesson = element.getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("id", lesson.get("id"));
            data.addProperty("courseId", s(course, "id"));
            data.add("liveId", lesson.get("liveId"));
            data.add("classIsFree", lesson.get("free"));
            data.addProperty("classStartTime", at(lesson, "startOffsetMinutes"));
            data.addProperty("classEndTime", lessonEnd(lesson));
            data.add("className", lesson.get("name"));
            data.addProperty("lessonType", "task".equals(s(lesson, "kind")) ? 2 : 1);
            data.addProperty("living", state(lesson) == 1 ? 1 : 0);
            data.add("timeShow", course.get("timeShow"));
            data.add("teachers", teachersOf(lesson, true));
            content.add(data);
        }
        JsonObject list = new JsonObject();
        list.add("content", content);
        return BackendServer.Reply.ok("ok", list);
    }

    /** Body RegisterCourseParam {courseId, location}: EnrollCourseResult {jumpPath, jumpType}. */
    synchronized BackendServer.Reply enrol(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) return fail(BackendServer.UNAUTHORIZED, "请先登录");
        JsonObject course = course(BackendServer.Request.string(request.jsonBody(), "courseId"));
        if (course == null) return fail(BackendServer.NOT_FOUND, "课程不存在");
        if (!"0".equals(s(course, "discountPrice"))) return fail(BackendServer.BAD_REQUEST, "该课程需要购买");
        enrolments.computeIfAbsent(user, k -> new HashSet<>()).add(s(course, "id"));
        JsonObject result = new JsonObject();
        result.addProperty("jumpPath", jumpPath(request, course));
        result.addProperty("jumpType", 1);
        return BackendServer.Reply.ok("报名成功", result);
    }

    /** GET course/system/calendar/list?courseId=: CalendarLessonList of an enrolled course's lessons (not its tasks). */
    synchronized BackendServer.Reply calendar(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) return fail(BackendServer.UNAUTHORIZED, "请先登录", "total", "0", "content", "[]");
        JsonObject course = course(request.requireQuery("courseId"));
        if (course == null || !isEnrolled(user, s(course, "id"))) return fail(BackendServer.NOT_FOUND, "未报名该课程", "total", "0", "content", "[]");
        JsonArray content = new JsonArray();
        for (JsonElement element : course.getAsJsonArray("lessons")) {
            JsonObject lesson = element.getAsJsonObject();
            if (!"live".equals(s(lesson, "kind"))) continue;
            JsonObject event = new JsonObject();
            event.add("title", lesson.get("name"));
            event.addProperty("start", at(lesson, "startOffsetMinutes"));
            event.addProperty("end", lessonEnd(lesson));
            event.addProperty("jumpPath", "todoenword://app/course/detail?id=" + s(course, "id"));
            event.add("notes", course.get("name"));
            event.addProperty("relative", REMINDER_BEFORE);
            content.add(event);
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", content.size());
        list.add("content", content);
        return BackendServer.Reply.ok("ok", list);
    }

    /** GET promte/get/sales/wx?courseId=: SellWechat of the course's sales teacher. */
    synchronized BackendServer.Reply salesWeChat(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject course = course(request.requireQuery("courseId"));
        if (course == null) return fail(BackendServer.NOT_FOUND, "课程不存在");
        JsonObject wechat = new JsonObject();
        wechat.addProperty("wechat", "galdefen_" + s(course, "id"));
        wechat.addProperty("codeQr", "course/" + s(course, "id") + "/qr.png");
        return BackendServer.Reply.ok("ok", wechat);
    }

    /** GET assistant/{courseId}: the add-the-teacher page: the course's sales teacher's WeChat and its QR code. */
    BackendServer.Reply assistantPage(BackendServer.Request request) {
        JsonObject course = course(request.path.substring(request.path.lastIndexOf('/') + 1));
        if (course == null) return BackendServer.Reply.page(404, "<!DOCTYPE html><html><body><p>课程不存在</p></body></html>");
        return BackendServer.Reply.page(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>添加助教老师</title></head>"
                + "<body><h1>添加助教老师</h1><p>" + s(course, "name") + "：添加助教老师微信 galdefen_" + s(course, "id")
                + "，领取学习资料</p><p><img src=\"/image/course/" + s(course, "id") + "/qr.png\" width=\"160\"></p></body></html>");
    }

    /** 1 live, 2 not started, 3 replay, 4 replay being made, 5 recorded video; a task's practice is opened by its start. */
    private int state(JsonObject lesson) {
        if ("video".equals(s(lesson, "kind"))) return 5;
        long now = System.currentTimeMillis();
        long begin = at(lesson, "startOffsetMinutes");
        long end = lessonEnd(lesson);
        if (now < begin) return 2;
        if (now < end) return 1;
        return now < end + REPLAY_MAKING ? 4 : 3;
    }

    private List<JsonObject> attemptsOf(int user, String code, int type) {
        return attempts.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(code + "/" + type, k -> new ArrayList<>());
    }

    /** A practice's state on the study page: 1 not open, 2 to do, 3 done, 4 a correction asked for. */
    private JsonObject practice(int user, String code, int type, String name, long opens) {
        List<JsonObject> mine = attemptsOf(user, code, type);
        JsonObject task = new JsonObject();
        task.addProperty("code", code);
        task.addProperty("campCode", code);
        task.addProperty("name", name);
        task.addProperty("startTime", opens);
        task.addProperty("correctionEndTime", opens + 3 * 24 * 60 * MINUTE);
        task.addProperty("recordNumber", mine.size());
        task.addProperty("correctionPermissionTimes", type == 0 ? 0 : 1);
        boolean finished = mine.stream().anyMatch(a -> a.get("state").getAsInt() > 0);
        boolean corrected = mine.stream().anyMatch(a -> a.get("state").getAsInt() > 1);
        task.addProperty("state", System.currentTimeMillis() < opens ? 1 : corrected ? 4 : finished ? 3 : 2);
        return task;
    }

    /** GET mycourse/camp/detail?courseId=: CourseDetail of an enrolled or paid course. */
    synchronized BackendServer.Reply studyPage(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) return fail(BackendServer.UNAUTHORIZED, "请先登录", "content", "[]", "courseState", "0", "timeShow", "0", "lessonNum", "0");
        JsonObject course = course(request.requireQuery("courseId"));
        if (course == null || !isEnrolled(user, s(course, "id"))) return fail(BackendServer.NOT_FOUND, "未报名该课程", "content", "[]", "courseState", "0", "timeShow", "0", "lessonNum", "0");
        JsonArray content = new JsonArray();
        JsonObject recommend = new JsonObject();
        Integer lastLearned = null;
        int lessonCount = 0;
        for (JsonElement element : course.getAsJsonArray("lessons")) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject wrapper = new JsonObject();
            String code = codeOf(seed);
            if ("task".equals(s(seed, "kind"))) {
                JsonObject task = practice(user, code, 2, s(seed, "name"), at(seed, "startOffsetMinutes"));
                wrapper.addProperty("type", 2);
                wrapper.add("task", task);
                if (!recommend.has("type") && task.get("state").getAsInt() == 2) {
                    recommend.addProperty("type", 3);
                    recommend.add("task", task);
                }
            } else {
                lessonCount++;
                int state = state(seed);
                Long position = vod.progressOf(user, s(seed, "id"));
                JsonObject lesson = new JsonObject();
                lesson.addProperty("campCode", code);
                lesson.add("lessonId", seed.get("id"));
                lesson.add("lessonName", seed.get("name"));
                lesson.addProperty("lessonStartTime", at(seed, "startOffsetMinutes"));
                lesson.addProperty("lessonState", state);
                lesson.add("timeShow", course.get("timeShow"));
                lesson.add("liveId", seed.get("liveId"));
                lesson.add("practiceBefore", practice(user, code, 0, practiceName(seed, 0), at(seed, "startOffsetMinutes") - 24 * 60 * MINUTE));
                lesson.add("practiceAfter", practice(user, code, 1, practiceName(seed, 1), lessonEnd(seed)));
                lesson.addProperty("studyLast", position != null ? 1 : 0);
                lesson.addProperty("teacherName", teacherNames(teachersOf(seed, true)));
                lesson.addProperty("viewNode", position == null ? 0 : position.intValue());
                if (position != null) lastLearned = seed.get("id").getAsInt();
                wrapper.addProperty("type", 1);
                wrapper.add("lesson", lesson);
                // the card: a lesson on now, else the first one that can be watched
                if (state == 1 || (!recommend.has("type") && (state == 3 || state == 5))) {
                    recommend.addProperty("type", 2);
                    recommend.add("lesson", lesson);
                    recommend.remove("task");
                }
            }
            content.add(wrapper);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("lessonCareId", lastLearned);
        detail.add("courseJumpPath", course.get("courseJumpPath"));
        detail.add("content", content);
        detail.add("courseName", course.get("name"));
        detail.addProperty("courseState", 1);
        detail.add("timeShow", course.get("timeShow"));
        detail.addProperty("courseTime", "共" + lessonCount + "节直播/视频课");
        detail.addProperty("jumpPath", jumpPath(request, course));
        detail.addProperty("lessonNum", lessonCount);
        if (recommend.has("type")) detail.add("recommend", recommend);
        if (course.get("assistant").getAsBoolean()) {
            JsonObject jump = new JsonObject();
            jump.addProperty("buttonName", "添加");
            jump.addProperty("path", jumpPath(request, course));
            jump.addProperty("title", "添加助教老师，领取学习资料");
            detail.add("assistantJump", jump);
        }
        return BackendServer.Reply.ok("ok", detail);
    }

    /** This user's unfinished attempt of a practice with this paperCode, or null. */
    private JsonObject unfinished(int user, String code, int type, String paperCode) {
        for (JsonObject attempt : attemptsOf(user, code, type)) {
            if (s(attempt, "paperCode").equals(paperCode) && attempt.get("state").getAsInt() == 0) return attempt;
        }
        return null;
    }

    /**
     * GET course/camp/exercise/paper?code=&type=&paperCode=: the practice page's paper {name, questions [{title,
     * options}], answers}, answers being those of the user's unfinished attempt paperCode so far (else none).
     */
    synchronized BackendServer.Reply paper(BackendServer.Request request) throws BackendServer.BadRequest {
        String code = request.requireQuery("code");
        int type = request.requireIntQuery("type");
        JsonObject lesson = lessonOf(code);
        JsonArray questions = papers.getAsJsonArray(code + "/" + type);
        if (lesson == null || questions == null) return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "练习不存在");
        JsonArray shown = new JsonArray();
        for (JsonElement question : questions) {
            JsonObject copy = question.getAsJsonObject().deepCopy();
            copy.remove("answer");
            shown.add(copy);
        }
        Integer user = user(request);
        JsonObject attempt = user == null ? null : unfinished(user, code, type, request.query.get("paperCode"));
        JsonObject paper = new JsonObject();
        paper.addProperty("name", practiceName(lesson, type));
        paper.add("questions", shown);
        paper.add("answers", attempt != null ? attempt.get("answers") : new JsonArray());
        return BackendServer.Reply.ok("ok", paper);
    }

    /**
     * Body {code, type, answers: ["A", ...], duration (ms), finished, paperCode}: an attempt, scored against the
     * practice's paper (a missing answer is wrong): the user's unfinished attempt paperCode goes on, else a new one
     * starts. Answers the attempt's paperCode.
     */
    synchronized BackendServer.Reply submit(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        JsonObject body = request.jsonBody();
        String code = BackendServer.Request.string(body, "code");
        if (code == null || !body.has("type") || !body.has("answers")) throw new BackendServer.BadRequest("code, type and answers are required");
        int type = body.get("type").getAsInt();
        JsonArray paper = papers.getAsJsonArray(code + "/" + type);
        if (paper == null) return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "练习不存在");
        JsonArray answers = body.getAsJsonArray("answers");
        int right = 0;
        JsonArray results = new JsonArray();
        for (int i = 0; i < paper.size(); i++) {
            boolean ok = i < answers.size() && s(paper.get(i).getAsJsonObject(), "answer").equals(answers.get(i).getAsString());
            if (ok) right++;
            results.add(ok ? 1 : 0);
        }
        JsonObject attempt = unfinished(user, code, type, BackendServer.Request.string(body, "paperCode"));
        if (attempt == null) {
            attempt = new JsonObject();
            attempt.addProperty("paperCode", "P" + nextPaper++);
            attempt.addProperty("startTime", System.currentTimeMillis());
            attempt.addProperty("duration", 0L);
            attemptsOf(user, code, type).add(attempt);
        }
        attempt.addProperty("duration", attempt.get("duration").getAsLong() + (body.has("duration") ? body.get("duration").getAsLong() : 0L));
        attempt.add("answers", answers);
        attempt.addProperty("rightCount", right);
        attempt.addProperty("rightPercent", right * 100 / paper.size());
        attempt.add("results", results);
        attempt.addProperty("state", !body.has("finished") || body.get("finished").getAsBoolean() ? 1 : 0);
        return BackendServer.Reply.ok("ok", attempt.get("paperCode"));
    }

    /** GET conclusion?code=&type=&paperCode=: PracticeResult of that attempt, or of the last finished one. */
    synchronized BackendServer.Reply result(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) return fail(BackendServer.UNAUTHORIZED, "请先登录", "campCode", "\"\"", "campName", "\"\"", "code", "\"\"", "duration", "0", "rightRate", "0", "rightCount", "0", "objectiveCount", "0");
        String code = request.requireQuery("code");
        int type = request.requireIntQuery("type");
        String paperCode = request.query.getOrDefault("paperCode", "");
        JsonObject attempt = null;
        for (JsonObject candidate : attemptsOf(user, code, type)) {
            if (paperCode.isEmpty() ? candidate.get("state").getAsInt() > 0 : s(candidate, "paperCode").equals(paperCode)) attempt = candidate;
        }
        if (attempt == null) return fail(BackendServer.NOT_FOUND, "还没有作答记录", "campCode", "\"\"", "campName", "\"\"", "code", "\"\"", "duration", "0", "rightRate", "0", "rightCount", "0", "objectiveCount", "0");
        JsonArray exercises = new JsonArray();
        JsonArray all = new JsonArray();
        JsonArray weak = new JsonArray();
        JsonArray results = attempt.getAsJsonArray("results");
        for (int i = 0; i < results.size(); i++) {
            JsonObject exercise = new JsonObject();
            exercise.addProperty("subjectIndex", i);
            exercise.addProperty("serialIndex", i + 1);
            exercise.add("result", results.get(i));
            exercise.addProperty("resultCode", "Q" + (i + 1));
            exercises.add(exercise);
            JsonObject knowledge = new JsonObject();
            knowledge.addProperty("code", "K" + (i + 1));
            knowledge.add("title", knowledges.get(i % knowledges.size()));
            all.add(knowledge);
            if (results.get(i).getAsInt() == 0) weak.add(knowledge);
        }
        boolean mayCorrect = type != 0;
        int asked = (int) attemptsOf(user, code, type).stream().filter(a -> a.get("state").getAsInt() > 1).count();
        JsonObject result = new JsonObject();
        JsonObject lesson = lessonOf(code);
        result.addProperty("campCode", code);
        result.addProperty("campName", lesson != null ? s(lesson, "name") : code);
        result.add("code", attempt.get("paperCode"));
        result.add("duration", attempt.get("duration"));
        result.add("execises", exercises);
        result.add("knowledges", all);
        result.add("rightRate", attempt.get("rightPercent"));
        result.add("rightCount", attempt.get("rightCount"));
        result.addProperty("objectiveCount", results.size());
        result.add("weakKnowledges", weak);
        result.add("finishedTime", attempt.get("startTime"));
        result.addProperty("state", !mayCorrect ? 0 : attempt.get("state").getAsInt() > 1 ? 2 : 1);
        result.add("correctionExecises", new JsonArray());
        result.addProperty("correctionPermission", mayCorrect ? 1 : 0);
        result.addProperty("applyedTimes", asked);
        result.add("comment", null);
        return BackendServer.Reply.ok("ok", result);
    }

    /** GET course/camp/exercise/record/list?campCode=&exerciseType=: PracticeRecord (RecordData state 0 unfinished, 1 done, 2 awaiting correction). */
    synchronized BackendServer.Reply records(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) return fail(BackendServer.UNAUTHORIZED, "请先登录");
        String code = request.requireQuery("campCode");
        List<JsonObject> mine = attemptsOf(user, code, request.requireIntQuery("exerciseType"));
        JsonObject lesson = lessonOf(code);
        String name = lesson != null ? practiceName(lesson, request.requireIntQuery("exerciseType")) : code;
        JsonArray content = new JsonArray();
        long total = 0;
        for (JsonObject attempt : mine) {
            JsonObject record = new JsonObject();
            record.addProperty("name", name + " 第" + (content.size() + 1) + "次练习");
            record.add("paperCode", attempt.get("paperCode"));
            record.addProperty("finishPercent", attempt.get("state").getAsInt() > 0 ? 100 : 0);
            record.add("startTime", attempt.get("startTime"));
            record.add("duration", attempt.get("duration"));
            record.add("rightPercent", attempt.get("rightPercent"));
            record.add("state", attempt.get("state"));
            total += attempt.get("duration").getAsLong();
            content.add(record);
        }
        JsonObject record = new JsonObject();
        record.addProperty("times", mine.size());
        record.addProperty("totalDuration", total);
        record.addProperty("exerciseType", request.requireIntQuery("exerciseType"));
        record.addProperty("lessonName", lesson != null ? s(lesson, "name") : code);
        record.add("content", content);
        return BackendServer.Reply.ok("ok", record);
    }

    /** Body PaperCodeParam {paperCode}: a finished attempt of this user now awaits correction. */
    synchronized BackendServer.Reply correction(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) return fail(BackendServer.UNAUTHORIZED, "请先登录");
        String paperCode = BackendServer.Request.string(request.jsonBody(), "paperCode");
        for (List<JsonObject> list : attempts.getOrDefault(user, Map.of()).values()) {
            for (JsonObject attempt : list) {
                if (s(attempt, "paperCode").equals(paperCode) && attempt.get("state").getAsInt() == 1) {
                    attempt.addProperty("state", 2);
                    return BackendServer.Reply.ok("已申请批改", new JsonPrimitive(paperCode));
                }
            }
        }
        return fail(BackendServer.NOT_FOUND, "没有可以批改的练习");
    }
}
