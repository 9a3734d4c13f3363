/*
 * Stands in for Aliyun OSS and the app servers' part in it (OssComponent):
 * - aliyun/oss/config (signed-in users only) gives the bucket, this server as the endpoint, the folder, the CDN host
 *   and the credentials api, aliyun/sts/token?token=TICKET with a ticket made for this answer;
 * - aliyun/sts/token, which the SDK's OSSAuthCredentialsProvider calls (so does the deprecated OssService), turns a
 *   ticket into temporary credentials, in STS's own shape {StatusCode, AccessKeyId, AccessKeySecret, SecurityToken,
 *   Expiration}, or {StatusCode, ErrorCode, ErrorMessage};
 * - the bucket: the SDK's PutObject (path style, since the endpoint is an IP address: PUT /BUCKET/KEY), made with
 *   those credentials (its Authorization names the AccessKeyId, x-oss-security-token carries the SecurityToken),
 *   stores the object, and GET /BUCKET/KEY serves it back. cdnHost is this server's host and port followed by
 *   /BUCKET, so that the app's "https://" + cdnHost + "/" + key names the object; this stand-in speaks plain HTTP,
 *   so that address is fetched here with http://. The request signature itself is not checked.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Oss {

    static final String BUCKET = "galdefen-app";
    private static final String FOLDER = "app/upload/";
    private static final long CREDENTIALS_LIFETIME_MILLIS = 60 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Set<String> tickets = new HashSet<>();
    /** AccessKeyId -> SecurityToken of the credentials given out */
    private final Map<String, String> securityTokens = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();

    /** OssConfig {bucket, endpoint, folder, cdnHost, api} for a signed-in user (header "token"). */
    synchronized BackendServer.Reply config(BackendServer.Request request) {
        if (request.header("token") == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        String ticket = hex(16);
        tickets.add(ticket);
        String host = request.header("Host");
        JsonObject config = new JsonObject();
        config.addProperty("bucket", BUCKET);
        config.addProperty("endpoint", "http://" + host);
        config.addProperty("folder", FOLDER);
        config.addProperty("cdnHost", host + "/" + BUCKET);
        config.addProperty("api", "aliyun/sts/token?token=" + ticket);
        return BackendServer.Reply.ok("成功", config);
    }

    synchronized BackendServer.Reply stsToken(BackendServer.Request request) {
        JsonObject answer = new JsonObject();
        if (!tickets.contains(request.query.get("token"))) {
            answer.addProperty("StatusCode", 403);
            answer.addProperty("ErrorCode", "InvalidToken");
            answer.addProperty("ErrorMessage", "no credentials for this token");
            return BackendServer.Reply.json(answer);
        }
        String accessKeyId = "STS." + hex(8);
        String securityToken = hex(24);
        securityTokens.put(accessKeyId, securityToken);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        answer.addProperty("StatusCode", 200);
        answer.addProperty("AccessKeyId", accessKeyId);
        answer.addProperty("AccessKeySecret", hex(16));
        answer.addProperty("SecurityToken", securityToken);
        answer.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + CREDENTIALS_LIFETIME_MILLIS)));
        return BackendServer.Reply.json(answer);
    }

    synchronized BackendServer.Reply putObject(BackendServer.Request request) {
        String authorization = request.header("Authorization"); // "OSS " + AccessKeyId + ":" + signature
        String accessKeyId = authorization != null && authorization.startsWith("OSS ") && authorization.contains(":")
                ? authorization.substring(4, authorization.lastIndexOf(':')) : null;
        String securityToken = accessKeyId == null ? null : securityTokens.get(accessKeyId);
        if (securityToken == null || !securityToken.equals(request.header("x-oss-security-token"))) {
            return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        objects.put(key(request), request.bytes);
        try {
            String md5 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(request.bytes));
            return BackendServer.Reply.bytes(200, "text/plain", new byte[0])
                    .header("ETag", "\"" + md5 + "\"").header("x-oss-request-id", hex(12));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized BackendServer.Reply getObject(BackendServer.Request request) {
        byte[] object = objects.get(key(request));
        return object == null ? error(404, "NoSuchKey", "The specified key does not exist.")
                : BackendServer.Reply.bytes(200, "application/octet-stream", object);
    }

    /** The object key of a path /BUCKET/KEY (decoded). */
    private static String key(BackendServer.Request request) {
        return request.path.substring(BUCKET.length() + 2);
    }

    /** OSS's error answer, which the SDK reads into a ServiceException. */
    private BackendServer.Reply error(int status, String code, String message) {
        String requestId = hex(12);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + BUCKET + "</HostId></Error>";
        return BackendServer.Reply.bytes(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8))
                .header("x-oss-request-id", requestId);
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }
}
