/*
 * Stands in for the app servers' document service (SplashService, GET /ompScript/api_omp.php?c=...&m=...):
 * the privacy documents with their current versions (PrivacyResp, PrivacyDoc, AppInfo, UpdateInfo), from documents.json.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Documents {

    private final JsonObject seed;

    Documents(JsonObject seed) {
        this.seed = seed;
    }

    /** c=app_document&m=get_version gives PrivacyResp; any other c/m is a failure. */
    BackendServer.Reply getVersion(BackendServer.Request request) {
        String c = request.query.get("c");
        String m = request.query.get("m");
        if (!"app_document".equals(c) || !"get_version".equals(m)) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "unknown c/m: " + c + "/" + m);
        }
        JsonArray docs = new JsonArray();
        for (JsonElement each : seed.getAsJsonArray("doc")) {
            JsonObject doc = each.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("idname", doc.get("idname").getAsString());
            out.addProperty("name", doc.get("name").getAsString());
            out.addProperty("version", doc.get("version").getAsInt());
            out.addProperty("url", doc.get("url").getAsString());
            out.addProperty("updatetime", doc.get("updatetime").getAsString());
            docs.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("doc", docs);
        data.add("appinfo", seed.getAsJsonObject("appinfo").deepCopy());
        data.add("updateinfo", seed.getAsJsonObject("updateinfo").deepCopy());
        return BackendServer.Reply.ok("ok", data);
    }
}
