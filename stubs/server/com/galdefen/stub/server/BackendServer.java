/*
 * Stands in for the app's own servers (the HostConfig hosts: httpHost and the others), which can't be had.
 * One small HTTP server on 127.0.0.1, written from the app's Retrofit interfaces and response classes.
 * State is kept in memory; seed data lives in plain JSON files beside this class.
 * Every answer is the app's envelope {"sucess": code, "msg": text, "data": payload} (HttpResult.kt, key spelled "sucess").
 */
package com.galdefen.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    /** HttpResult.SUCCESS_CODE; any other code is a failure. */
    static final String SUCCESS = "A000000";
    static final String BAD_REQUEST = "E000400";
    static final String UNAUTHORIZED = "E000401";
    static final String NOT_FOUND = "E000404";

    /** Writes "data": null too, and keeps '=' and '&' in jumpPaths readable. */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Logins logins = new Logins();
    private final Statistics statistics = new Statistics();
    private final Targets targets = new Targets(logins, seed("recommend_courses.json").getAsJsonArray());
    private final Addresses addresses = new Addresses(logins);
    private final Orders orders = new Orders(logins, addresses, seed("orders.json").getAsJsonObject());
    private final Uploads uploads = new Uploads();
    private final Exams exams = new Exams(uploads);
    private final Oss oss = new Oss();
    private final Profiles profiles = new Profiles(logins, uploads);
    private final Vod vod = new Vod(logins, orders, seed("vod.json").getAsJsonObject(),
            seed("replays.json").getAsJsonObject().getAsJsonObject("lessons"));
    private final LiveRooms liveRooms = new LiveRooms(logins, (course, live) -> this.courses.hasLive(course, live),
            seed("live_rooms.json").getAsJsonArray());
    private final Replays replays = new Replays(logins, (user, course) -> this.courses.isEnrolled(user, course),
            seed("replays.json").getAsJsonObject());
    private final Courses courses = new Courses(logins, orders, vod, seed("courses.json").getAsJsonObject());
    private final Home home = new Home(logins, courses, seed("home.json").getAsJsonObject(),
            seed("live_rooms.json").getAsJsonArray(), seed("courses.json").getAsJsonObject().getAsJsonArray("courses"));
    private final Evaluations evaluations;

    private BackendServer(HttpServer http) {
        this.http = http;
        Documents documents = new Documents(seed("documents.json").getAsJsonObject());
        Ads ads = new Ads(seed("ads.json").getAsJsonArray());

        // SplashService
        route("GET", "/ompScript/api_omp.php", documents::getVersion);
        route("GET", "/ompScript/api_omp/app_document/get_doc", documents::page);
        // AppApiService
        route("GET", "/ad", request -> ads.list("ad", request));
        route("GET", "/adv2/list", request -> ads.list("adv2", request));
        // LoginApiService (com.edu.todo.ielts.business.user.login)
        route("POST", "/sms/send/login/code", logins::sendCode);
        route("POST", "/user/login/code", logins::loginWithCode);
        route("POST", "/user/login/token/v2", logins::loginWithToken);
        route("GET", "/userinfo/index", logins::userInfo);
        // CancellationApiService
        route("POST", "/user/cancellation/code", logins::sendCancellationCode);
        route("POST", "/user/cancellation", logins::cancel);
        // SensorDataSDk (the analytics SDK's reports)
        route("POST", "/sa", statistics::receive);
        // the crash reporter's reports (Bugly)
        route("POST", "/bugly", statistics::receiveCrashReport);
        // ScoreTargetApiService
        route("POST", "/userinfo/save/bg/info", targets::saveInfo);
        route("GET", "/recommend/course/newuser/list", targets::recommendedCourses);
        // Web pages: the in-app browsers' pages and images, the share report
        WebPages webPages = new WebPages();
        route("GET", "/h5/bridge", webPages::bridgePage);
        route("GET", "/h5/report", webPages::reportPage);
        route("GET", "/h5/photo1.png", webPages::photo);
        route("GET", "/h5/photo2.png", webPages::photo);
        route("GET", "/apph5/static/", webPages::practicePage);
        route("POST", "/share/record", webPages::shareRecord);
        // Orders: OrderApiService, GoodsOrderApiService, AddressApiService
        route("POST", "/course/order/confirm", orders::confirmCourse);
        route("POST", "/pay/sign", orders::aliPayCourse);
        route("POST", "/wxpay/wxsave", orders::weChatPayCourse);
        route("GET", "/order/course/detail", orders::courseOrderState);
        route("POST", "/contract/terms/bind", orders::bindContract);
        route("GET", "/contract/*", orders::contractPage);
        route("POST", "/myorders/list", orders::list);
        route("GET", "/goods/order/preview", orders::previewGoods);
        route("GET", "/goods/order/detail", orders::goodsOrderDetail);
        route("POST", "/goods/pay/ali", orders::aliPayGoods);
        route("POST", "/goods/pay/wx", orders::weChatPayGoods);
        route("GET", "/goods/pay/order/status", orders::goodsOrderState);
        route("POST", "/account/address/list/*", addresses::list);
        route("POST", "/account/create/*", addresses::create);
        route("POST", "/account/updateAddress/*", addresses::update);
        route("POST", "/account/deleteAddress/*", addresses::delete);
        route("POST", "/account/addressStatus/*", addresses::setDefault);
        // web pages: the placement test, the past exams and their recordings (ufile, subject), the OSS uploads
        route("GET", "/position/", PlacementTests::testPage);
        route("GET", "/record/", PlacementTests::reportPage);
        route("GET", "/position/audio/*", PlacementTests::wordAudio);
        route("GET", "/newApp/", exams::page);
        route("POST", "/ufile/upload.do", uploads::upload);
        route("GET", "/ufile/file/*", uploads::file);
        route("POST", "/subject/fileAdd", exams::fileAdd);
        route("GET", "/aliyun/oss/config", oss::config);
        route("GET", "/aliyun/sts/token", oss::stsToken);
        route("PUT", "/" + Oss.BUCKET + "/*", oss::putObject);
        route("GET", "/" + Oss.BUCKET + "/*", oss::getObject);
        // mine LoginApiService
        route("POST", "/account/updateNickname", profiles::updateNickname);
        route("POST", "/account/update/*", profiles::updateHeadUrl);
        route("POST", "/personal/feedback/alpha", profiles::feedback);

        // Vocabulary: the word host's service (WordVM, LessonPresenter); "/*" routes take any path below them
        Words words = new Words(logins, seed("words.json").getAsJsonObject(), baseUrl());
        route("GET", "/api/wd/v2/home", words::home);
        route("GET", "/api/wd/v2/parts", words::parts);
        route("POST", "/api/wd/v2/segments", words::segment);
        route("POST", "/api/wd/v2/segments/*", words::commit);
        route("POST", "/api/wd/v2/words/*", words::favourite);
        route("DELETE", "/api/wd/v2/words/*", words::favourite);
        route("GET", "/api/wd/v2/notebook/overview", words::overview);
        route("GET", "/api/wd/v2/notebook/words", words::bookWords);
        route("GET", "/audio/*", words::audio);
        // vocabulary evaluation (InitialTestingPresenter, EvaluationApiService, VocabularyConfig)
        evaluations = new Evaluations(logins, words, seed("words.json").getAsJsonObject().getAsJsonObject("evaluation"));
        route("GET", "/api/configs", evaluations::configs);
        route("POST", "/api/wd/tests", evaluations::create);
        route("GET", "/api/wd/tests", evaluations::history);
        route("POST", "/api/wd/v2/tests/*", evaluations::commit);
        route("GET", "/api/wd/v2/tests/*", evaluations::report);
        // recorded-course video (VOD): VodCourseApiService, CourseApiService, ReportStudyApiService
        route("POST", "/live/all/roomREC", vod::playlist);
        route("POST", "/live/roomREC", vod::lessonDetail);
        route("POST", "/crm/add/sales/wx", vod::salesWeChat);
        route("GET", "/vod/video/*", vod::video);
        route("POST", "/mycor/view_schedule/alpha", vod::saveProgress);
        route("POST", "/view/video/play/report", vod::reportStudyTime);
        route("GET", "/dot/userlist", vod::userPoints);
        route("POST", "/dot/add", vod::addPoint);
        route("POST", "/dot/remove", vod::removePoint);
        route("POST", "/dot/view/report", vod::reportLearnLog);
        route("GET", "/dot/learn/view", vod::learnView);
        route("POST", "/contact/video/task/list", vod::exercises);
        route("POST", "/contact/video/task/submit", vod::submitExercise);
        route("GET", "/resource/video", vod::resource);
        route("GET", "/vod/questions/*", vod::questions);
        route("POST", "/live/interaction/feedback/issue", vod::answer);
        // live lessons: the room (LiveApiService) and the CC live service's room side (the CC live stand-in)
        route("GET", "/live/room", liveRooms::room);
        route("POST", "/cclive/login", liveRooms::ccLogin);
        route("POST", "/cclive/chat", liveRooms::ccChat);
        route("POST", "/cclive/question", liveRooms::ccQuestion);
        // --- replays of live lessons (Replays), with the CC replay host under /csslcloud
        route("POST", "/mycor/courseware", replays::courseware);
        route("GET", "/resource/playback", replays::resource);
        route("GET", "/replay/courseware/*", replays::handout);
        route("GET", "/csslcloud/api/callback/login", replays::ccLogin);
        route("GET", "/csslcloud/api/vod/v2/play/mobilesdk", replays::ccPlayUrl);
        route("GET", "/csslcloud/api/view/replay/v2/info", replays::ccMeta);
        route("GET", "/csslcloud/replay/*", replays::video);
        // Home
        route("GET", "/home/index", home::index);
        route("GET", "/carousel/picture/config/app/list", home::banners);
        route("GET", "/course/lesson/day/list", home::todaysLessons);
        route("GET", "/redDot/myRedDotId/*", home::redDot);
        route("POST", "/mycor/show/gamma", home::myCourses);
        route("GET", "/splash/list", home::splashAds);
        route("GET", "/app/version/latest", home::latestVersion);
        route("GET", "/app/download/*", home::download);
        route("POST", "/promote/device/submit", home::deviceReport);
        route("GET", "/image/*", home::image);
        // CourseApiService
        route("GET", "/course/v2/intro", courses::intro);
        route("GET", "/teacher/course/list", courses::teachers);
        route("GET", "/course/lesson/list", courses::lessons);
        route("POST", "/apply/course", courses::enrol);
        route("GET", "/course/system/calendar/list", courses::calendar);
        route("GET", "/promte/get/sales/wx", courses::salesWeChat);
        route("GET", "/mycourse/camp/detail", courses::studyPage);
        route("POST", "/course/camp/exercise/answer/submit", courses::submit);
        route("GET", "/course/camp/exercise/answer/conclusion", courses::result);
        route("GET", "/course/camp/exercise/record/list", courses::records);
        route("POST", "/camp/exercise/correction", courses::correction);
        route("GET", "/course/camp/exercise/paper", courses::paper);
        route("GET", "/assistant/*", courses::assistantPage);
        route("POST", "/cclive/events", liveRooms::ccEvents);
        route("POST", "/cclive/teacher", liveRooms::teacher);
        route("GET", "/live/room/resource", liveRooms::resource);
        route("GET", "/live/room/comments", liveRooms::comments);
        route("GET", "/live/room/questions", liveRooms::questions);
        route("POST", "/live/answersheet/result", liveRooms::answerSheetResult);
        route("POST", "/live/sensitive/filter", liveRooms::filter);
        route("GET", "/live/product/detail", liveRooms::product);
        route("GET", "/live/product/list", liveRooms::products);
        route("GET", "/live/questionnaire", liveRooms::questionnaire);
        route("GET", "/live/assistant", liveRooms::assistant);
        route("GET", "/live/quick/input", liveRooms::quickInputs);
        route("POST", "/live/chat/save", liveRooms::saveChat);
        route("GET", "/live/display/config", liveRooms::displayConfig);
        route("GET", "/live/comments/realtime", liveRooms::realtimeComments);
        route("GET", "/h5/assistant", liveRooms::assistantPage);
        route("GET", "/h5/questionnaire", liveRooms::questionnairePage);
        route("POST", "/script-omp/app.php", liveRooms::report);

        http.createContext("/", this::dispatch);
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendServer server = new BackendServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code "texted" to this phone number (used or not), or null when none was sent. */
    /** The option an account chose on the live answer sheet pushed as pushCode, or null. */
    public String liveAnswerSheetResult(String pushCode, int accountId) {
        return liveRooms.answerSheetResult(pushCode, accountId);
    }

    /** The live chat messages reported so far, as their bodies (JSON). */
    public String liveChatReports() {
        return liveRooms.reports().toString();
    }

    public String lastCodeFor(String phone) {
        return logins.lastCodeFor(phone);
    }

    /** How many analytics events of this name the app has reported. */
    public int eventCount(String event) {
        return statistics.count(event);
    }

    /** The IELTS background that this account saved last (TargetUserInfo's fields), or null. */
    public JsonObject targetInfoOf(int accountId) {
        return targets.infoOf(accountId);
    }

    /**
     * The payment provider's notice that an order is paid, which can't reach this machine: tests give it. False when
     * there is no such unpaid, open order.
     */
    public boolean markPaid(String orderNo) {
        return orders.markPaid(orderNo);
    }

    /** This user's delivery addresses, as the address list answers them. */
    public JsonArray addressesOf(int userId) {
        return addresses.entitiesOf(userId);
    }

    /** The last recorded answer that the past-exam page reported (subject/fileAdd's body), or null. */
    public JsonObject lastExamAnswer() {
        return exams.lastAnswer();
    }

    /** The nickname that the profile service keeps for this user, or null when none was set. */
    public String nicknameOf(int userId) {
        return profiles.nicknameOf(userId);
    }

    /** The avatar address that the profile service keeps for this user, or null when none was set. */
    public String headUrlOf(int userId) {
        return profiles.headUrlOf(userId);
    }

    /** The last feedback sent (its request body, plus photoCount: the photos uploaded here that it names), or null. */
    public JsonObject lastFeedback() {
        return profiles.lastFeedback();
    }

    /** The watched spans ("start-end", ms) of a lesson that this user's reports have sent, in order. */
    public List<String> studySpansOf(int userId, String lessonId) {
        return vod.spansOf(userId, lessonId);
    }

    /** Where this user last stood in a lesson (ms), as the player saved it, or null. */
    public Long lessonProgressOf(int userId, String lessonId) {
        return vod.progressOf(userId, lessonId);
    }

    /** This user's own video points (VideoPointList.Point with lessonId), in the order they were added. */
    public List<JsonObject> videoPointsOf(int userId) {
        return vod.pointsOf(userId);
    }

    /** This user's answers to timed questions (QuestionResultForm with userId and right), in order. */
    public List<JsonObject> questionAnswersOf(int userId) {
        return vod.answersOf(userId);
    }

    /** The last device report that the app sent (DeviceUniqueIdParams), or null. */
    public JsonObject lastDeviceReport() {
        return home.lastDeviceReport();
    }

    /** The body of the last vocabulary evaluation submitted (test_id, results per level, duration), or null. */
    public JsonObject lastEvaluationCommit() {
        return evaluations.lastCommit();
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        // The server's threads keep the JVM running until it is killed.
    }

    private void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.method + " " + request.path);
            // a path with variable segments: "/account/addressStatus/*" serves "/account/addressStatus/10001/1001"
            for (String prefix = request.path; handler == null && prefix.lastIndexOf('/') > 0; ) {
                prefix = prefix.substring(0, prefix.lastIndexOf('/'));
                handler = routes.get(request.method + " " + prefix + "/*");
            }
            reply = handler != null ? handler.handle(request)
                    : Reply.fail(404, NOT_FOUND, "no such endpoint: " + request.method + " " + request.path);
        } catch (BadRequest e) {
            reply = Reply.fail(400, BAD_REQUEST, e.getMessage());
        }
        byte[] body = reply.bytes != null ? reply.bytes
                : (reply.html != null ? reply.html : GSON.toJson(reply.envelope)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.contentType
                : (reply.html != null ? "text/html" : "application/json") + "; charset=utf-8");
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads a seed file from this package folder on the class path. */
    static JsonElement seed(String name) {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("seed file missing from the class path: " + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    interface Handler {
        Reply handle(Request request) throws BadRequest;
    }

    /** A request the stand-in can't make sense of; answered with HTTP 400 and a failure envelope. */
    static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        private final HttpExchange exchange;
        final byte[] bytes;
        final String body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                this.bytes = in.readAllBytes();
            }
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        /** First value of a request header, or null. */
        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String requireQuery(String name) throws BadRequest {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                throw new BadRequest("missing query parameter " + name);
            }
            return value;
        }

        int requireIntQuery(String name) throws BadRequest {
            String value = requireQuery(name);
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new BadRequest("query parameter " + name + " is not an integer: " + value);
            }
        }

        JsonObject jsonBody() throws BadRequest {
            try {
                JsonElement parsed = JsonParser.parseString(body);
                if (!parsed.isJsonObject()) {
                    throw new BadRequest("request body is not a JSON object");
                }
                return parsed.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new BadRequest("request body is not JSON");
            }
        }

        /** A string member of a JSON body, or null when absent or not a string. */
        static String string(JsonObject object, String name) {
            JsonElement value = object.get(name);
            return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
        }

        static Map<String, String> parseQuery(String rawQuery) {
            Map<String, String> result = new HashMap<>();
            if (rawQuery == null || rawQuery.isEmpty()) {
                return result;
            }
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return result;
        }
    }

    static final class Reply {
        final int status;
        final JsonObject envelope;
        /** A web page instead of the envelope, or null. */
        final String html;
        /** A file of this content type instead of the envelope, or null. */
        final byte[] bytes;
        final String contentType;
        final Map<String, String> headers = new HashMap<>();

        private Reply(int status, String html) {
            this(status, html, (byte[]) null, null);
        }

        private Reply(int status, String html, byte[] bytes, String contentType) {
            this.status = status;
            this.envelope = null;
            this.html = html;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        private Reply(int status, String code, String msg, JsonElement data) {
            this.status = status;
            this.html = null;
            this.bytes = null;
            this.contentType = null;
            this.envelope = new JsonObject();
            envelope.addProperty("sucess", code);
            envelope.addProperty("msg", msg);
            envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        }

        static Reply page(int status, String html) {
            return new Reply(status, html);
        }

        static Reply bytes(String contentType, byte[] bytes) {
            return new Reply(200, null, bytes, contentType);
        }

        static Reply bytes(int status, String contentType, byte[] bytes) {
            return new Reply(status, null, bytes, contentType);
        }

        /** A JSON answer in the service's own shape, not wrapped in the envelope. */
        static Reply json(JsonElement answer) {
            return bytes("application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        static Reply ok(String msg, JsonElement data) {
            return new Reply(200, SUCCESS, msg, data);
        }

        /** A business failure: HTTP 200, so the app reads msg, with data null. */
        static Reply fail(String code, String msg) {
            return new Reply(200, code, msg, null);
        }

        /** A business failure whose data the app's type can't leave null (a Kotlin non-null field read by Moshi). */
        static Reply fail(String code, String msg, JsonElement data) {
            return new Reply(200, code, msg, data);
        }

        static Reply fail(int status, String code, String msg) {
            return new Reply(status, code, msg, null);
        }
    }
}
