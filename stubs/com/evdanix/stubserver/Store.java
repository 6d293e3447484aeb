// Stands in for the app's HTTP servers (part of the local server stand-in): the data it keeps.
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's data: seeded from the data file {@code stubs/server-data.json} (a JSON object of named
 * lists: users, skus, subjects, chapters, questions, courses, classes, videos, pointsTasks, ...), then
 * changed by the requests (logins, answers, points). Every list item is a JSON object with a numeric
 * {@code id}. Parts read and add lists of their own through the generic methods; the shared rules
 * (login, grading, points) are here.
 */
public final class Store {

    public static final String DATA_PROPERTY = "app.server.data";
    static final String DATA_FILE = "stubs/server-data.json";

    private final JsonObject data;
    private final Map<String, Long> tokens = new LinkedHashMap<>();

    Store(JsonObject data) {
        this.data = data;
    }

    /** Reads the data file: the path in {@value #DATA_PROPERTY}, else stubs/server-data.json found from the working directory up. */
    static Store load() {
        File file = null;
        String given = System.getProperty(DATA_PROPERTY);
        if (given != null) {
            file = new File(given);
        } else {
            File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
            while (dir != null && file == null) {
                File f = new File(dir, DATA_FILE);
                if (f.isFile()) file = f;
                dir = dir.getParentFile();
            }
        }
        if (file == null || !file.isFile()) {
            throw new IllegalStateException("server data file not found: " + (given != null ? given : DATA_FILE));
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Store(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    // ---------------------------------------------------------------- generic lists

    public synchronized JsonObject data() {
        return data;
    }

    /** The named list (made empty when absent). */
    public synchronized JsonArray list(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            data.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    private static boolean same(JsonElement v, Object value) {
        if (v == null || v.isJsonNull()) return value == null;
        if (value == null) return false;
        if (value instanceof Number && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
            return v.getAsDouble() == ((Number) value).doubleValue();
        }
        if (v.isJsonPrimitive()) {
            String s = v.getAsString();
            String w = String.valueOf(value);
            if (s.equals(w)) return true;
            try {
                return Double.parseDouble(s) == Double.parseDouble(w);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /** Items of the list whose field equals the value (numbers compare by value, "3" equals 3). */
    public synchronized List<JsonObject> where(String name, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (e.isJsonObject() && same(e.getAsJsonObject().get(field), value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public synchronized List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first item whose field equals the value, or null. */
    public synchronized JsonObject find(String name, String field, Object value) {
        List<JsonObject> found = where(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JsonObject byId(String name, long id) {
        return find(name, "id", id);
    }

    /** Adds the item, giving it the next id when it has none. */
    public synchronized JsonObject add(String name, JsonObject item) {
        if (!item.has("id")) {
            long max = 0;
            for (JsonObject o : all(name)) {
                if (o.has("id") && o.get("id").isJsonPrimitive()) max = Math.max(max, o.get("id").getAsLong());
            }
            item.addProperty("id", max + 1);
        }
        list(name).add(item);
        return item;
    }

    public synchronized boolean remove(String name, long id) {
        JsonArray a = list(name);
        for (int i = 0; i < a.size(); i++) {
            JsonElement e = a.get(i);
            if (e.isJsonObject() && same(e.getAsJsonObject().get("id"), id)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- users

    /**
     * The user whose mobile, username or id is the account and whose password matches, or null.
     * A new login token is issued and stored on the user.
     */
    public synchronized JsonObject login(String account, String password) {
        if (account == null || password == null) return null;
        for (JsonObject u : all("users")) {
            boolean named = account.equals(str(u, "mobile")) || account.equals(str(u, "username"))
                    || account.equals(str(u, "id"));
            if (named && password.equals(str(u, "password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.get("id").getAsLong());
                u.addProperty("loginToken", token);
                return u;
            }
        }
        return null;
    }

    public synchronized boolean logout(long userId) {
        boolean was = tokens.values().remove(userId);
        JsonObject u = byId("users", userId);
        if (u != null) u.remove("loginToken");
        return was;
    }

    /** The user holding the token, or null. */
    public synchronized JsonObject userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    /** The user as the app's UserInfoEntity reads it: the stored fields less the password. */
    public synchronized JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    // ---------------------------------------------------------------- grading

    /**
     * Grades the answers (question id → answer as the app sends it, e.g. "A", "A,C", "对") against the
     * stored questions, records them for the user, keeps the wrong ones in "wrongQuestions", and
     * returns the report: total, answered, right, wrong, accuracy (0-100), score (sum of the question
     * scores answered right) and one item a question.
     */
    public synchronized JsonObject grade(long userId, Map<Long, String> answers) {
        int right = 0, wrong = 0, answered = 0;
        double score = 0, full = 0;
        JsonArray items = new JsonArray();
        for (Map.Entry<Long, String> a : answers.entrySet()) {
            JsonObject q = byId("questions", a.getKey());
            if (q == null) continue;
            double qScore = q.has("score") ? q.get("score").getAsDouble() : 1;
            full += qScore;
            String given = a.getValue() == null ? "" : a.getValue().trim();
            String expected = str(q, "answer");
            boolean isAnswered = !given.isEmpty();
            boolean isRight = isAnswered && rightAnswer(q, given);
            if (isAnswered) answered++;
            if (isRight) {
                right++;
                score += qScore;
            } else if (isAnswered) {
                wrong++;
                if (find("wrongQuestions", "key", userId + ":" + a.getKey()) == null) {
                    JsonObject w = new JsonObject();
                    w.addProperty("key", userId + ":" + a.getKey());
                    w.addProperty("userId", userId);
                    w.addProperty("questionId", a.getKey());
                    w.add("subjectId", q.get("subjectId"));
                    w.add("chapterId", q.get("chapterId"));
                    add("wrongQuestions", w);
                }
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", userId);
            rec.addProperty("questionId", a.getKey());
            rec.addProperty("answer", given);
            rec.addProperty("right", isRight);
            rec.addProperty("time", System.currentTimeMillis());
            add("answerRecords", rec);

            JsonObject item = new JsonObject();
            item.addProperty("questionId", a.getKey());
            item.addProperty("answer", given);
            item.addProperty("rightAnswer", expected);
            item.addProperty("right", isRight);
            items.add(item);
        }
        int total = answers.size();
        JsonObject report = new JsonObject();
        report.addProperty("total", total);
        report.addProperty("answered", answered);
        report.addProperty("right", right);
        report.addProperty("wrong", wrong);
        report.addProperty("accuracy", total == 0 ? 0 : Math.round(right * 100.0 / total));
        report.addProperty("score", score);
        report.addProperty("fullScore", full);
        report.add("items", items);
        return report;
    }

    /**
     * Whether the given answer is the question's: fill-in blanks and matched paragraphs count in their
     * order (handed in joined by commas), other answers as normalised.
     */
    static boolean rightAnswer(JsonObject q, String given) {
        long type = num(q, "type", 1);
        String expected = str(q, "answer");
        return type == 7 || type == 8 || type == 9 ? given.replace(",", "|").equals(expected)
                : normalise(given).equals(normalise(expected));
    }

    /** Letters upper-case, separators dropped, order ignored: "a, c" equals "CA". */
    static String normalise(String answer) {
        if (answer == null) return "";
        String s = answer.toUpperCase().replaceAll("[\\s,，;；|]", "");
        char[] c = s.toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    // ---------------------------------------------------------------- points

    public synchronized int points(long userId) {
        JsonObject u = byId("users", userId);
        return u == null || !u.has("points") ? 0 : u.get("points").getAsInt();
    }

    /** Adds (or with a negative delta spends) points; refuses to go below 0. Returns the new balance or -1. */
    public synchronized int addPoints(long userId, int delta, String reason) {
        JsonObject u = byId("users", userId);
        if (u == null) return -1;
        int now = points(userId) + delta;
        if (now < 0) return -1;
        u.addProperty("points", now);
        JsonObject log = new JsonObject();
        log.addProperty("userId", userId);
        log.addProperty("delta", delta);
        log.addProperty("reason", reason);
        log.addProperty("balance", now);
        log.addProperty("time", System.currentTimeMillis());
        add("pointsLog", log);
        return now;
    }

    /**
     * Completes a points task for the user: awards the task's points once a day (tasks with
     * "once": true only once ever). Returns the points awarded (0 when already done), or -1 for an
     * unknown user or task.
     */
    public synchronized int completeTask(long userId, long taskId) {
        JsonObject task = byId("pointsTasks", taskId);
        if (task == null || byId("users", userId) == null) return -1;
        boolean once = task.has("once") && task.get("once").getAsBoolean();
        long day = System.currentTimeMillis() / 86_400_000L;
        String key = userId + ":" + taskId + (once ? "" : ":" + day);
        if (find("tasksDone", "key", key) != null) return 0;
        JsonObject done = new JsonObject();
        done.addProperty("key", key);
        done.addProperty("userId", userId);
        done.addProperty("taskId", taskId);
        add("tasksDone", done);
        int award = task.has("points") ? task.get("points").getAsInt() : 0;
        addPoints(userId, award, "task:" + taskId);
        return award;
    }

    public synchronized boolean taskDone(long userId, long taskId) {
        return doneRow(userId, taskId) != null;
    }

    /** The user's row in "tasksDone" for the task's current day (or ever for "once" tasks), or null. */
    public synchronized JsonObject doneRow(long userId, long taskId) {
        JsonObject task = byId("pointsTasks", taskId);
        boolean once = task != null && task.has("once") && task.get("once").getAsBoolean();
        long day = System.currentTimeMillis() / 86_400_000L;
        return find("tasksDone", "key", userId + ":" + taskId + (once ? "" : ":" + day));
    }

    // ---------------------------------------------------------------- helpers

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String field, long fallback) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return fallback;
        try {
            return (long) e.getAsDouble();
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
