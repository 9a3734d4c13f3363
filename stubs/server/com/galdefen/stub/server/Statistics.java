/*
 * Stands in for the analytics service that the Sensors Analytics SDK reports to (SensorDataSDk: POST sa?project=...).
 * The SDK posts a form {crc, gzip, data_list}: data_list is a JSON array of events, gzipped (gzip=1) and base64-encoded,
 * or only base64-encoded (gzip=0). The stand-in accepts each batch and counts the events by name ("event"; profile
 * records, which have none, count under their "type").
 * Also stands in for the crash reporter's server (Bugly, CrashReport.setServerUrl: POST bugly), whose reports are
 * packed and encrypted by the SDK: it accepts each and counts them by the command that the header "cmd" names.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class Statistics {

    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Integer> crashReports = new HashMap<>();

    synchronized int count(String event) {
        return counts.getOrDefault(event, 0);
    }

    synchronized BackendServer.Reply receive(BackendServer.Request request) throws BackendServer.BadRequest {
        Map<String, String> form = BackendServer.Request.parseQuery(request.body);
        String data = form.get("data_list");
        if (data == null || data.isEmpty()) {
            throw new BackendServer.BadRequest("missing data_list");
        }
        JsonArray events;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            if ("1".equals(form.get("gzip"))) {
                try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                    bytes = in.readAllBytes();
                }
            }
            JsonElement parsed = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            events = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
            if (parsed.isJsonObject()) {
                events.add(parsed);
            }
        } catch (IllegalArgumentException | IOException | JsonParseException e) {
            throw new BackendServer.BadRequest("data_list is not an event batch: " + e.getMessage());
        }
        for (JsonElement each : events) {
            JsonObject event = each.getAsJsonObject();
            String name = BackendServer.Request.string(event, "event");
            counts.merge(name != null ? name : String.valueOf(BackendServer.Request.string(event, "type")), 1, Integer::sum);
        }
        return BackendServer.Reply.ok("ok", new JsonPrimitive(events.size()));
    }

    /** POST bugly: one report of the crash reporter; data the count of reports with its command so far. */
    synchronized BackendServer.Reply receiveCrashReport(BackendServer.Request request) throws BackendServer.BadRequest {
        String command = request.header("cmd");
        if (command == null || request.bytes.length == 0) {
            throw new BackendServer.BadRequest("a report has a cmd header and a body");
        }
        return BackendServer.Reply.ok("ok", new JsonPrimitive(crashReports.merge(command, 1, Integer::sum)));
    }
}
