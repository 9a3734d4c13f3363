/*
 * Stands in for the word service's vocabulary evaluation on the word host: the vocabulary settings (api/configs), a
 * new adaptive test with the questions of every level, made from the seed words of that level (POST api/wd/tests),
 * its submission, scored from the answers sent (POST api/wd/v2/tests/{id}/commit), the report of a submitted test
 * (GET api/wd/v2/tests/{id}) and the history, newest first (GET api/wd/tests?page=N). Tests and results are kept in
 * memory per account (header "token"). Answers take the word service's envelope (Words.answer).
 *
 * The estimate: each level stands for BAND words above the BASE words below 5.0. A level answered counts its share
 * of right answers; a level not answered counts as known when it lies below the lowest level answered, else as
 * unknown. The vocabulary is BASE plus each level's share of BAND; the level reached is the highest level with at
 * least PASS of it known ("5.0-" when none); the level recommended is the lowest not wholly known (else the highest).
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Evaluations {

    static final int BASE = 2500;
    static final int BAND = 500;
    static final double PASS = 0.6;
    /** Words learnt a day, for the suggested learning time. */
    static final int WORDS_A_DAY = 50;
    static final int PAGE_SIZE = 20;
    static final String UNKNOWN = "不认识";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Logins logins;
    private final Words words;
    /** threshold_to_next_level, threshold_to_stop */
    private final JsonObject settings;
    /** test id -> {account, start_at} */
    private final Map<Integer, String[]> tests = new HashMap<>();
    /** account -> its submitted tests' reports (with id, start_at, end_at), in the order submitted */
    private final Map<Integer, List<JsonObject>> results = new HashMap<>();
    private int nextTest = 1;
    private JsonObject lastCommit;

    Evaluations(Logins logins, Words words, JsonObject settings) {
        this.logins = logins;
        this.words = words;
        this.settings = settings;
    }

    /** HomeConfig: the dictionary, the evaluation's thresholds, whether this account (if any) has been tested. */
    synchronized BackendServer.Reply configs(BackendServer.Request request) {
        Integer account = logins.accountIdOfSign(request.header("token"));
        JsonObject config = settings.deepCopy();
        config.addProperty("current_dict_id", words.dictionaryId());
        config.addProperty("vocabulary_test_has_joined", account != null && results.containsKey(account) ? 1 : 0);
        return Words.answer(config, null);
    }

    /** InitialData {id, questions {level: [InitialTesting {word: WordCard, options: [ChoiceItem]}]}}. */
    synchronized BackendServer.Reply create(BackendServer.Request request) {
        Integer account = logins.accountIdOfSign(request.header("token"));
        if (account == null) return Words.refuse(401, "请先登录");
        int id = nextTest++;
        tests.put(id, new String[] {String.valueOf(account), LocalDateTime.now().format(TIME)});
        JsonObject questions = new JsonObject();
        for (String score : words.scores()) {
            JsonArray levelWords = words.wordsOfLevel(score);
            JsonArray list = new JsonArray();
            for (int i = 0; i < levelWords.size(); i++) {
                JsonObject question = new JsonObject();
                question.add("word", words.card(account, levelWords.get(i).getAsJsonObject()));
                question.add("options", options(levelWords, i));
                list.add(question);
            }
            questions.add(score, list);
        }
        JsonObject test = new JsonObject();
        test.addProperty("id", id);
        test.add("questions", questions);
        return Words.answer(test, null);
    }

    /** The word's meaning and those of the next three words of its level, turned by its place, then "不认识". */
    private static JsonArray options(JsonArray levelWords, int at) {
        List<JsonObject> options = new ArrayList<>();
        for (int i = 0; i < Math.min(4, levelWords.size()); i++) {
            JsonObject option = new JsonObject();
            option.addProperty("content", levelWords.get((at + i) % levelWords.size()).getAsJsonObject()
                    .get("explanation").getAsString());
            option.addProperty("isRight", i == 0);
            options.add(option);
        }
        java.util.Collections.rotate(options, at);
        JsonObject unknown = new JsonObject();
        unknown.addProperty("content", UNKNOWN);
        unknown.addProperty("isRight", false);
        options.add(unknown);
        JsonArray array = new JsonArray();
        options.forEach(array::add);
        return array;
    }

    /** Body {test_id, results {level: [right?]}, duration (s)}: answers InitialTestingResult and keeps it. */
    synchronized BackendServer.Reply commit(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer account = logins.accountIdOfSign(request.header("token"));
        if (account == null) return Words.refuse(401, "请先登录");
        int id = testId(request.path, 2);
        String[] test = tests.get(id);
        if (test == null || !test[0].equals(String.valueOf(account))) return Words.refuse(404, "没有这次测评");
        List<JsonObject> mine = results.computeIfAbsent(account, a -> new ArrayList<>());
        for (JsonObject kept : mine) if (kept.get("id").getAsInt() == id) return Words.refuse(409, "这次测评已经提交");
        JsonObject body = request.jsonBody();
        lastCommit = body;
        if (!body.has("results") || !body.get("results").isJsonObject() || !body.has("duration")) {
            throw new BackendServer.BadRequest("results and duration are required");
        }
        List<String> scores = words.scores();
        double[] known = new double[scores.size()];
        boolean[] answered = new boolean[scores.size()];
        for (Map.Entry<String, JsonElement> level : body.getAsJsonObject("results").entrySet()) {
            int at = scores.indexOf(level.getKey());
            if (at < 0 || !level.getValue().isJsonArray()) throw new BackendServer.BadRequest("no level " + level.getKey());
            int right = 0, all = 0;
            for (JsonElement each : level.getValue().getAsJsonArray()) {
                all++;
                if (each.getAsBoolean()) right++;
            }
            answered[at] = all > 0;
            known[at] = all == 0 ? 0 : (double) right / all;
        }
        int lowest = 0;
        while (lowest < scores.size() && !answered[lowest]) lowest++;
        int vocabulary = BASE;
        String level = "5.0-";
        int recommend = -1;
        for (int i = 0; i < scores.size(); i++) {
            if (!answered[i]) known[i] = i < lowest ? 1 : 0;
            vocabulary += (int) Math.round(BAND * known[i]);
            if (known[i] >= PASS) level = scores.get(i);
            if (known[i] < 1 && recommend < 0) recommend = i;
        }
        String score = scores.get(recommend < 0 ? scores.size() - 1 : recommend);
        int seconds = body.get("duration").getAsInt();
        String now = LocalDateTime.now().format(TIME);
        JsonObject report = new JsonObject();
        report.addProperty("id", id);
        report.addProperty("start_at", test[1]);
        report.addProperty("end_at", now);
        report.addProperty("vocabulary", String.valueOf(vocabulary));
        report.addProperty("level", level);
        report.addProperty("duration", String.format("%02d-%02d", seconds / 60, seconds % 60));
        JsonObject createdAt = new JsonObject();
        createdAt.addProperty("date", now);
        report.add("created_at", createdAt);
        int toLearn = BASE + BAND * scores.size() - vocabulary;
        JsonObject suggestions = new JsonObject();
        suggestions.addProperty("dictionary", score + "分词汇");
        suggestions.addProperty("learning_duration", "每天" + WORDS_A_DAY + "词，约"
                + (toLearn + WORDS_A_DAY - 1) / WORDS_A_DAY + "天");
        suggestions.addProperty("learning_method", known[scores.indexOf(score)] < 0.5
                ? "先看单词卡，再做练习" : "直接做练习，错词进单词本复习");
        report.add("suggestions", suggestions);
        JsonObject recommended = new JsonObject();
        recommended.addProperty("score", score);
        recommended.addProperty("dict_id", words.dictionaryId());
        report.add("recommend", recommended);
        mine.add(report);
        words.tested(account, report);
        return Words.answer(report, null);
    }

    /** The report of one of this account's submitted tests. */
    synchronized BackendServer.Reply report(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer account = logins.accountIdOfSign(request.header("token"));
        if (account == null) return Words.refuse(401, "请先登录");
        int id = testId(request.path, 1);
        for (JsonObject kept : results.getOrDefault(account, List.of())) {
            if (kept.get("id").getAsInt() == id) return Words.answer(kept, null);
        }
        return Words.refuse(404, "没有这次测评");
    }

    /** Query page (from 1): InitialHistoryTest {id, start_at, end_at, level, vocabulary}, newest first. */
    synchronized BackendServer.Reply history(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer account = logins.accountIdOfSign(request.header("token"));
        if (account == null) return Words.refuse(401, "请先登录");
        int page = request.requireIntQuery("page");
        List<JsonObject> mine = results.getOrDefault(account, List.of());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject kept = mine.get(mine.size() - 1 - i), row = new JsonObject();
            for (String name : new String[] {"id", "start_at", "end_at", "level", "vocabulary"}) row.add(name, kept.get(name));
            list.add(row);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("per_page", PAGE_SIZE);
        meta.addProperty("has_more", page * PAGE_SIZE < mine.size());
        return Words.answer(list, meta);
    }

    /** The test id at [fromEnd] segments from the end of the path (…/tests/{id}/commit: 2). */
    private static int testId(String path, int fromEnd) throws BackendServer.BadRequest {
        String[] segments = path.split("/");
        try {
            return Integer.parseInt(segments[segments.length - fromEnd]);
        } catch (NumberFormatException e) {
            throw new BackendServer.BadRequest("no test id in " + path);
        }
    }

    /** The body of the last submission, or null. */
    synchronized JsonObject lastCommit() {
        return lastCommit;
    }
}
