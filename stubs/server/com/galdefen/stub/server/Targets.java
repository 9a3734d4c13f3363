/*
 * Stands in for the app servers' IELTS target service (ScoreTargetApiService: POST userinfo/save/bg/info,
 * GET recommend/course/newuser/list?labelCode=&location=).
 * The saved background (TargetUserInfo: workstate, grade, historyScore, target, examinationtime, examinationcycle) is
 * kept in memory per account, which the header "token" (the user's current sign) names.
 * Recommended courses come from recommend_courses.json: each seed entry names the labelCode (1: sat IELTS before,
 * 2: not yet) and the location (1: the new user's guide) it is recommended for.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Targets {

    private static final String[] INFO_FIELDS = {
        "workstate", "grade", "historyScore", "target", "examinationtime", "examinationcycle"
    };
    private static final String[] COURSE_FIELDS = {
        "title", "imgUrl", "jumpPath", "showNum", "lessonDesc", "id", "lessonList"
    };

    private final Logins logins;
    private final JsonArray courses;
    /** account id -> the background it saved last */
    private final Map<Integer, JsonObject> infos = new HashMap<>();

    Targets(Logins logins, JsonArray courses) {
        this.logins = logins;
        this.courses = courses;
    }

    synchronized JsonObject infoOf(int accountId) {
        JsonObject info = infos.get(accountId);
        return info == null ? null : info.deepCopy();
    }

    /** Body TargetUserInfo; absent fields are saved as null. */
    synchronized BackendServer.Reply saveInfo(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer accountId = logins.accountIdForSign(request.header("token"));
        if (accountId == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        JsonObject body = request.jsonBody();
        JsonObject info = new JsonObject();
        for (String field : INFO_FIELDS) {
            info.addProperty(field, BackendServer.Request.string(body, field));
        }
        infos.put(accountId, info);
        return BackendServer.Reply.ok("保存成功", null);
    }

    /** Answers RecommendCourseList {total, content}: the seed courses for this labelCode and location. */
    BackendServer.Reply recommendedCourses(BackendServer.Request request) throws BackendServer.BadRequest {
        int labelCode = request.requireIntQuery("labelCode");
        int location = request.requireIntQuery("location");
        JsonArray content = new JsonArray();
        for (JsonElement each : courses) {
            JsonObject entry = each.getAsJsonObject();
            if (entry.get("labelCode").getAsInt() != labelCode || entry.get("location").getAsInt() != location) {
                continue;
            }
            JsonObject course = new JsonObject();
            for (String field : COURSE_FIELDS) {
                course.add(field, entry.get(field).deepCopy());
            }
            content.add(course);
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", content.size());
        list.add("content", content);
        return BackendServer.Reply.ok("ok", list);
    }
}
