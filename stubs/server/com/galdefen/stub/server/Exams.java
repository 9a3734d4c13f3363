/*
 * Stands in for the app servers' past-exam service: the exam page that ExamWebActivity loads (newApp/, a plain page
 * whose script calls the activity's JS object "back" and offers the functions that the activity calls: cookie,
 * startRecord, stopRecord, startPlay, stopPlay, PlayOver, previous, show, hide) and subject/fileAdd, which files a
 * recorded answer uploaded to ufile/upload.do under its subject. The page marks the subjects that the user of its
 * "userId" cookie has answered.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Set;

final class Exams {

    /** subjectID, title: the past-exam questions the page offers. */
    private static final String[][] SUBJECTS = {
            {"S101", "Describe a book you read recently."},
            {"S102", "Talk about a place you would like to visit."},
    };

    private final Uploads uploads;
    /** userId + " " + subjectID of each answer filed. */
    private final Set<String> answered = new HashSet<>();
    private JsonObject lastAnswer;

    Exams(Uploads uploads) {
        this.uploads = uploads;
    }

    synchronized JsonObject lastAnswer() {
        return lastAnswer == null ? null : lastAnswer.deepCopy();
    }

    synchronized BackendServer.Reply page(BackendServer.Request request) {
        String userId = cookie(request, "userId");
        JsonArray subjects = new JsonArray();
        StringBuilder items = new StringBuilder();
        for (String[] subject : SUBJECTS) {
            JsonObject type = new JsonObject(); // what back.Type takes
            type.addProperty("subjectID", subject[0]);
            type.addProperty("sourceType", "exam");
            type.addProperty("bookName", "");
            type.addProperty("testNumber", "");
            subjects.add(type);
            items.append("<li onclick=\"choose(").append(subjects.size() - 1).append(")\">").append(subject[1])
                    .append(answered.contains(userId + " " + subject[0]) ? " (已作答)" : "").append("</li>\n");
        }
        return BackendServer.Reply.page(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>真题</title></head>\n"
                + "<body onload=\"back.isOnLine(); back.hideBottomBar()\">\n<ol>\n" + items + "</ol>\n<p id=\"state\"></p>\n"
                + "<button ontouchstart=\"back.startRecordAudio(JSON.stringify({isStartRecord: 'true'}))\">按住录音</button>\n"
                + "<button onclick=\"back.playRecord()\">播放</button>\n"
                + "<button onclick=\"back.deleteRecord()\">重录</button>\n"
                + "<button onclick=\"back.upRecordAudio()\">提交</button>\n"
                + "<script>\n"
                + "var subjects = " + subjects + ";\n"
                + "var user = {};\n"
                + "function choose(i) { back.Type(JSON.stringify(subjects[i])); }\n"
                + "function say(text) { document.getElementById('state').textContent = text; }\n"
                + "function cookie(id, isIos, sign) { user = {id: id, isIos: isIos, sign: sign}; }\n"
                + "function startRecord() { say('录音中'); }\n"
                + "function stopRecord() { say('录音完成'); }\n"
                + "function startPlay() { say('播放中'); }\n"
                + "function stopPlay() { say('已暂停'); }\n"
                + "function PlayOver() { say('播放完毕'); }\n"
                + "function previous() { history.back(); }\n"
                + "function show(height) { document.body.style.paddingBottom = height + 'px'; }\n"
                + "function hide(height) { document.body.style.paddingBottom = '0'; }\n"
                + "</script>\n</body></html>\n");
    }

    /**
     * Body NotifyFileAddedParams {content: the uploaded file's address, userId, subjectID, sourceType, actionType,
     * testNumber, bookName}; data: how many (user, subject) pairs have an answer.
     */
    synchronized BackendServer.Reply fileAdd(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        String userId = BackendServer.Request.string(body, "userId");
        String subjectId = BackendServer.Request.string(body, "subjectID");
        if (userId == null || userId.isEmpty() || subjectId == null || subjectId.isEmpty()) {
            return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "缺少用户或试题");
        }
        if (!uploads.holds(BackendServer.Request.string(body, "content"))) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "录音文件不存在");
        }
        answered.add(userId + " " + subjectId);
        lastAnswer = body.deepCopy();
        return BackendServer.Reply.ok("添加成功", new JsonPrimitive(String.valueOf(answered.size())));
    }

    /** The value of a cookie the request carries ("name=value" pairs, spaces around them allowed), or null. */
    static String cookie(BackendServer.Request request, String name) {
        String header = request.header("Cookie");
        for (String pair : header == null ? new String[0] : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
