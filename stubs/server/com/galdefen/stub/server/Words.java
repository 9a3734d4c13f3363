/*
 * Stands in for the app servers' word service on the word host (HostConfig.wordHost): the vocabulary levels
 * (api/wd/v2/home), a level's sets (api/wd/v2/parts), a set's words with their practice tests (api/wd/v2/segments),
 * favourites (api/wd/v2/words/{id}/favorite, cancel-favorite), a group's results (api/wd/v2/segments/{id}/commit),
 * the word book (api/wd/v2/notebook/overview, notebook/words) and the words' audio (audio/{id}.wav, a short tone).
 * Answers take the word service's envelope {succeed, code, data, meta} (vocabulary/bean/HttpResult.kt).
 * Words come from words.json; each account's favourites and word states (0 not answered, 1 right, 2 wrong) are kept in
 * memory, the account named by the header "token" (the user's current sign).
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Words {

    /** Test types (testing/model/Testing): spell, speak, choose, fill. */
    private static final int[] TEST_TYPES = {1, 2, 3, 4};
    private static final int PAGE_SIZE = 10;

    private final Logins logins;
    private final JsonObject dictionary;
    /** score -> its sets, in seed order */
    private final Map<String, JsonArray> levels = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> words = new HashMap<>();
    /** word id -> the set it belongs to */
    private final Map<Integer, JsonObject> partOfWord = new HashMap<>();
    private final Map<Integer, String> scoreOfPart = new HashMap<>();
    private final Map<Integer, JsonObject> parts = new HashMap<>();
    /** account id -> word id -> state */
    private final Map<Integer, Map<Integer, Integer>> states = new HashMap<>();
    private final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    /** segment id -> {account, part, seconds spent on its groups so far} */
    private final Map<Integer, int[]> segments = new HashMap<>();
    /** account id -> its latest evaluation (LastTest {id, level, vocabulary}), which Evaluations reports */
    private final Map<Integer, JsonObject> lastTests = new HashMap<>();
    private int nextSegment = 1;
    /** The stand-in's own base URL, for the audio URLs. */
    private final String baseUrl;

    Words(Logins logins, JsonObject seed, String baseUrl) {
        this.logins = logins;
        this.baseUrl = baseUrl;
        this.dictionary = seed.getAsJsonObject("dictionary");
        for (JsonElement level : seed.getAsJsonArray("levels")) {
            String score = level.getAsJsonObject().get("score").getAsString();
            JsonArray levelParts = level.getAsJsonObject().getAsJsonArray("parts");
            levels.put(score, levelParts);
            for (JsonElement part : levelParts) {
                JsonObject p = part.getAsJsonObject();
                parts.put(p.get("id").getAsInt(), p);
                scoreOfPart.put(p.get("id").getAsInt(), score);
                for (JsonElement word : p.getAsJsonArray("words")) {
                    words.put(word.getAsJsonObject().get("id").getAsInt(), word.getAsJsonObject());
                    partOfWord.put(word.getAsJsonObject().get("id").getAsInt(), p);
                }
            }
        }
    }

    static BackendServer.Reply answer(JsonElement data, JsonObject meta) {
        JsonObject body = new JsonObject();
        body.addProperty("succeed", true);
        body.addProperty("code", 0);
        body.add("data", data);
        if (meta != null) body.add("meta", meta);
        return BackendServer.Reply.json(body);
    }

    static BackendServer.Reply refuse(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("succeed", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        return BackendServer.Reply.json(body);
    }

    private Integer account(BackendServer.Request request) {
        return logins.accountIdOfSign(request.header("token"));
    }

    private int state(int account, int word) {
        return states.getOrDefault(account, Map.of()).getOrDefault(word, 0);
    }

    private boolean favourite(int account, int word) {
        return favourites.getOrDefault(account, Set.of()).contains(word);
    }

    /** {count, right_count, wrong_count} of these words for this account. */
    private JsonObject counts(int account, JsonArray partWords, JsonObject into) {
        int right = 0, wrong = 0;
        for (JsonElement word : partWords) {
            int state = state(account, word.getAsJsonObject().get("id").getAsInt());
            if (state == 1) right++;
            if (state == 2) wrong++;
        }
        into.addProperty("count", partWords.size());
        into.addProperty("right_count", right);
        into.addProperty("wrong_count", wrong);
        return into;
    }

    JsonArray wordsOfLevel(String score) {
        JsonArray all = new JsonArray();
        for (JsonElement part : levels.getOrDefault(score, new JsonArray())) {
            all.addAll(part.getAsJsonObject().getAsJsonArray("words"));
        }
        return all;
    }

    /** The levels' scores, lowest first. */
    List<String> scores() {
        return new ArrayList<>(levels.keySet());
    }

    int dictionaryId() {
        return dictionary.get("id").getAsInt();
    }

    private static String rate(JsonObject counts) {
        int right = counts.get("right_count").getAsInt(), answered = right + counts.get("wrong_count").getAsInt();
        return (answered == 0 ? 0 : right * 100 / answered) + "%";
    }

    /** WordHomeBean: the dictionary, each level's Score with this account's counts, its latest evaluation (last_test, or null). */
    synchronized BackendServer.Reply home(BackendServer.Request request) {
        Integer account = account(request);
        if (account == null) return refuse(401, "请先登录");
        JsonArray scores = new JsonArray();
        for (String score : levels.keySet()) {
            JsonObject each = counts(account, wordsOfLevel(score), new JsonObject());
            each.addProperty("score", score);
            each.addProperty("display_name", score + "分词汇");
            each.addProperty("rate", rate(each));
            scores.add(each);
        }
        JsonObject home = new JsonObject();
        home.add("dictionary", dictionary.deepCopy());
        home.add("scores", scores);
        home.add("last_test", lastTests.get(account));
        return answer(home, null);
    }

    /** The level's sets (WordPart) with this account's counts; meta learned_count and rate over the level. */
    synchronized BackendServer.Reply parts(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer account = account(request);
        if (account == null) return refuse(401, "请先登录");
        String score = request.requireQuery("score");
        if (!levels.containsKey(score)) return refuse(404, "没有这个分数段");
        JsonArray list = new JsonArray();
        for (JsonElement part : levels.get(score)) {
            JsonObject p = part.getAsJsonObject();
            JsonObject each = counts(account, p.getAsJsonArray("words"), new JsonObject());
            each.addProperty("id", p.get("id").getAsInt());
            each.addProperty("display_name", p.get("display_name").getAsString());
            list.add(each);
        }
        JsonObject level = counts(account, wordsOfLevel(score), new JsonObject());
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", 1);
        meta.addProperty("per_page", list.size());
        meta.addProperty("has_more", false);
        meta.addProperty("learned_count", level.get("right_count").getAsInt() + level.get("wrong_count").getAsInt());
        meta.addProperty("rate", rate(level));
        return answer(list, meta);
    }

    JsonObject card(int account, JsonObject word) {
        int id = word.get("id").getAsInt();
        JsonObject card = word.deepCopy();
        card.addProperty("status", state(account, id));
        card.addProperty("score", scoreOfPart.get(partOfWord.get(id).get("id").getAsInt()));
        card.addProperty("audio_url", audioUrl(id, "word"));
        card.addProperty("pair_audio_url", audioUrl(id, "pair"));
        card.addProperty("explanation_with_prefix", word.get("explanation").getAsString());
        card.addProperty("is_favorited", favourite(account, id) ? 1 : 0);
        card.add("tags", new JsonArray());
        return card;
    }

    private String audioUrl(int word, String kind) {
        return baseUrl + "audio/" + kind + "-" + word + ".wav";
    }

    /**
     * Form is_favorited, is_right, is_wrong, is_unanswered ("1" takes those words), part_id, [word_ids: a JSON list].
     * Answers Lesson {id: a new segment, words: WordCard with its tests}.
     */
    synchronized BackendServer.Reply segment(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer account = account(request);
        if (account == null) return refuse(401, "请先登录");
        Map<String, String> form = BackendServer.Request.parseQuery(request.body);
        JsonObject part;
        try {
            part = parts.get(Integer.parseInt(form.getOrDefault("part_id", "")));
        } catch (NumberFormatException e) {
            throw new BackendServer.BadRequest("part_id is not an integer");
        }
        if (part == null) return refuse(404, "没有这个Set");
        Set<Integer> only = null;
        if (form.get("word_ids") != null && !form.get("word_ids").isEmpty()) {
            only = new HashSet<>();
            for (JsonElement id : JsonParser.parseString(form.get("word_ids")).getAsJsonArray()) only.add(id.getAsInt());
        }
        JsonArray partWords = part.getAsJsonArray("words");
        JsonArray cards = new JsonArray();
        for (JsonElement each : partWords) {
            JsonObject word = each.getAsJsonObject();
            int id = word.get("id").getAsInt();
            int state = state(account, id);
            boolean taken = "1".equals(form.get("is_favorited")) && favourite(account, id)
                    || "1".equals(form.get("is_unanswered")) && state == 0
                    || "1".equals(form.get("is_right")) && state == 1
                    || "1".equals(form.get("is_wrong")) && state == 2;
            if (!taken || only != null && !only.contains(id)) continue;
            JsonObject card = card(account, word);
            JsonArray tests = new JsonArray();
            for (int type : TEST_TYPES) {
                JsonObject test = new JsonObject();
                test.addProperty("word_id", id);
                test.addProperty("type", type);
                test.addProperty("sets_word_relation_id", id);
                test.addProperty("word_card_template_id", type);
                // a choice test, and a speaking test, which the app may switch to a choice ("换成选择题")
                if (type == 3 || type == 2) test.add("options", otherMeanings(partWords, id));
                tests.add(test);
            }
            card.add("tests", tests);
            cards.add(card);
        }
        int segment = nextSegment++;
        segments.put(segment, new int[] {account, part.get("id").getAsInt(), 0});
        JsonObject lesson = new JsonObject();
        lesson.addProperty("id", segment);
        lesson.addProperty("display_name", part.get("display_name").getAsString());
        lesson.addProperty("dict_id", dictionary.get("id").getAsInt());
        lesson.addProperty("score", scoreOfPart.get(part.get("id").getAsInt()));
        lesson.add("words", cards);
        return answer(lesson, null);
    }

    /** Three wrong options for a choice test: the meanings of the next words of the set. */
    private static JsonArray otherMeanings(JsonArray partWords, int id) {
        JsonArray options = new JsonArray();
        int at = 0;
        while (partWords.get(at).getAsJsonObject().get("id").getAsInt() != id) at++;
        for (int i = 1; options.size() < 3 && i < partWords.size(); i++) {
            options.add(partWords.get((at + i) % partWords.size()).getAsJsonObject().get("explanation").getAsString());
        }
        return options;
    }

    /** POST words/{id}/favorite, DELETE words/{id}/cancel-favorite. */
    synchronized BackendServer.Reply favourite(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer account = account(request);
        if (account == null) return refuse(401, "请先登录");
        String[] segmentsOfPath = request.path.split("/");
        int word;
        try {
            word = Integer.parseInt(segmentsOfPath[segmentsOfPath.length - 2]);
        } catch (NumberFormatException e) {
            throw new BackendServer.BadRequest("no word id in " + request.path);
        }
        if (!words.containsKey(word)) return refuse(404, "没有这个单词");
        String action = segmentsOfPath[segmentsOfPath.length - 1];
        Set<Integer> mine = favourites.computeIfAbsent(account, a -> new HashSet<>());
        if ("favorite".equals(action) && "POST".equals(request.method)) {
            mine.add(word);
        } else if ("cancel-favorite".equals(action) && "DELETE".equals(request.method)) {
            mine.remove(word);
        } else {
            throw new BackendServer.BadRequest("no such action " + request.method + " " + action);
        }
        return answer(new com.google.gson.JsonPrimitive(true), null);
    }

    /** A test result counts right when it is true, a speaking score above 60, or a switched result other than 0. */
    static boolean right(JsonObject result) {
        JsonElement switched = result.get("switched");
        if (switched != null && switched.isJsonObject()) return switched.getAsJsonObject().get("result").getAsInt() != 0;
        JsonElement value = result.get("result");
        if (value == null || !value.isJsonPrimitive()) return false;
        if (value.getAsJsonPrimitive().isBoolean()) return value.getAsBoolean();
        return value.getAsJsonPrimitive().isNumber() && value.getAsDouble() > 60;
    }

    /**
     * Body TrainResult {time, results [WordResult {word_id, type, result, switched}], is_final}. A word answered wrong in
     * any of its tests becomes wrong, else right. Answers SubmitResult: status 0 (more groups to go) or 1 (the set is
     * done: its words with their states, counts over the set, the time of all its groups).
     */
    synchronized BackendServer.Reply commit(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer account = account(request);
        if (account == null) return refuse(401, "请先登录");
        String[] pathParts = request.path.split("/");
        int[] segment;
        try {
            segment = segments.get(Integer.parseInt(pathParts[pathParts.length - 2]));
        } catch (NumberFormatException e) {
            throw new BackendServer.BadRequest("no segment id in " + request.path);
        }
        if (segment == null || segment[0] != account) return refuse(404, "没有这组练习");
        JsonObject body = request.jsonBody();
        Map<Integer, Boolean> answered = new LinkedHashMap<>();
        for (JsonElement each : body.getAsJsonArray("results")) {
            JsonObject result = each.getAsJsonObject();
            answered.merge(result.get("word_id").getAsInt(), right(result), Boolean::logicalAnd);
        }
        Map<Integer, Integer> mine = states.computeIfAbsent(account, a -> new HashMap<>());
        answered.forEach((word, right) -> mine.put(word, right ? 1 : 2));
        JsonObject part = parts.get(segment[1]);
        boolean done = body.has("is_final") && body.get("is_final").getAsInt() == 1;
        JsonObject result = counts(account, part.getAsJsonArray("words"), new JsonObject());
        result.addProperty("id", segment[1]);
        result.addProperty("status", done ? 1 : 0);
        segment[2] += body.has("time") ? body.get("time").getAsInt() : 0;
        result.addProperty("time", segment[2]);
        result.addProperty("rate", rate(result));
        JsonArray cards = new JsonArray();
        List<JsonObject> partWords = new ArrayList<>();
        for (JsonElement word : part.getAsJsonArray("words")) partWords.add(word.getAsJsonObject());
        for (JsonObject word : partWords) cards.add(card(account, word));
        result.add("words", cards);
        String score = scoreOfPart.get(segment[1]);
        JsonObject level = counts(account, wordsOfLevel(score), new JsonObject());
        level.addProperty("score", score);
        level.addProperty("display_name", score + "分词汇");
        result.add("score", level);
        return answer(result, null);
    }

    /** Keeps an account's latest evaluation: its report's id, level and vocabulary. */
    synchronized void tested(int account, JsonObject report) {
        JsonObject lastTest = new JsonObject();
        for (String name : new String[] {"id", "level", "vocabulary"}) lastTest.add(name, report.get(name));
        lastTests.put(account, lastTest);
    }

    /** Counts of the level's words in the word book: all, wrong, favourite. */
    synchronized BackendServer.Reply overview(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer account = account(request);
        if (account == null) return refuse(401, "请先登录");
        String score = level(request.requireQuery("score"));
        JsonArray all = book(account, score, false, false);
        JsonObject overview = new JsonObject();
        overview.addProperty("score", score);
        overview.addProperty("count", all.size());
        overview.addProperty("wrong_count", book(account, score, false, true).size());
        overview.addProperty("favorited_count", book(account, score, true, false).size());
        return answer(overview, null);
    }

    /** The score as the app sends it (a Float: "6.0"), or as the seed names it. */
    private String level(String score) throws BackendServer.BadRequest {
        try {
            return String.format(java.util.Locale.ROOT, "%.1f", Float.parseFloat(score));
        } catch (NumberFormatException e) {
            throw new BackendServer.BadRequest("score is not a number: " + score);
        }
    }

    /** The word book: the level's words this account answered or starred, filtered. */
    private JsonArray book(int account, String score, boolean favouritesOnly, boolean wrongOnly) {
        JsonArray list = new JsonArray();
        for (JsonElement each : wordsOfLevel(score)) {
            JsonObject word = each.getAsJsonObject();
            int id = word.get("id").getAsInt();
            int state = state(account, id);
            boolean starred = favourite(account, id);
            if (state == 0 && !starred || favouritesOnly && !starred || wrongOnly && state != 2) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("chars", word.get("chars").getAsString());
            item.addProperty("explanation", word.get("explanation").getAsString());
            item.addProperty("explanation_with_prefix", word.get("explanation").getAsString());
            item.addProperty("is_favorited", starred ? 1 : 0);
            item.addProperty("status", state);
            list.add(item);
        }
        return list;
    }

    /** Query dict_id, score, page [, is_favorited=1] [, is_wrong=1]: a page of WordbookItem, meta current_page, has_more. */
    synchronized BackendServer.Reply bookWords(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer account = account(request);
        if (account == null) return refuse(401, "请先登录");
        JsonArray all = book(account, level(request.requireQuery("score")),
                "1".equals(request.query.get("is_favorited")), "1".equals(request.query.get("is_wrong")));
        int page = request.requireIntQuery("page");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) list.add(all.get(i));
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("per_page", PAGE_SIZE);
        meta.addProperty("has_more", page * PAGE_SIZE < all.size());
        return answer(list, meta);
    }

    /** A word's audio: a short tone (16-bit mono WAV), higher for the word than for its collocation. */
    BackendServer.Reply audio(BackendServer.Request request) {
        int rate = 8000, samples = rate / 5;
        double pitch = request.path.contains("/word-") ? 660 : 440;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) wav.putShort((short) (6000 * Math.sin(2 * Math.PI * pitch * i / rate)));
        return BackendServer.Reply.bytes("audio/wav", wav.array());
    }
}
