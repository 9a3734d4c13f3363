/*
 * Stands in for the app servers' profile service (recite mine/LoginApiService): account/updateNickname,
 * account/update/{userId} (the avatar's address), personal/feedback/alpha, and the file upload ufile/upload.do, whose
 * files it keeps in memory and serves back under ufile/file/N (so that the avatar loads from the address it answers).
 * The signed-in account is the one whose sign the "token" header carries (Logins). Nicknames and avatars are kept
 * here by account id: the login answers of Logins still give an account's first name and no avatar.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Profiles {

    private static final String FILES = "/ufile/file/";

    private final Logins logins;
    private final Map<Integer, String> nicknames = new HashMap<>();
    private final Map<Integer, String> headUrls = new HashMap<>();
    /** The uploaded files; file N is served at ufile/file/N. */
    private final List<byte[]> files = new ArrayList<>();
    private JsonObject lastFeedback;

    Profiles(Logins logins) {
        this.logins = logins;
    }

    synchronized String nicknameOf(int userId) {
        return nicknames.get(userId);
    }

    synchronized String headUrlOf(int userId) {
        return headUrls.get(userId);
    }

    synchronized JsonObject lastFeedback() {
        return lastFeedback == null ? null : lastFeedback.deepCopy();
    }

    /** Body UserNameParams {id, nickName}; the name is trimmed and may not be empty. */
    synchronized BackendServer.Reply updateNickname(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        Integer id = signedInAs(request, BackendServer.Request.string(body, "id"));
        if (id == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        String nickname = BackendServer.Request.string(body, "nickName");
        if (nickname == null || nickname.trim().isEmpty()) {
            return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "昵称不能为空");
        }
        nicknames.put(id, nickname.trim());
        return BackendServer.Reply.ok("修改成功", new JsonPrimitive(true));
    }

    /** Path account/update/{userId}, body UserIconParams {uhrl}: the avatar's address. */
    synchronized BackendServer.Reply updateHeadUrl(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer id = signedInAs(request, request.path.substring(request.path.lastIndexOf('/') + 1));
        if (id == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        String url = BackendServer.Request.string(request.jsonBody(), "uhrl");
        if (url == null || url.isEmpty()) {
            return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "头像地址不能为空");
        }
        headUrls.put(id, url);
        return BackendServer.Reply.ok("修改成功", new JsonPrimitive(true));
    }

    /**
     * Body FeedbackParams {userid, title (the type), message, userContact, feedbackPic (uploaded addresses, each
     * followed by a comma)}; data true (the app reads the answer with Moshi, which takes no null data). Kept with photoCount, the number of those addresses that name a file uploaded here.
     */
    synchronized BackendServer.Reply feedback(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        if (signedInAs(request, BackendServer.Request.string(body, "userid")) == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        String message = BackendServer.Request.string(body, "message");
        if (message == null || message.trim().isEmpty()) {
            return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "反馈意见不能为空");
        }
        int photos = 0;
        String pictures = BackendServer.Request.string(body, "feedbackPic");
        for (String address : pictures == null ? new String[0] : pictures.split(",")) {
            if (fileNumber(address) >= 0) {
                photos++;
            }
        }
        lastFeedback = body.deepCopy();
        lastFeedback.addProperty("photoCount", photos);
        return BackendServer.Reply.ok("提交成功", new JsonPrimitive(true));
    }

    /**
     * ufile/upload.do: a multipart upload whose part "filename" is the file. Answers the upload service's own shape,
     * {"sucess": true, "msg": address, "uploadUrl": address, "yyzzpicPath": "", "attrPath": ""}, or
     * {"sucess": false, "msg": reason} without uploadUrl. ufile/file/N: the bytes of file N.
     */
    void files(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.startsWith(FILES)) {
            byte[] file = file(fileNumber(path));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, contentType(file));
            return;
        }
        JsonObject answer = new JsonObject();
        byte[] file = exchange.getRequestMethod().equals("POST") && path.equals("/ufile/upload.do")
                ? filePart(body, exchange.getRequestHeaders().getFirst("Content-Type")) : null;
        if (logins.accountIdOfSign(exchange.getRequestHeaders().getFirst("token")) == null) {
            answer.addProperty("sucess", false);
            answer.addProperty("msg", "登录已失效，请重新登录");
        } else if (file == null) {
            answer.addProperty("sucess", false);
            answer.addProperty("msg", "没有收到文件");
        } else {
            String address = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES + store(file);
            answer.addProperty("sucess", true);
            answer.addProperty("msg", address);
            answer.addProperty("uploadUrl", address);
            answer.addProperty("yyzzpicPath", "");
            answer.addProperty("attrPath", "");
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** The account signed in by the request's token, when it is the account [claimedId] names; else null. */
    private Integer signedInAs(BackendServer.Request request, String claimedId) {
        Integer id = logins.accountIdOfSign(request.header("token"));
        return id != null && id.toString().equals(claimedId) ? id : null;
    }

    private synchronized int store(byte[] file) {
        files.add(file);
        return files.size() - 1;
    }

    private synchronized byte[] file(int number) {
        return number >= 0 && number < files.size() ? files.get(number) : null;
    }

    /** The N of an address ending in ufile/file/N when file N is stored here, else -1. */
    private int fileNumber(String address) {
        int at = address.lastIndexOf(FILES);
        try {
            int number = at < 0 ? -1 : Integer.parseInt(address.substring(at + FILES.length()).trim());
            return file(number) != null ? number : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The content of the multipart part named "filename", or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + contentType.substring(at + "boundary=".length()).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, delimiter, 0); start >= 0; ) {
            int next = indexOf(body, delimiter, start + delimiter.length);
            int content = indexOf(body, headersEnd, start);
            if (next < 0 || content < 0 || content > next) {
                return null;
            }
            String headers = new String(body, start, content - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"filename\"")) {
                // the part's content ends with the line break before the next delimiter
                return Arrays.copyOfRange(body, content + headersEnd.length, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(byte[] file) {
        if (file != null && file.length > 3 && file[0] == (byte) 0x89 && file[1] == 'P' && file[2] == 'N') {
            return "image/png";
        }
        if (file != null && file.length > 2 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
