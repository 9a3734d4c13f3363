/*
 * Stands in for the app servers' login service (LoginApiService: sms/send/login/code, user/login/code,
 * user/login/token/v2, userinfo/index) and account cancellation (CancellationApiService). Users, pending codes and
 * tokens live in memory.
 *
 * SMS code (POST sms/send/login/code): LoginVerifyCodeParams {mobile, timeStamp, nonceStr, sign}, where sign is the
 * lower-case hex MD5 of "mobile=M&timeStamp=T&nonceStr=N&appName=A" and A the app's name (AppConfigImpl.getAppname,
 * "galdefen_word"). A request whose sign doesn't match is refused.
 *
 * One-click login (POST user/login/token/v2): LoginViewModel.loginByShanyan sends the one-click SDK's result text,
 * parsed as a JSON object, as the body. The one-click stand-in (stubs/sdk, OneKeyLoginManager) answers
 * {"token": "<carrier token>", "phone": "13800000000"}: the carrier that would turn the token into the number can't be
 * had, so the number it vouches for comes with the token. A body without a token or a valid phone is refused.
 *
 * A login answers the framework User's fields (id, username, phone, headUrl, ..., sign = the auth token,
 * vip {vipStatus, expirationTime, isVip, vipOutOfDate}, isNewRegister). Each login issues a new sign for the user, which replaces the old one,
 * so userinfo/index (header "token") then rejects the old sign as "logged in on another device". Both answer the
 * nickname and avatar that the user saved last (Profiles), else the account's first name and no avatar.
 *
 * Cancellation, for the account whose current sign is in the header "token":
 * POST user/cancellation/code {mobile}: the account's own phone; texts it a code (lastCodeFor shows it).
 * POST user/cancellation {code}: that code deletes the account, so the phone's next login is a new registration.
 * Their replies carry data true (done) or false (refused, with the reason in msg): the app reads them as
 * HttpResult<Any> with Moshi, which takes no null there.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Pattern;

final class Logins {

    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{5,20}");
    /** The app's name, as AppConfigImpl gives it to the SMS code's sign. */
    private static final String APP_NAME = "galdefen_word";

    private static final class Account {
        final int id;
        final String phone;
        String username;
        String headUrl = "";
        final long createdAt = System.currentTimeMillis();
        String sign;

        Account(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.username = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** phone -> the code last sent to it and not yet used */
    private final Map<String, String> pendingCodes = new HashMap<>();
    /** phone -> the code last sent to it, used or not */
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, Account> accountsBySign = new HashMap<>();
    /** account id -> the cancellation code last sent to its phone */
    private final Map<Integer, String> cancellationCodes = new HashMap<>();
    private int nextId = 10001;

    synchronized String lastCodeFor(String phone) {
        return sentCodes.get(phone);
    }

    /** Body LoginVerifyCodeParams {mobile, timeStamp, nonceStr, sign}; data true once a code was issued. */
    synchronized BackendServer.Reply sendCode(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        String phone = BackendServer.Request.string(body, "mobile");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "手机号格式不正确");
        }
        String signed = "mobile=" + phone + "&timeStamp=" + BackendServer.Request.string(body, "timeStamp")
                + "&nonceStr=" + BackendServer.Request.string(body, "nonceStr") + "&appName=" + APP_NAME;
        if (!md5(signed).equals(BackendServer.Request.string(body, "sign"))) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "签名错误");
        }
        pendingCodes.put(phone, text(phone));
        return BackendServer.Reply.ok("验证码已发送", new JsonPrimitive(true));
    }

    /** Body CancellationCodeParams {mobile}, which must be the phone of the account in the header "token". */
    synchronized BackendServer.Reply sendCancellationCode(BackendServer.Request request) throws BackendServer.BadRequest {
        String phone = BackendServer.Request.string(request.jsonBody(), "mobile");
        Account account = signedIn(request);
        if (account == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录", new JsonPrimitive(false));
        }
        if (!account.phone.equals(phone)) {
            return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "手机号与账号不符", new JsonPrimitive(false));
        }
        cancellationCodes.put(account.id, text(phone));
        return BackendServer.Reply.ok("验证码已发送", new JsonPrimitive(true));
    }

    /** Body CancellationHandle {code}: the code sent for the account in the header "token" deletes that account. */
    synchronized BackendServer.Reply cancel(BackendServer.Request request) throws BackendServer.BadRequest {
        String code = BackendServer.Request.string(request.jsonBody(), "code");
        Account account = signedIn(request);
        if (account == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录", new JsonPrimitive(false));
        }
        String expected = cancellationCodes.get(account.id);
        if (expected == null || !expected.equals(code)) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "验证码错误", new JsonPrimitive(false));
        }
        cancellationCodes.remove(account.id);
        accountsBySign.remove(account.sign);
        accountsByPhone.remove(account.phone);
        return BackendServer.Reply.ok("账号已注销", new JsonPrimitive(true));
    }

    /** Body VerifyCodeLoginParams {mobile, verificationCode}; a matching code is used up. */
    synchronized BackendServer.Reply loginWithCode(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        String phone = BackendServer.Request.string(body, "mobile");
        String code = BackendServer.Request.string(body, "verificationCode");
        String expected = phone == null ? null : pendingCodes.get(phone);
        if (expected == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先获取验证码");
        }
        if (!expected.equals(code)) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "验证码错误");
        }
        pendingCodes.remove(phone);
        return login(phone);
    }

    synchronized BackendServer.Reply loginWithToken(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        String token = BackendServer.Request.string(body, "token");
        String phone = BackendServer.Request.string(body, "phone");
        if (token == null || token.isEmpty() || phone == null || !PHONE.matcher(phone).matches()) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "一键登录凭证无效");
        }
        return login(phone);
    }

    /** Header token = the user's current sign; data UserInfo, or null when the sign is not current. */
    synchronized BackendServer.Reply userInfo(BackendServer.Request request) {
        Account account = signedIn(request);
        if (account == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(account.createdAt));
        JsonObject info = new JsonObject();
        info.addProperty("userid", String.valueOf(account.id));
        info.addProperty("mobile", account.phone);
        info.addProperty("uhrl", account.headUrl);
        info.addProperty("nickname", account.username);
        for (String empty : new String[] {"workstate", "industry", "job", "school", "grade", "alias", "address",
                "userChannel", "userLable", "countDown", "target"}) {
            info.addProperty(empty, "");
        }
        info.addProperty("createdate", created);
        info.addProperty("updatedate", created);
        info.addProperty("rostertype", 0);
        info.addProperty("signNum", "0");
        info.addProperty("isSign", false);
        return BackendServer.Reply.ok("ok", info);
    }

    /** The account whose current sign is the request's header "token", or null. */
    private Account signedIn(BackendServer.Request request) {
        String sign = request.header("token");
        return sign == null ? null : accountsBySign.get(sign);
    }

    /** "Texts" a new six-digit code to this phone and gives it. */
    private String text(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sentCodes.put(phone, code);
        return code;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds or creates the account for this phone, issues it a new sign and answers the User. The code login sends
     * the country code with the number ("+8613800000000"), the one-click login the bare number: a Chinese number is
     * one account either way.
     */
    private BackendServer.Reply login(String mobile) {
        String phone = mobile.startsWith("+86") ? mobile.substring(3) : mobile;
        Account account = accountsByPhone.get(phone);
        boolean isNew = account == null;
        if (isNew) {
            account = new Account(nextId++, phone);
            accountsByPhone.put(phone, account);
        } else {
            accountsBySign.remove(account.sign);
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        account.sign = HexFormat.of().formatHex(bytes);
        accountsBySign.put(account.sign, account);

        // The app reads Vip with Gson by its field names; a new account is not a member.
        JsonObject vip = new JsonObject();
        vip.addProperty("vipStatus", 1);
        vip.addProperty("expirationTime", 0L);
        vip.addProperty("isVip", false);
        vip.addProperty("vipOutOfDate", false);
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("username", account.username);
        user.addProperty("phone", account.phone);
        user.addProperty("headUrl", account.headUrl);
        for (String empty : new String[] {"category", "title", "city", "country", "province", "adress"}) {
            user.addProperty(empty, "");
        }
        user.addProperty("sign", account.sign);
        user.addProperty("hasBindWx", 0);
        user.add("vip", vip);
        user.addProperty("needCollector", 0);
        user.addProperty("hasSmallPack", 0);
        user.addProperty("loginTime", System.currentTimeMillis());
        user.addProperty("isNewRegister", isNew);
        return BackendServer.Reply.ok("登录成功", user);
    }

    /** Keeps the nickname or the avatar address (null: unchanged) that the profile service saved for this account. */
    synchronized void saveProfile(int accountId, String nickname, String headUrl) {
        for (Account account : accountsByPhone.values()) {
            if (account.id == accountId) {
                account.username = nickname != null ? nickname : account.username;
                account.headUrl = headUrl != null ? headUrl : account.headUrl;
            }
        }
    }

    /** The id of the account whose current sign this is, or null: for the services that act for the signed-in user. */
    synchronized Integer accountIdOfSign(String sign) {
        Account account = sign == null ? null : accountsBySign.get(sign);
        return account == null ? null : account.id;
    }
}
