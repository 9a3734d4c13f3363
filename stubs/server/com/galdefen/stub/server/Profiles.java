/*
 * Stands in for the app servers' profile service (recite mine/LoginApiService): account/updateNickname,
 * account/update/{userId} (the avatar's address) and personal/feedback/alpha. The photos themselves go to the file
 * upload (Uploads), which serves them back (so that the avatar loads from the address it answers).
 * The signed-in account is the one whose sign the "token" header carries (Logins). Nicknames and avatars are kept
 * here by account id, and handed to Logins, whose login and user info answers give them.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

final class Profiles {

    private final Logins logins;
    private final Map<Integer, String> nicknames = new HashMap<>();
    private final Map<Integer, String> headUrls = new HashMap<>();
    private final Uploads uploads;
    private JsonObject lastFeedback;

    Profiles(Logins logins, Uploads uploads) {
        this.logins = logins;
        this.uploads = uploads;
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
        logins.saveProfile(id, nickname.trim(), null);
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
        logins.saveProfile(id, null, url);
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
            if (uploads.holds(address.trim())) {
                photos++;
            }
        }
        lastFeedback = body.deepCopy();
        lastFeedback.addProperty("photoCount", photos);
        return BackendServer.Reply.ok("提交成功", new JsonPrimitive(true));
    }

    /** The account signed in by the request's token, when it is the account [claimedId] names; else null. */
    private Integer signedInAs(BackendServer.Request request, String claimedId) {
        Integer id = logins.accountIdOfSign(request.header("token"));
        return id != null && id.toString().equals(claimedId) ? id : null;
    }
}
