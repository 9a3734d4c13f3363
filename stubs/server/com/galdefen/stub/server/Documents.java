/*
 * Stands in for the app servers' document service (SplashService, GET /ompScript/api_omp.php?c=...&m=...):
 * the privacy documents with their current versions (PrivacyResp, PrivacyDoc, AppInfo, UpdateInfo), from documents.json,
 * and each document as a web page (GET /ompScript/api_omp/app_document/get_doc?docname=..., opened in the app's browser).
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

    /** The page of the document named by docname; 404 for an unknown one. */
    BackendServer.Reply page(BackendServer.Request request) throws BackendServer.BadRequest {
        String name = request.requireQuery("docname");
        for (JsonElement each : seed.getAsJsonArray("doc")) {
            JsonObject doc = each.getAsJsonObject();
            if (name.equals(doc.get("idname").getAsString())) {
                String title = escape(doc.get("name").getAsString());
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
                for (JsonElement paragraph : doc.getAsJsonArray("text")) {
                    html.append("<p>").append(escape(paragraph.getAsString())).append("</p>");
                }
                html.append("<p>版本 ").append(doc.get("version").getAsInt()).append("，更新于 ")
                        .append(escape(doc.get("updatetime").getAsString())).append("</p></body></html>");
                return BackendServer.Reply.page(200, html.toString());
            }
        }
        return BackendServer.Reply.page(404, "<!DOCTYPE html><html><body><p>没有这份文档</p></body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
