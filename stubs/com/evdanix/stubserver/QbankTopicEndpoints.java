package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The question bank's topic lists (ntk host, app.qbank.network.QbankApiService): special topics of a
 * subject (papers/specials), testing points of a subject as a tree (papers/points), the question
 * types of a subject for practice by type (subject/titleTypes) and the error feedback on a question
 * (app/feedback/title_error).
 *
 * Data: this part's seed lists "qbankSpecials" (subjectId, parentId, name, proportion, hotDegree,
 * questionIds) and "qbankPoints" (subjectId, parentId, name, starNum, questionIds), the shared
 * "questions" and the user's "answerRecords" (kept by Store.grade); feedback is kept in
 * "qbankTitleErrors".
 */
public class QbankTopicEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // Special topics of the subject (subId); with specialId the topics under that one.
        routes.post("papers/specials", r -> {
            long userId = r.longParam("userId", 0);
            long subId = r.longParam("subId", 0);
            long parentId = r.longParam("specialId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject s : store.where("qbankSpecials", "subjectId", subId)) {
                if (Store.num(s, "parentId", 0) != parentId) continue;
                int[] counts = counts(store, userId, s.getAsJsonArray("questionIds"));
                JsonObject vo = new JsonObject();
                vo.add("id", s.get("id"));
                vo.addProperty("name", Store.str(s, "name"));
                vo.add("proportion", s.get("proportion"));
                vo.add("hotDegree", s.get("hotDegree"));
                vo.addProperty("doCount", counts[0]);
                vo.addProperty("accuracy", accuracy(counts));
                vo.addProperty("lastAccuracy", accuracy(counts));
                vo.addProperty("lastDoStatus", counts[0] == 0 ? -1 : 0);
                out.add(vo);
            }
            return Reply.ok(out);
        });

        // Testing points of the subject (subId) with their children; with pointId the children of
        // that point.
        routes.post("papers/points", r -> {
            long userId = r.longParam("userId", 0);
            long subId = r.longParam("subId", 0);
            long pointId = r.longParam("pointId", 0);
            List<JsonObject> points = store.where("qbankPoints", "subjectId", subId);
            return Reply.ok(pointTree(store, userId, points, pointId));
        });

        // Question types of the subject's questions, and how many of them the user has answered.
        routes.post("subject/titleTypes", r -> {
            long userId = r.longParam("userId", 0);
            long subId = r.longParam("subId", 0);
            Map<Long, String> types = new LinkedHashMap<>();
            JsonArray ids = new JsonArray();
            for (JsonObject q : store.where("questions", "subjectId", subId)) {
                types.putIfAbsent(Store.num(q, "type", 0), Store.str(q, "typeName"));
                ids.add(q.get("id"));
            }
            JsonArray titleTypes = new JsonArray();
            for (Map.Entry<Long, String> t : types.entrySet()) {
                JsonObject vo = new JsonObject();
                vo.addProperty("bigTitleType", t.getKey());
                vo.addProperty("typeName", t.getValue());
                titleTypes.add(vo);
            }
            JsonObject out = new JsonObject();
            out.addProperty("doCount", counts(store, userId, ids)[0]);
            out.add("titleTypes", titleTypes);
            return Reply.ok(out);
        });

        // Error feedback on a question: kept with the user, the question and what was reported.
        routes.post("app/feedback/title_error", r -> {
            long titleId = r.longParam("titleId", 0);
            if (titleId <= 0 || store.byId("questions", titleId) == null) {
                return Reply.fail(-1, "题目不存在");
            }
            String content = r.param("content", "").trim();
            if (content.isEmpty() && r.param("type", "").isEmpty()) {
                return Reply.fail(-1, "请填写纠错内容");
            }
            JsonObject fb = new JsonObject();
            fb.addProperty("userId", r.longParam("userId", 0));
            fb.addProperty("subId", r.longParam("subId", 0));
            fb.addProperty("paperId", r.param("paperId", ""));
            fb.addProperty("titleId", titleId);
            fb.addProperty("type", r.param("type", ""));
            fb.addProperty("feedRange", r.param("feedRange", ""));
            fb.addProperty("content", content);
            fb.addProperty("time", System.currentTimeMillis());
            store.add("qbankTitleErrors", fb);
            return Reply.ok("提交成功");
        });
    }

    private static JsonArray pointTree(Store store, long userId, List<JsonObject> points, long parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject p : points) {
            if (Store.num(p, "parentId", 0) != parentId) continue;
            JsonArray ids = p.getAsJsonArray("questionIds");
            int[] counts = counts(store, userId, ids);
            JsonArray children = pointTree(store, userId, points, p.get("id").getAsLong());
            JsonObject vo = new JsonObject();
            vo.add("id", p.get("id"));
            vo.addProperty("parentId", parentId);
            vo.addProperty("name", Store.str(p, "name"));
            vo.add("starNum", p.get("starNum"));
            vo.addProperty("titleCount", ids.size());
            vo.addProperty("doTitleCount", counts[0]);
            vo.addProperty("errorCount", counts[0] - counts[1]);
            vo.addProperty("accuracy", accuracy(counts));
            vo.addProperty("childCount", children.size());
            vo.add("childPoints", children);
            vo.addProperty("lastDoStatus", counts[0] == 0 ? -1 : 0);
            out.add(vo);
        }
        return out;
    }

    /** {answered, right} of the questions, by the user's latest answer to each. */
    private static int[] counts(Store store, long userId, JsonArray questionIds) {
        Map<Long, Boolean> latest = new HashMap<>();
        for (JsonObject rec : store.where("answerRecords", "userId", userId)) {
            latest.put(Store.num(rec, "questionId", 0), rec.get("right").getAsBoolean());
        }
        int answered = 0, right = 0;
        if (questionIds == null) return new int[]{0, 0};
        for (JsonElement id : questionIds) {
            Boolean r = latest.get(id.getAsLong());
            if (r == null) continue;
            answered++;
            if (r) right++;
        }
        return new int[]{answered, right};
    }

    private static double accuracy(int[] counts) {
        return counts[0] == 0 ? 0 : Math.round(counts[1] * 1000.0 / counts[0]) / 10.0;
    }
}
