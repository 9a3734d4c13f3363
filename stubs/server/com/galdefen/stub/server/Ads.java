/*
 * Stands in for the app servers' ad lists (AppApiService: GET ad?userCode=N, GET adv2/list?userCode=N),
 * answering List<AdvertisementEntity> from ads.json.
 * Each seed entry names the lists it is in ("ad", "adv2") and its audience: "all", "guest" or "user".
 * userCode is the user id; User.kt is missing from the tree, so a userCode <= 0 counts as a guest.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Ads {

    /** The AdvertisementEntity fields copied from a seed entry. */
    private static final String[] FIELDS = {
        "marketingCode", "marketingPicbk", "marketingSynopsis", "marketingType",
        "showType", "spareAlpha", "jumpPath", "marketingMark"
    };

    private final JsonArray seed;

    Ads(JsonArray seed) {
        for (JsonElement each : seed) {
            // jumpPath is the only non-nullable field of AdvertisementEntity.
            if (BackendServer.Request.string(each.getAsJsonObject(), "jumpPath") == null) {
                throw new IllegalStateException("ad without jumpPath in ads.json: " + each);
            }
        }
        this.seed = seed;
    }

    BackendServer.Reply list(String listName, BackendServer.Request request) throws BackendServer.BadRequest {
        int userCode = request.requireIntQuery("userCode");
        String audience = userCode <= 0 ? "guest" : "user";
        JsonArray result = new JsonArray();
        for (JsonElement each : seed) {
            JsonObject entry = each.getAsJsonObject();
            String entryAudience = entry.get("audience").getAsString();
            if (!entry.getAsJsonArray("lists").contains(new JsonPrimitive(listName))
                    || !(entryAudience.equals("all") || entryAudience.equals(audience))) {
                continue;
            }
            JsonObject ad = new JsonObject();
            for (String field : FIELDS) {
                ad.add(field, entry.has(field) ? entry.get(field).deepCopy() : null);
            }
            result.add(ad);
        }
        return BackendServer.Reply.ok("ok", result);
    }
}
