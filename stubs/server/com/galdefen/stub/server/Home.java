/*
 * Stands in for the app servers' home services: the home page (home/index: what to learn and the recommended courses,
 * carousel/picture/config/app/list: the banner), the signed-in user's courses and their live lessons (mycor/show/gamma,
 * course/lesson/day/list: today's lessons, redDot/myRedDotId/{userId}: the live badge), the full-screen ads
 * (splash/list), the app's latest version and its download (app/version/latest, app/download/*), the device reports
 * (promote/device/submit) and the pictures that all of these name (image/*, a solid picture made for each path).
 * Seed: home.json; the lessons are the rooms of live_rooms.json (start and end as minutes from now), the courses those
 * of courses.json. A user's courses are those that the user has enrolled in for free or paid for (Courses). The
 * pictures are named by full addresses under the host that the request came to.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

final class Home {

    private final Logins logins;
    private final Courses courseService;
    private final JsonObject seed;
    private final JsonArray rooms;
    private final JsonArray courses;
    private final List<JsonObject> deviceReports = new ArrayList<>();

    Home(Logins logins, Courses courseService, JsonObject seed, JsonArray rooms, JsonArray courses) {
        this.logins = logins;
        this.courseService = courseService;
        this.seed = seed;
        this.rooms = rooms;
        this.courses = courses;
    }

    /** HomeEntity: what to learn and the recommended courses; the banner comes from its own endpoint. */
    BackendServer.Reply index(BackendServer.Request request) {
        JsonObject home = new JsonObject();
        home.add("learn", seed.get("learn").deepCopy());
        home.add("course", seed.get("courses").deepCopy());
        home.add("banner", null);
        return BackendServer.Reply.ok("成功", home);
    }

    /** HomeSlideshowBannerData: the banner's pictures with where each leads. */
    BackendServer.Reply banners(BackendServer.Request request) {
        JsonArray banners = seed.getAsJsonArray("banners").deepCopy();
        banners.forEach(banner -> banner.getAsJsonObject().addProperty("picUrl",
                imageUrl(request, banner.getAsJsonObject().get("picUrl").getAsString())));
        JsonObject data = new JsonObject();
        data.add("content", banners);
        return BackendServer.Reply.ok("成功", data);
    }

    /** TodayLessonList: the live lessons of the user's courses that start in [startTime, endTime) or are on now. */
    synchronized BackendServer.Reply todaysLessons(BackendServer.Request request) throws BackendServer.BadRequest {
        long from = Long.parseLong(request.requireQuery("startTime"));
        long to = Long.parseLong(request.requireQuery("endTime"));
        Integer user = userOf(request);
        JsonArray content = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject room : roomsOf(user)) {
            long start = now + room.get("startOffsetMinutes").getAsLong() * 60_000;
            if (!(start >= from && start < to) && !room.get("playing").getAsBoolean()) {
                continue;
            }
            JsonObject lesson = new JsonObject();
            lesson.addProperty("lessonId", room.get("liveId").getAsInt());
            lesson.addProperty("liveId", room.get("liveId").getAsInt());
            lesson.addProperty("lessonName", room.get("classname").getAsString());
            lesson.addProperty("lessonStartTime", start);
            lesson.addProperty("lessonState", room.get("playing").getAsBoolean() ? 1 : 2);
            JsonObject teacher = teacherOf(room);
            lesson.add("teacherName", teacher.get("name"));
            lesson.addProperty("teacherPicUrl", teacher.has("picUrl") ? imageUrl(request, teacher.get("picUrl").getAsString()) : "");
            JsonObject wrapper = new JsonObject();
            wrapper.addProperty("type", 1);
            wrapper.addProperty("courseId", room.get("courseId").getAsInt());
            wrapper.add("courseName", course(room.get("courseId").getAsString()).get("name"));
            wrapper.add("lesson", lesson);
            content.add(wrapper);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("total", content.size());
        return BackendServer.Reply.ok("成功", data);
    }

    /** RedDot: how many courses the user has, and how many of them are live now. */
    synchronized BackendServer.Reply redDot(BackendServer.Request request) throws BackendServer.BadRequest {
        int user;
        try {
            user = Integer.parseInt(request.path.substring(request.path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            throw new BackendServer.BadRequest("user id is not an integer: " + request.path);
        }
        int living = 0;
        for (JsonObject room : roomsOf(user)) {
            living += room.get("playing").getAsBoolean() ? 1 : 0;
        }
        JsonObject dot = new JsonObject();
        dot.addProperty("bookSize", coursesOf(user).size());
        dot.addProperty("myCoursIngSize", living);
        dot.addProperty("myCoursIng", living > 0);
        return BackendServer.Reply.ok("成功", dot);
    }

    /**
     * MyKebiaoBean.DataBean for each of the user's courses (body MyCourseParams {id: userId}): its live lesson if one
     * is on (isready 2), else its next one (isready 1). None: the message that the tab shows its recommendations for.
     */
    synchronized BackendServer.Reply myCourses(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonElement id = request.jsonBody().get("id");
        if (id == null) {
            throw new BackendServer.BadRequest("missing id");
        }
        List<JsonObject> own = coursesOf(id.getAsInt());
        if (own.isEmpty()) {
            return BackendServer.Reply.fail("A00001", "您还没有选择课程");
        }
        JsonArray result = new JsonArray();
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        for (JsonObject course : own) {
            JsonObject row = new JsonObject();
            row.addProperty("courseid", course.get("id").getAsInt());
            row.add("bname", course.get("name"));
            row.addProperty("picbk", "");
            row.addProperty("precent", 0);
            JsonObject room = null;
            for (JsonElement each : rooms) {
                JsonObject candidate = each.getAsJsonObject();
                if (candidate.get("courseId").getAsString().equals(course.get("id").getAsString())
                        && (room == null || candidate.get("playing").getAsBoolean())) {
                    room = candidate;
                }
            }
            if (room != null) {
                boolean live = room.get("playing").getAsBoolean();
                row.add("classname", room.get("classname"));
                row.addProperty("liveid", room.get("liveId").getAsInt());
                row.addProperty("isready", live ? 2 : 1);
                row.addProperty("shownameBeta", live ? "直播中" : "未开始");
                row.add("hname", teacherOf(room).get("name"));
                row.addProperty("showCourseTime",
                        format.format(new Date(now + room.get("startOffsetMinutes").getAsLong() * 60_000)));
            } else {
                row.addProperty("hname", courseService.teacherNamesOf(course));
            }
            result.add(row);
        }
        return BackendServer.Reply.ok("成功", result);
    }

    /** AdList: the full-screen ads, each valid from and until the minutes from now that its seed entry gives. */
    BackendServer.Reply splashAds(BackendServer.Request request) {
        long now = System.currentTimeMillis();
        JsonArray content = new JsonArray();
        for (JsonElement each : seed.getAsJsonArray("splashAds")) {
            JsonObject ad = each.getAsJsonObject().deepCopy();
            ad.addProperty("startTime", now + ad.remove("startOffsetMinutes").getAsLong() * 60_000);
            ad.addProperty("endTime", now + ad.remove("endOffsetMinutes").getAsLong() * 60_000);
            content.add(ad);
        }
        JsonObject list = new JsonObject();
        list.add("content", content);
        list.addProperty("total", content.size());
        return BackendServer.Reply.ok("成功", list);
    }

    /**
     * AppVersion for the version in the header "version": none (option 0) when it is the latest, a forced update (2)
     * below the lowest version still served, else a reminder (1).
     */
    BackendServer.Reply latestVersion(BackendServer.Request request) throws BackendServer.BadRequest {
        String current = request.header("version");
        if (current == null) {
            throw new BackendServer.BadRequest("missing header version");
        }
        JsonObject release = seed.getAsJsonObject("version");
        String latest = release.get("latest").getAsString();
        int option = compare(current, latest) >= 0 ? 0
                : compare(current, release.get("minVersion").getAsString()) < 0 ? 2 : 1;
        String host = "http://" + request.header("Host") + "/";
        JsonObject version = new JsonObject();
        version.addProperty("version", latest);
        version.add("intro", release.get("intro"));
        version.addProperty("option", option);
        version.addProperty("downloadUrl", host + "app/download/recite-" + latest + ".apk");
        return BackendServer.Reply.ok("成功", version);
    }

    /** The latest version's package (its size from the seed; this stand-in's bytes, not an installable app). */
    BackendServer.Reply download(BackendServer.Request request) {
        JsonObject release = seed.getAsJsonObject("version");
        if (!request.path.endsWith("/recite-" + release.get("latest").getAsString() + ".apk")) {
            return BackendServer.Reply.bytes(404, "application/octet-stream", new byte[0]);
        }
        byte[] apk = new byte[release.get("apkSize").getAsInt()];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        return BackendServer.Reply.bytes("application/vnd.android.package-archive", apk);
    }

    /** Keeps each device report (DeviceUniqueIdParams). */
    synchronized BackendServer.Reply deviceReport(BackendServer.Request request) throws BackendServer.BadRequest {
        deviceReports.add(request.jsonBody());
        return BackendServer.Reply.ok("成功", null);
    }

    synchronized JsonObject lastDeviceReport() {
        return deviceReports.isEmpty() ? null : deviceReports.get(deviceReports.size() - 1);
    }

    /** A 64-pixel square PNG in one colour, taken from the picture's path. */
    BackendServer.Reply image(BackendServer.Request request) {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = request.path.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                picture.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return BackendServer.Reply.bytes("image/png", png.toByteArray());
    }

    /** The address of image/PATH on the host that the request came to. */
    private static String imageUrl(BackendServer.Request request, String path) {
        return "http://" + request.header("Host") + "/image/" + path;
    }

    private Integer userOf(BackendServer.Request request) {
        return logins.accountIdOfSign(request.header("token"));
    }

    private List<JsonObject> coursesOf(Integer user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement each : courses) {
            if (user != null && courseService.isEnrolled(user, each.getAsJsonObject().get("id").getAsString())) {
                own.add(each.getAsJsonObject());
            }
        }
        return own;
    }

    private List<JsonObject> roomsOf(Integer user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject course : coursesOf(user)) {
            for (JsonElement room : rooms) {
                if (room.getAsJsonObject().get("courseId").getAsString().equals(course.get("id").getAsString())) {
                    own.add(room.getAsJsonObject());
                }
            }
        }
        return own;
    }

    private JsonObject course(String id) {
        for (JsonElement each : courses) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private JsonObject teacherOf(JsonObject room) {
        JsonObject teacher = seed.getAsJsonObject("teachers").getAsJsonObject(room.get("liveId").getAsString());
        return teacher != null ? teacher : new JsonObject();
    }

    /** Compares dotted version numbers part by part ("2.10.0" is after "2.9.1"). */
    private static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }
}
