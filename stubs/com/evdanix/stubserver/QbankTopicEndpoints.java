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
 * (app/feedback/title_error); the user's wrong or collected questions by testing point
 * (titles/statistic), deleting them (titles/statistic/text) and the export of wrong questions or
 * of a class's homework as a PDF (pdf, pdf/homework, pdf/file/{name}).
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

        // The user's wrong (type "CT") or collected ("SC") questions of the subject (subId) by
        // testing point: the points holding any of them, as a tree, with how many each holds.
        routes.post("titles/statistic", r -> {
            long userId = r.longParam("userId", 0);
            long subId = r.longParam("subId", 0);
            java.util.Set<Long> mine = mineOf(store, userId, r.param("type", "CT"));
            return Reply.ok(minePointTree(store.where("qbankPoints", "subjectId", subId), mine, r.longParam("pointId", 0)));
        });

        // The wrong (mold "CT") or collected ("SC") set's delete (WrongTopicViewModel.loadCtText /
        // loadScText): the user's questions of the subject "id" leave the set, those of the testing
        // point "foreignId" only when given, the question "titleId" only when given: "删除成功".
        routes.post("titles/statistic/text", r -> {
            long userId = r.longParam("userId", 0);
            String list = "SC".equals(r.param("mold", "CT")) ? "qbankCollects" : "wrongQuestions";
            long subjectId = r.longParam("id", 0);
            boolean bySubject = store.byId("subjects", subjectId) != null;
            JsonObject point = store.byId("qbankPoints", r.longParam("foreignId", 0));
            long titleId = r.longParam("titleId", 0);
            int removed = 0;
            for (JsonObject w : store.where(list, "userId", userId)) {
                long id = Store.num(w, "questionId", 0);
                JsonObject q = store.byId("questions", id);
                if (q == null || (titleId > 0 && id != titleId)) continue;
                if (bySubject && Store.num(q, "subjectId", 0) != subjectId) continue;
                if (point != null && !point.getAsJsonArray("questionIds").contains(q.get("id"))) continue;
                if (store.list(list).remove(w)) removed++;
            }
            return removed == 0 ? Reply.fail(-1, "没有可删除的题目") : Reply.ok("删除成功");
        });

        // Wrong questions of the chosen points (pointIds "3,7,") exported as a PDF the app then
        // downloads: code 1 with its url, -1 over 300 questions; kept in "qbankPdfExports".
        routes.post("pdf", r -> {
            long userId = r.longParam("userId", 0);
            java.util.Set<Long> wrong = mineOf(store, userId, "CT");
            java.util.Set<Long> chosen = new java.util.LinkedHashSet<>();
            for (String id : r.param("pointIds", "").split("[,，\\s]+")) {
                if (id.isEmpty()) continue;
                JsonObject point = store.byId("qbankPoints", Long.parseLong(id));
                if (point == null) continue;
                for (JsonElement q : point.getAsJsonArray("questionIds")) {
                    if (wrong.contains(q.getAsLong())) chosen.add(q.getAsLong());
                }
            }
            if (chosen.isEmpty()) return Reply.fail(-1, "没有可导出的错题");
            JsonObject vo = new JsonObject();
            vo.addProperty("subId", r.longParam("subId", 0));
            return Reply.ok(export(store, userId, chosen, vo, "错题导出"));
        });

        // A class's homework exported as a PDF (QbankRouterHelper.pdfHomework): the questions of the
        // homework papers of the lessons of class attendClassId named in courseIds (lesson ids) or
        // leNumIds (their courseUUIDs, "lesson" + id); the same answer as pdf.
        routes.post("pdf/homework", r -> {
            java.util.Set<Long> chosen = new java.util.LinkedHashSet<>();
            for (String id : (r.param("courseIds", "") + "," + r.param("leNumIds", "")).split("[,，\\s]+")) {
                String lessonId = id.replace("lesson", "");
                if (!lessonId.matches("\\d+")) continue;
                JsonObject lesson = store.byId("classLessons", Long.parseLong(lessonId));
                if (lesson == null || Store.num(lesson, "classId", 0) != r.longParam("attendClassId", 0)) continue;
                JsonObject paper = store.byId("qbankPapers", Store.num(lesson, "paperId", 0));
                if (paper == null) continue;
                for (JsonElement q : paper.getAsJsonArray("questionIds")) chosen.add(q.getAsLong());
            }
            if (chosen.isEmpty()) return Reply.fail(-1, "没有可导出的作业");
            return Reply.ok(export(store, r.longParam("userId", 0), chosen, new JsonObject(), "作业导出"));
        });

        // The exported PDF: one line a question (its stem), in a minimal PDF file.
        routes.get("pdf/file/{name}", r -> {
            JsonObject export = store.find("qbankPdfExports", "id", r.param("name").replace(".pdf", ""));
            if (export == null) return Reply.text(404, "not found");
            StringBuilder text = new StringBuilder();
            for (JsonElement q : export.getAsJsonArray("questionIds")) {
                JsonObject question = store.byId("questions", q.getAsLong());
                text.append(question == null ? q.getAsString() : Store.str(question, "title")).append('\n');
            }
            byte[] pdf = ("%PDF-1.4\n% " + text.toString().replace('\n', ' ') + "\n%%EOF\n")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return Reply.bytes("application/pdf", pdf);
        });
    }

    /**
     * ExportPdfVo of the questions kept as an export in "qbankPdfExports" (pdf/file/{name}): code 1
     * with its url, -1 over 300 questions.
     */
    private static JsonObject export(Store store, long userId, java.util.Set<Long> chosen, JsonObject vo, String title) {
        vo.addProperty("userId", userId);
        if (chosen.size() > 300) {
            vo.addProperty("code", -1);
            vo.addProperty("msg", "超过导出上限");
            return vo;
        }
        long now = System.currentTimeMillis();
        String id = userId + "-" + now;
        JsonObject export = new JsonObject();
        export.addProperty("id", id);
        export.addProperty("userId", userId);
        JsonArray ids = new JsonArray();
        for (long q : chosen) ids.add(q);
        export.add("questionIds", ids);
        store.add("qbankPdfExports", export);
        vo.addProperty("code", 1);
        vo.addProperty("url", "http://ntk.test.example/pdf/file/" + id + ".pdf");
        vo.addProperty("name", title + new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.CHINA).format(new java.util.Date(now)));
        vo.addProperty("startDateTime", now);
        vo.addProperty("endDateTime", now + 30L * 24 * 3600 * 1000);
        return vo;
    }

    /** Ids of the user's wrong ("CT") or collected ("SC") questions. */
    private static java.util.Set<Long> mineOf(Store store, long userId, String type) {
        java.util.Set<Long> ids = new java.util.LinkedHashSet<>();
        for (JsonObject w : store.where("SC".equals(type) ? "qbankCollects" : "wrongQuestions", "userId", userId)) {
            ids.add(w.get("questionId").getAsLong());
        }
        return ids;
    }

    private static JsonArray minePointTree(List<JsonObject> points, java.util.Set<Long> mine, long parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject p : points) {
            if (Store.num(p, "parentId", 0) != parentId) continue;
            int count = 0;
            for (JsonElement id : p.getAsJsonArray("questionIds")) {
                if (mine.contains(id.getAsLong())) count++;
            }
            if (count == 0) continue;
            JsonArray children = minePointTree(points, mine, p.get("id").getAsLong());
            JsonObject vo = new JsonObject();
            vo.add("id", p.get("id"));
            vo.addProperty("parentId", parentId);
            vo.addProperty("name", Store.str(p, "name"));
            vo.add("starNum", p.get("starNum"));
            vo.addProperty("titleCount", count);
            vo.addProperty("doTitleCount", count);
            vo.addProperty("errorCount", count);
            vo.addProperty("childCount", children.size());
            vo.add("childPoints", children);
            out.add(vo);
        }
        return out;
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
