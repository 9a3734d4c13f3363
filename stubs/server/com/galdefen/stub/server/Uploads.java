/*
 * Stands in for the app servers' file upload service, ufile/upload.do (AudioUploadService: the past exams' recordings,
 * name=111; the profile's photos post to the same path with name=123). The files are kept in memory and served back
 * at ufile/file/N.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Uploads {

    private static final String FILES = "/ufile/file/";

    /** File N is served at ufile/file/N. */
    private final List<byte[]> files = new ArrayList<>();

    /**
     * A multipart upload whose part "filename" is the file. Answers the service's own shape (UploadResp), not the
     * envelope: {"sucess": true, "msg": address, "uploadUrl": address, "yyzzpicPath": "", "attrPath": ""}, or
     * {"sucess": false, "msg": reason}.
     */
    synchronized BackendServer.Reply upload(BackendServer.Request request) {
        byte[] file = part(request.bytes, request.header("Content-Type"), "filename");
        JsonObject answer = new JsonObject();
        answer.addProperty("sucess", file != null);
        if (file == null) {
            answer.addProperty("msg", "没有收到文件");
        } else {
            files.add(file);
            String address = "http://" + request.header("Host") + FILES + (files.size() - 1);
            answer.addProperty("msg", address);
            answer.addProperty("uploadUrl", address);
            answer.addProperty("yyzzpicPath", "");
            answer.addProperty("attrPath", "");
        }
        return BackendServer.Reply.json(answer);
    }

    /** ufile/file/N: the bytes of file N. */
    synchronized BackendServer.Reply file(BackendServer.Request request) throws BackendServer.BadRequest {
        byte[] file = stored(request.path);
        if (file == null) {
            return BackendServer.Reply.fail(404, BackendServer.NOT_FOUND, "no such file: " + request.path);
        }
        try {
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
            return BackendServer.Reply.bytes(200, type != null ? type : "application/octet-stream", file);
        } catch (IOException e) {
            throw new BackendServer.BadRequest(e.getMessage());
        }
    }

    /** Whether [address] names a file uploaded here. */
    synchronized boolean holds(String address) {
        return address != null && stored(address) != null;
    }

    /** The file that an address or path ending in ufile/file/N names, or null. */
    private byte[] stored(String address) {
        int at = address.lastIndexOf(FILES);
        try {
            int number = at < 0 ? -1 : Integer.parseInt(address.substring(at + FILES.length()));
            return number >= 0 && number < files.size() ? files.get(number) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The content of the multipart part named [name], or null. */
    private static byte[] part(byte[] body, String contentType, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(at + "boundary=".length()).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2]; // a line break before the first delimiter, so that all look alike
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        for (int start = indexOf(data, delimiter, 0); start >= 0; ) {
            int next = indexOf(data, delimiter, start + delimiter.length);
            int content = indexOf(data, headersEnd, start + delimiter.length);
            if (next < 0 || content < 0 || content > next) {
                return null;
            }
            String headers = new String(data, start, content - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(data, content + headersEnd.length, next);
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
}
