package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The question bank's endpoints (ntk host, app.qbank.network.QbankApiService): the chapters of a
 * subject with their papers and the user's last attempt (papers/chapters), a paper's questions
 * (titles/titles; the wrong ones of a handed-in attempt in wrong analysis), submitting answers, graded against the stored answers (titles/submits), the
 * report computed from what was submitted (reports/reports) and its short form for the class homework
 * dialog with the exam points' counts (reports/reports_pop), the user's accuracy on exam points
 * (points/ai/info), collecting questions (titles/collect),
 * the wrong and collected question lists (titles/do_titles, optionally of one subject), deleting wrong questions (titles/del),
 * the answer history (records/didList), past and predicted papers by region (papers/cities, papers/list) and
 * clearing the user's attempts (titles/resetDoTitle), quick training and smart assembly papers (titles/titles
 * type 12 and 20, titles/wrongTitles), a special's and a testing point's practice (titles/titles type
 * 8 and 21), a question's analysis video (cc/getVideo) and the tools of a question's subject (subject/tools).
 *
 * Data: the seed lists "questions" (a material question names its sub-questions in "childIds", a
 * fill-in question's answer is its blanks split by "|") and "chapters" and this part's "qbankPapers"
 * (papers of a chapter: question ids); it keeps "qbankUserPapers" (one per started paper: answers,
 * the self grades of subjective questions, status, the graded report) and "qbankCollects" (collected
 * questions per user).
 */
public class QbankEndpoints implements Endpoints {

    /** Paper status of a submitted paper (the app shows its report). */
    static final int DONE = 100;

    /** Paper status of an attempt left part-way (titles/submits examType 2): gone on with from lastDoTitleId. */
    static final int LEFT = 2;

    /** titles/submits type of a single wrong question practised again from the wrong set. */
    static final int WRONG_PRACTICE = 11;

    /** titles/titles type of quick training and the most questions it gives. */
    static final int FAST_TRAIN = 12;
    static final int FAST_TRAIN_SIZE = 10;

    /** titles/titles type of a paper put together by smart assembly. */
    static final int ASSEMBLED = 20;

    /** titles/titles types of a special's practice (id = the special) and a testing point's (id = the point). */
    static final int SPECIAL = 8;
    static final int POINT = 21;

    /** titles/titles type of the mock report's error-prone point (易错考点) paper (id = the point). */
    static final int WEAK_POINT = 22;

    @Override
    public void register(Routes routes, Store store) {
        registerPoints(routes, store);
        // GuideApi.getMiniProgramOriginalId (the mini-program popups' follow button): {code 200, data}
        // with the original id of the guide mini program (seed "customerServiceConfig"'s
        // "guideOriginalId"); none configured: code 404.
        routes.get("wxMini/getOriginalId", r -> {
            List<JsonObject> config = store.all("customerServiceConfig");
            JsonObject o = new JsonObject();
            if (config.isEmpty() || !config.get(0).has("guideOriginalId")) {
                o.addProperty("code", 404);
                return Reply.json(o);
            }
            o.addProperty("code", 200);
            o.add("data", config.get(0).get("guideOriginalId"));
            return Reply.json(o);
        });
        // Seeded attempts are dated by a day offset from today (startDay, begun at 10:00, handed in
        // useTime seconds later); a submitted one is graded from its kept answers.
        for (JsonObject a : store.all("qbankUserPapers")) {
            if (a.has("startDay") && !a.has("startTime")) {
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.set(java.util.Calendar.HOUR_OF_DAY, 10);
                c.set(java.util.Calendar.MINUTE, 0);
                c.set(java.util.Calendar.SECOND, 0);
                c.set(java.util.Calendar.MILLISECOND, 0);
                c.add(java.util.Calendar.DAY_OF_MONTH, (int) Store.num(a, "startDay", 0));
                a.addProperty("startTime", c.getTimeInMillis());
                if (Store.num(a, "status", 0) == DONE) {
                    a.addProperty("submitTime", c.getTimeInMillis() + Store.num(a, "useTime", 0) * 1000);
                    graded(store, a);
                }
            }
        }
        // QbankApiService.sendRequest, the question bank's start-up call (QbankRouterBridge.init): the
        // app reads nothing from it; answered with the server clock.
        routes.post("syncData", r -> Reply.ok(String.valueOf(System.currentTimeMillis())));
        // QbankApiService.getExamInfos (the home tab's exam date): the exams of the subject subId, one a
        // city (seed "qbankExamInfos"). type 1: the month the exam is expected (ext "05", isNextYear when
        // that month has passed this year); else a day count to examDays from today (ext "042", "000"
        // on the day, "-1" once past).
        routes.post("subject/examinfos", r -> {
            long subId = r.longParam("subId", r.longParam("subjectId", 0));
            java.util.Calendar today = java.util.Calendar.getInstance();
            JsonArray out = new JsonArray();
            for (JsonObject e : store.where("qbankExamInfos", "subjectId", subId)) {
                JsonObject o = new JsonObject();
                o.add("id", e.get("id"));
                o.addProperty("type", Store.num(e, "type", 2));
                o.add("cityCode", e.get("cityCode"));
                o.add("cityName", e.get("cityName"));
                if (Store.num(e, "type", 2) == 1) {
                    long month = Store.num(e, "month", 1);
                    o.addProperty("ext", String.format("%02d", month));
                    o.addProperty("isNextYear", month < today.get(java.util.Calendar.MONTH) + 1);
                } else {
                    long days = Store.num(e, "examDays", -1);
                    o.addProperty("ext", days < 0 ? "-1" : String.format("%03d", days));
                    o.addProperty("isNextYear", false);
                }
                out.add(o);
            }
            return Reply.ok(out);
        });

        // Chapter practice list: the chapters of the subject, each with its papers and the user's
        // last attempt of each paper (status, user paper id, accuracy).
        routes.post("papers/chapters", r -> {
            long userId = r.longParam("userId", 0);
            long subjectId = r.longParam("subjectId", r.longParam("subId", 0));
            long only = r.longParam("chapterId", 0);
            JsonArray out = new JsonArray();
            // A chapter id asks for that chapter alone (the second level page: its practice papers).
            for (JsonObject c : only > 0 ? store.where("chapters", "id", only) : store.where("chapters", "subjectId", subjectId)) {
                long chapterId = c.get("id").getAsLong();
                JsonObject chapter = new JsonObject();
                chapter.addProperty("id", chapterId);
                chapter.addProperty("name", Store.str(c, "name"));
                chapter.addProperty("parentId", 0);
                JsonArray papers = new JsonArray();
                // People who did any of the chapter's papers.
                java.util.Set<Long> chapterDone = new java.util.HashSet<>();
                double difficulty = 0;
                for (JsonObject p : store.where("qbankPapers", "chapterId", chapterId)) {
                    papers.add(paperSummary(store, userId, p));
                    difficulty += difficulty(p);
                    for (JsonObject a : store.where("qbankUserPapers", "paperId", p.get("id").getAsLong())) chapterDone.add(a.get("userId").getAsLong());
                }
                chapter.add("paperList", papers);
                chapter.addProperty("childCount", papers.size());
                chapter.addProperty("doCount", chapterDone.size());
                chapter.addProperty("doCountString", chapterDone.size() + "人做过");
                // The chapter's difficulty: the average of its papers'.
                chapter.addProperty("difficulty", papers.size() == 0 ? 0 : difficulty / papers.size());
                out.add(chapter);
            }
            return Reply.ok(out);
        });

        // A paper with its questions, grouped by question type. A user paper id continues (or shows)
        // that attempt; without one a new attempt is started. Each question comes with its right
        // answers and analysis: the answering screen marks a chosen option right or wrong itself.
        routes.post("titles/titles", r -> {
            long userId = r.longParam("userId", 0);
            // "id" is the paper id for a new attempt, the user paper id to go on with (or to
            // show) an attempt.
            String id = r.param("id", r.param("userPaperId", ""));
            JsonObject attempt = id.isEmpty() ? null : store.find("qbankUserPapers", "userPaperId", id);
            if (attempt == null && r.longParam("type", 0) == ASSEMBLED) {
                JsonObject assembled = assembledPaper(store, r);
                if (assembled == null) {
                    return Reply.fail(-1, "没有符合条件的题目");
                }
                return Reply.ok(paperEntity(store, assembled, startAttempt(store, userId, assembled)));
            }
            long paperId;
            if (attempt != null) {
                paperId = attempt.get("paperId").getAsLong();
            } else {
                try {
                    paperId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    return Reply.fail(-1, "试卷记录不存在");
                }
            }
            long type = r.longParam("type", 0);
            JsonObject paper = attempt == null && type == FAST_TRAIN ? fastTrainPaper(store, userId, paperId)
                    : attempt == null && (type == SPECIAL || type == POINT || type == WEAK_POINT) ? topicPaper(store, type, paperId)
                    : store.byId("qbankPapers", paperId);
            if (paper == null) {
                return Reply.fail(-1, "试卷不存在");
            }
            if (attempt == null) {
                // Browsing (modelType 4, the paper's introduction) shows the paper without
                // starting an attempt.
                attempt = r.intParam("modelType", 0) == 4 ? new JsonObject() : startAttempt(store, userId, paper);
            } else if (r.intParam("modelType", 0) == 3 && graded(store, attempt) != null) {
                // The wrong analysis of a handed-in attempt: only the questions answered wrong.
                paper = wrongOnly(store, paper, graded(store, attempt));
            }
            return Reply.ok(paperEntity(store, paper, attempt));
        });

        // PaperApi.loadPaper type 20 (an assembled paper, opened from smart assembly or the answer
        // history): JSON {userPaperId, ...} -> that attempt's paper and state.
        routes.post("titles/wrongTitles", r -> {
            JsonObject attempt = store.find("qbankUserPapers", "userPaperId", r.param("userPaperId", ""));
            JsonObject paper = attempt == null ? null : store.byId("qbankPapers", attempt.get("paperId").getAsLong());
            if (paper == null) {
                return Reply.fail(-1, "试卷记录不存在");
            }
            return Reply.ok(paperEntity(store, paper, attempt));
        });

        // VideoApi.loadVideos (a question's video analysis, QbankVideoActivity): GET
        // cc/getVideo/{videoId} -> [{playurl, quality}], one per quality the seed list "qbankVideos"
        // keeps for the id (videoId, quality, videoRef = the id of the shared "videos" file played).
        routes.get("cc/getVideo/{videoId}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : store.where("qbankVideos", "videoId", r.param("videoId"))) {
                JsonObject file = store.byId("videos", Store.num(v, "videoRef", 0));
                if (file == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("playurl", "http://" + (r.host() == null ? "media.eduapp.example" : r.host()) + Store.str(file, "url"));
                o.addProperty("quality", Store.num(v, "quality", 0));
                out.add(o);
            }
            if (out.size() == 0) {
                return Reply.fail(-1, "视频不存在");
            }
            return Reply.ok(out);
        });

        // PaperApi.getQbankTools (the answer screen's "more" menu): JSON {titleId} -> the tools of
        // the question's subject (seed list "qbankTools": subjectId, toolsCoder 1 = calculator,
        // toolsName, toolsNum, toolsType, toolsAddr, toolsPrePicture); none for an unknown question.
        routes.post("subject/tools", r -> {
            JsonArray out = new JsonArray();
            JsonObject question = store.byId("questions", r.longParam("titleId", 0));
            if (question != null) {
                for (JsonObject tool : store.where("qbankTools", "subjectId", Store.num(question, "subjectId", -1))) {
                    JsonObject t = tool.deepCopy();
                    t.remove("subjectId");
                    out.add(t);
                }
            }
            return Reply.ok(out);
        });

        // Submit (SubmitEntity): the answers of each question are graded against the stored ones;
        // the attempt keeps the answers and the graded report and is marked done. Left part-way
        // (examType 2) it keeps the answers, useTime and lastDoTitleId and stays open, ungraded.
        routes.post("titles/submits", r -> {
            JsonObject body = r.jsonObject();
            long userId = r.longParam("userId", 0);
            String userPaperId = Store.str(body, "userPaperId");
            JsonObject attempt = store.find("qbankUserPapers", "userPaperId", userPaperId);
            if (attempt == null && Store.num(body, "type", 0) == WRONG_PRACTICE && body.has("titles")) {
                // A wrong question practised again (AnswerViewModel.submitTitle): graded on its own;
                // answered right it leaves the wrong set unless noRemove (keep) is 1. Subjective
                // questions count by the user's isRight.
                for (JsonElement t : body.getAsJsonArray("titles")) {
                    JsonObject title = t.getAsJsonObject();
                    long titleId = Store.num(title, "titleId", 0);
                    JsonObject q = store.byId("questions", titleId);
                    if (q == null) continue;
                    String answer = title.has("isRight") ? (Store.num(title, "isRight", 0) == 1 ? Store.str(q, "answer") : "")
                            : join(title.get("answers"));
                    JsonObject item = store.grade(userId, java.util.Collections.singletonMap(titleId, answer))
                            .getAsJsonArray("items").get(0).getAsJsonObject();
                    if (item.get("right").getAsBoolean() && Store.num(body, "noRemove", 0) == 0) {
                        store.list("wrongQuestions").remove(store.find("wrongQuestions", "key", userId + ":" + titleId));
                    }
                }
                return Reply.ok(new JsonObject());
            }
            if (attempt == null) {
                return Reply.fail(-1, "试卷记录不存在");
            }
            if (attempt.get("userId").getAsLong() != userId) {
                return Reply.fail(-1, "不能提交他人的试卷");
            }
            JsonObject paper = store.byId("qbankPapers", attempt.get("paperId").getAsLong());
            Map<Long, String> answers = new LinkedHashMap<>();
            for (long id : answerIds(store, paper)) {
                answers.put(id, "");
            }
            JsonObject given = new JsonObject();
            // Subjective questions (types 6, 10) are graded by the user: isRight, or in an exam the
            // score given; full marks count as right.
            JsonObject selfGrades = new JsonObject();
            if (body.has("titles") && body.get("titles").isJsonArray()) {
                for (JsonElement t : body.getAsJsonArray("titles")) {
                    JsonObject title = t.getAsJsonObject();
                    long titleId = Store.num(title, "titleId", 0);
                    if (!answers.containsKey(titleId)) continue;
                    String answer = join(title.get("answers"));
                    answers.put(titleId, answer);
                    given.addProperty(String.valueOf(titleId), answer);
                    JsonObject q = store.byId("questions", titleId);
                    long type = Store.num(q, "type", 1);
                    if ((type == 6 || type == 10) && (title.has("score") || title.has("isRight"))) {
                        double full = q.has("score") ? q.get("score").getAsDouble() : 1;
                        double score = title.has("score") ? title.get("score").getAsDouble()
                                : Store.num(title, "isRight", 0) == 1 ? full : 0;
                        selfGrades.addProperty(String.valueOf(titleId), score);
                        if (score >= full && !answer.isEmpty()) answers.put(titleId, Store.str(q, "answer"));
                    }
                }
            }
            attempt.add("answers", given);
            attempt.add("selfGrades", selfGrades);
            attempt.addProperty("useTime", Store.num(body, "useTime", 0));
            if (Store.num(body, "examType", 0) == 2) {
                attempt.addProperty("lastDoTitleId", Store.num(body, "lastDoTitleId", 0));
                attempt.addProperty("status", LEFT);
                return Reply.ok(paperEntity(store, paper, attempt));
            }
            attempt.addProperty("submitTime", System.currentTimeMillis());
            attempt.addProperty("status", DONE);
            JsonObject graded = store.grade(userId, answers);
            for (JsonElement item : graded.getAsJsonArray("items")) {
                JsonObject i = item.getAsJsonObject();
                String id = i.get("questionId").getAsString();
                if (!selfGrades.has(id)) continue;
                i.addProperty("answer", given.get(id).getAsString());
                // Part marks of a subjective question add to the score of a wrong answer.
                if (!i.get("right").getAsBoolean()) {
                    graded.addProperty("score", graded.get("score").getAsDouble() + selfGrades.get(id).getAsDouble());
                }
            }
            attempt.add("report", graded);
            return Reply.ok(paperEntity(store, paper, attempt));
        });

        // Report of a submitted attempt, computed from what was submitted.
        routes.post("reports/reports", r -> {
            JsonObject attempt = store.find("qbankUserPapers", "userPaperId", r.param("userPaperId", r.param("id", "")));
            if (attempt == null || graded(store, attempt) == null) {
                return Reply.fail(-1, "报告不存在");
            }
            JsonObject paper = store.byId("qbankPapers", attempt.get("paperId").getAsLong());
            JsonObject graded = attempt.getAsJsonObject("report");
            JsonObject report = new JsonObject();
            report.addProperty("id", String.valueOf(paper.get("id").getAsLong()));
            report.addProperty("userPaperId", Store.str(attempt, "userPaperId"));
            report.addProperty("name", Store.str(paper, "name"));
            report.addProperty("difficulty", difficulty(paper));
            report.addProperty("totleNum", graded.get("total").getAsInt());
            report.addProperty("count", graded.get("total").getAsInt());
            report.addProperty("rightCount", graded.get("right").getAsInt());
            report.addProperty("errorCount", graded.get("wrong").getAsInt());
            report.addProperty("correct", graded.get("accuracy").getAsDouble());
            report.addProperty("score", graded.get("score").getAsDouble());
            report.addProperty("totleTime", Store.num(attempt, "useTime", 0));
            report.addProperty("recordTime", Store.num(attempt, "submitTime", 0));
            // Accuracy of all users on this paper: average and best.
            double sum = 0, max = 0;
            int n = 0;
            for (JsonObject other : store.where("qbankUserPapers", "paperId", paper.get("id").getAsLong())) {
                if (!other.has("report")) continue;
                double acc = other.getAsJsonObject("report").get("accuracy").getAsDouble();
                sum += acc;
                max = Math.max(max, acc);
                n++;
            }
            report.addProperty("avgCorrect", n == 0 ? 0 : Math.round(sum / n));
            report.addProperty("maxCorrect", max);
            // Ranking among the paper's graded attempts by accuracy (1 the best), and the share (percent)
            // of the paper's other submitted attempts (graded) it beat.
            int above = 0, others = 0, beaten = 0;
            for (JsonObject other : store.where("qbankUserPapers", "paperId", paper.get("id").getAsLong())) {
                if (other.has("report") && other.getAsJsonObject("report").get("accuracy").getAsDouble() > graded.get("accuracy").getAsDouble()) above++;
                JsonObject theirs = other == attempt ? null : graded(store, other);
                if (theirs == null) continue;
                others++;
                if (theirs.get("accuracy").getAsDouble() < graded.get("accuracy").getAsDouble()) beaten++;
            }
            report.addProperty("ranking", above + 1);
            report.addProperty("overcome", others == 0 ? 0 : beaten * 100.0 / others);
            // Answer sheet: one entry per question with the user's answer and whether it was right.
            JsonArray sheets = new JsonArray();
            for (JsonElement item : graded.getAsJsonArray("items")) {
                JsonObject i = item.getAsJsonObject();
                JsonObject sheet = new JsonObject();
                sheet.addProperty("titleId", i.get("questionId").getAsLong());
                sheet.add("userAnswers", split(Store.str(i, "answer")));
                sheet.add("answers", split(Store.str(i, "rightAnswer")));
                sheet.addProperty("status", Store.str(i, "answer").isEmpty() ? 0 : i.get("right").getAsBoolean() ? 1 : 2);
                sheets.add(sheet);
            }
            JsonObject card = new JsonObject();
            card.addProperty("typeName", "答题卡");
            card.add("sheets", sheets);
            JsonArray cards = new JsonArray();
            cards.add(card);
            report.add("answerSheetList", cards);
            // Per exam point of the subject holding questions of the paper: this attempt's accuracy, and the
            // user's accuracy on the point over the graded attempts before it (before) and with it (after).
            JsonArray pointInfos = new JsonArray();
            boolean allGood = true;
            JsonObject weakest = null;
            double weakestRate = 100;
            long userId = attempt.get("userId").getAsLong();
            for (JsonObject point : store.where("qbankPoints", "subjectId", Store.num(paper, "subjectId", 0))) {
                int[] now = new int[2], before = new int[2];
                for (JsonObject mine : store.where("qbankUserPapers", "userId", userId)) {
                    JsonObject theirs = graded(store, mine);
                    boolean earlier = Store.num(mine, "submitTime", 0) < Store.num(attempt, "submitTime", 0);
                    if (theirs == null || (mine != attempt && !earlier)) continue;
                    for (JsonElement item : theirs.getAsJsonArray("items")) {
                        JsonObject i = item.getAsJsonObject();
                        if (!point.getAsJsonArray("questionIds").contains(i.get("questionId"))) continue;
                        int[] into = mine == attempt ? now : before;
                        into[0]++;
                        if (i.get("right").getAsBoolean()) into[1]++;
                    }
                }
                if (now[0] == 0) continue;
                float beforeRate = before[0] == 0 ? 0 : before[1] * 100f / before[0];
                float afterRate = (before[1] + now[1]) * 100f / (before[0] + now[0]);
                JsonObject info = new JsonObject();
                info.addProperty("id", point.get("id").getAsLong());
                info.addProperty("pointName", Store.str(point, "name"));
                info.addProperty("accuracRate", now[1] * 100.0 / now[0]);
                info.addProperty("beforeAccuracRate", beforeRate);
                info.addProperty("afterAccuracRate", afterRate);
                info.addProperty("fluctuate", before[0] == 0 ? 0 : (int) Math.signum(afterRate - beforeRate));
                JsonObject numbers = new JsonObject();
                numbers.addProperty("totleCount", now[0]);
                numbers.addProperty("rightCount", now[1]);
                info.add("hasNumberMap", numbers);
                pointInfos.add(info);
                allGood &= now[1] * 100 >= now[0] * 60;
                if (now[1] < now[0] && now[1] * 100.0 / now[0] < weakestRate) {
                    weakest = point;
                    weakestRate = now[1] * 100.0 / now[0];
                }
            }
            // The error-prone point (易错考点): the point this attempt did worst on, with the user's
            // last attempt of its paper (titles/titles type 22).
            if (weakest != null) {
                JsonObject weak = new JsonObject();
                weak.addProperty("id", weakest.get("id").getAsLong());
                weak.addProperty("name", Store.str(weakest, "name"));
                weak.addProperty("accuracy", weakestRate);
                weak.addProperty("titleCount", weakest.getAsJsonArray("questionIds").size());
                JsonObject weakPaper = store.find("qbankPapers", "topic", WEAK_POINT + ":" + weakest.get("id").getAsLong());
                weak.addProperty("lastDoStatus", -1);
                for (JsonObject mine : weakPaper == null ? new ArrayList<JsonObject>() : store.where("qbankUserPapers", "paperId", weakPaper.get("id").getAsLong())) {
                    if (mine.get("userId").getAsLong() != userId) continue;
                    weak.addProperty("lastDoStatus", (int) Store.num(mine, "status", 0));
                    weak.addProperty("lastDoUserPaperId", Store.str(mine, "userPaperId"));
                }
                report.add("pointInfo", weak);
            }
            report.add("pointInfos", pointInfos);
            report.addProperty("pointCount", pointInfos.size());
            // 1 (优秀) when every point's accuracy reaches 60%, else 2 (待提高).
            report.addProperty("pointLevel", allGood ? 1 : 2);
            return Reply.ok(report);
        });

        // Short report of a submitted attempt for the class homework dialog (ReportPopEntity):
        // accuracy, question and right counts, and per exam point of the subject that holds
        // questions of the paper its counts with a difficulty from its accuracy (0 easy, 1 middle,
        // 2 hard) and the next one to aim at.
        routes.post("reports/reports_pop", r -> {
            JsonObject attempt = store.find("qbankUserPapers", "userPaperId", r.param("userPaperId", ""));
            if (attempt == null || graded(store, attempt) == null) {
                return Reply.fail(-1, "报告不存在");
            }
            JsonObject graded = attempt.getAsJsonObject("report");
            Map<Long, Boolean> rightById = new LinkedHashMap<>();
            for (JsonElement item : graded.getAsJsonArray("items")) {
                JsonObject i = item.getAsJsonObject();
                rightById.put(i.get("questionId").getAsLong(), i.get("right").getAsBoolean());
            }
            JsonObject paper = store.byId("qbankPapers", attempt.get("paperId").getAsLong());
            JsonObject pop = new JsonObject();
            pop.addProperty("userPaperId", Store.str(attempt, "userPaperId"));
            pop.addProperty("score", graded.get("score").getAsDouble());
            pop.addProperty("correct", graded.get("accuracy").getAsDouble());
            pop.addProperty("count", graded.get("total").getAsInt());
            pop.addProperty("rightCount", graded.get("right").getAsInt());
            JsonArray pointInfos = new JsonArray();
            long subjectId = paper == null ? 0 : Store.num(paper, "subjectId", 0);
            for (JsonObject point : store.where("qbankPoints", "subjectId", subjectId)) {
                int total = 0, right = 0;
                for (JsonElement q : point.getAsJsonArray("questionIds")) {
                    Boolean isRight = rightById.get(q.getAsLong());
                    if (isRight == null) continue;
                    total++;
                    if (isRight) right++;
                }
                if (total == 0) continue;
                int difficulty = right * 100 < total * 60 ? 0 : right * 100 < total * 85 ? 1 : 2;
                JsonObject info = new JsonObject();
                info.addProperty("id", point.get("id").getAsLong());
                info.addProperty("pointName", Store.str(point, "name"));
                JsonObject numbers = new JsonObject();
                numbers.addProperty("totleCount", total);
                numbers.addProperty("rightCount", right);
                info.add("hasNumberMap", numbers);
                info.addProperty("difficulty", difficulty);
                info.addProperty("nextDifficulty", Math.min(difficulty + 1, 2));
                pointInfos.add(info);
            }
            pop.add("pointInfos", pointInfos);
            return Reply.ok(pop);
        });

        // The user's accuracy on the given exam points ("ids", comma-separated), from the answers
        // the user has submitted (AiInfoEntity).
        routes.post("points/ai/info", r -> {
            long userId = r.longParam("userId", 0);
            JsonArray out = new JsonArray();
            for (String id : r.param("ids", "").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject point;
                try {
                    point = store.byId("qbankPoints", Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (point == null) continue;
                List<Long> questionIds = new ArrayList<>();
                for (JsonElement q : point.getAsJsonArray("questionIds")) questionIds.add(q.getAsLong());
                int done = 0, right = 0;
                for (JsonObject rec : store.where("answerRecords", "userId", userId)) {
                    if (!questionIds.contains(Store.num(rec, "questionId", 0))) continue;
                    done++;
                    if (rec.get("right").getAsBoolean()) right++;
                }
                JsonObject info = new JsonObject();
                info.addProperty("pointId", point.get("id").getAsLong());
                info.addProperty("pointName", Store.str(point, "name"));
                info.addProperty("accuracy", done == 0 ? 0 : Math.round(right * 100.0 / done));
                out.add(info);
            }
            return Reply.ok(out);
        });

        // Collect or un-collect a question (CollectEntity: title.titleId); type is the question's
        // collected state before the toggle (hadCollected): 0 collects it, 1 un-collects it.
        routes.post("titles/collect", r -> {
            JsonObject body = r.jsonObject();
            long userId = r.longParam("userId", 0);
            long titleId = body.has("title") && body.get("title").isJsonObject()
                    ? Store.num(body.getAsJsonObject("title"), "titleId", 0) : 0;
            if (store.byId("questions", titleId) == null) {
                return Reply.fail(-1, "题目不存在");
            }
            String key = userId + ":" + titleId;
            JsonObject existing = store.find("qbankCollects", "key", key);
            if (Store.num(body, "type", 0) == 0) {
                if (existing == null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("key", key);
                    c.addProperty("userId", userId);
                    c.addProperty("questionId", titleId);
                    c.addProperty("time", System.currentTimeMillis());
                    store.add("qbankCollects", c);
                }
            } else if (existing != null) {
                store.list("qbankCollects").remove(existing);
            }
            return Reply.ok(store.find("qbankCollects", "key", key) != null ? 1 : 0);
        });

        // Wrong (mold "CT") or collected (mold "SC") questions of the user, a page at a time (ten
        // unless pageSize says), with their right answers and analysis.
        routes.post("titles/do_titles", r -> {
            long userId = r.longParam("userId", 0);
            String list = "SC".equals(r.param("mold", "CT")) ? "qbankCollects" : "wrongQuestions";
            // The wrong/collected set screens name the subject in "id"; the answer screen's
            // paging sends no subject.
            long subjectId = r.longParam("id", 0);
            boolean bySubject = subjectId > 0 && store.byId("subjects", subjectId) != null;
            // A testing point's practice (the set's point page) names the point in "foreignId": its questions only.
            JsonObject point = store.byId("qbankPoints", r.longParam("foreignId", 0));
            // A class homework's wrong/collected list (type 1) names the homework paper in "id": the
            // questions classes/getWrokCollect counts for the lesson.
            JsonObject homework = r.intParam("type", 0) == 1 ? store.byId("qbankPapers", subjectId) : null;
            List<Long> ids = homework == null ? new ArrayList<>() : CyleriaEndpoints.homeworkQuestions(store, userId, homework, list.equals("wrongQuestions"));
            for (JsonObject w : homework == null ? store.where(list, "userId", userId) : new ArrayList<JsonObject>()) {
                long questionId = w.get("questionId").getAsLong();
                JsonObject q = store.byId("questions", questionId);
                if (q == null || (bySubject && Store.num(q, "subjectId", 0) != subjectId)) continue;
                if (point != null && !point.getAsJsonArray("questionIds").contains(q.get("id"))) continue;
                ids.add(questionId);
            }
            int pageNum = Math.max(1, r.intParam("pageNum", 1));
            int pageSize = Math.max(1, r.intParam("pageSize", 10));
            int from = Math.min(ids.size(), (pageNum - 1) * pageSize);
            int to = Math.min(ids.size(), from + pageSize);
            JsonArray titles = new JsonArray();
            for (long id : ids.subList(from, to)) {
                titles.add(collected(store, userId, title(store, store.byId("questions", id), true, null)));
            }
            JsonObject out = new JsonObject();
            out.addProperty("titleCount", ids.size());
            out.add("titles", titles);
            return Reply.ok(out);
        });

        // Removes questions from the user's wrong list (titleIds: one id or a comma list).
        routes.post("titles/del", r -> {
            long userId = r.longParam("userId", 0);
            int removed = 0;
            for (String id : r.param("titleIds", r.param("titleId", "")).split("[,，\\s]+")) {
                if (id.isEmpty()) continue;
                JsonObject w = store.find("wrongQuestions", "key", userId + ":" + id);
                if (w != null && store.list("wrongQuestions").remove(w)) removed++;
            }
            return removed == 0 ? Reply.fail(-1, "错题不存在") : Reply.ok(String.valueOf(removed));
        });

        // The answer screen's mark (UserPaperApi): type 1 marks the question titleId of the user's
        // attempt userPaperId, 0 unmarks it; kept in the attempt's "marked", read back as hadMarked.
        routes.post("titles/userPaper", r -> {
            JsonObject attempt = store.find("qbankUserPapers", "userPaperId", r.param("userPaperId", ""));
            long titleId = r.longParam("titleId", 0);
            if (attempt == null || Store.num(attempt, "userId", 0) != r.longParam("userId", 0) || store.byId("questions", titleId) == null) {
                return Reply.fail(-1, "试卷记录不存在");
            }
            if (!attempt.has("marked")) attempt.add("marked", new JsonArray());
            attempt.getAsJsonArray("marked").remove(new com.google.gson.JsonPrimitive(titleId));
            if (r.intParam("type", 0) == 1) attempt.getAsJsonArray("marked").add(titleId);
            return Reply.ok(String.valueOf(r.intParam("type", 0)));
        });

        // A wrong question removed from the wrong set while practising it (PaperApi.saveAnswerProgress,
        // mold CT): the user's titleId leaves "wrongQuestions". From a class homework's wrong list
        // (type 1, id = the homework paper) it is kept "removed" on the user's last attempt of the
        // paper, which classes/getWrokCollect then leaves out.
        routes.post("titles/save", r -> {
            if (r.intParam("type", 0) == 1) {
                JsonObject last = CyleriaEndpoints.lastAttempt(store, r.longParam("userId", 0), r.longParam("id", 0));
                if (last == null || store.byId("questions", r.longParam("titleId", 0)) == null) return Reply.fail(-1, "错题不存在");
                if (!last.has("removed")) last.add("removed", new JsonArray());
                last.getAsJsonArray("removed").add(r.longParam("titleId", 0));
                return Reply.ok("移除成功");
            }
            JsonObject w = store.find("wrongQuestions", "key", r.longParam("userId", 0) + ":" + r.longParam("titleId", 0));
            return w != null && store.list("wrongQuestions").remove(w) ? Reply.ok("移除成功") : Reply.fail(-1, "错题不存在");
        });

        // A class homework's "clear all wrong questions" (QbankTransferImpl.submitUserInfo): the user's
        // handed-in attempts of the homework papers in ids ("901,902") are cleared of their wrong
        // answers ("wrongCleared"), which classes/getWrokCollect then leaves out.
        routes.post("subject/userinfo/submit", r -> {
            long userId = r.longParam("userId", 0);
            List<String> ids = java.util.Arrays.asList(r.param("ids", "").split("[,，\\s]+"));
            int cleared = 0;
            for (JsonObject a : store.where("qbankUserPapers", "userId", userId)) {
                if (Store.num(a, "status", 0) != DONE || !ids.contains(a.get("paperId").getAsString())) continue;
                a.addProperty("wrongCleared", true);
                cleared++;
            }
            return cleared == 0 ? Reply.fail(-1, "没有可删除的错题") : Reply.ok(String.valueOf(cleared));
        });

        // Regions that have past papers of the subject (type 3 past papers, 5 predicted papers).
        routes.post("papers/cities", r -> {
            long subjectId = r.longParam("subId", 0);
            int type = r.intParam("type", 3);
            JsonArray cities = new JsonArray();
            java.util.Set<Long> seen = new java.util.HashSet<>();
            for (JsonObject p : store.where("qbankPapers", "subjectId", subjectId)) {
                long city = Store.num(p, "cityCode", 0);
                if (Store.num(p, "type", 0) != type || city <= 0 || !seen.add(city)) continue;
                JsonObject c = new JsonObject();
                c.addProperty("cityCode", city);
                c.addProperty("cityName", Store.str(p, "cityName"));
                cities.add(c);
            }
            JsonObject out = new JsonObject();
            out.add("cities", cities);
            out.add("papers", new JsonArray());
            return Reply.ok(out);
        });

        // A page of the subject's past (type 3) or predicted (type 5) papers, of one region when
        // cityCode is given (-1 or absent: every region), with the user's last attempt.
        routes.post("papers/list", r -> {
            long userId = r.longParam("userId", 0);
            long subjectId = r.longParam("subId", 0);
            int type = r.intParam("type", 3);
            long city = r.longParam("cityCode", -1);
            List<JsonObject> match = new ArrayList<>();
            for (JsonObject p : store.where("qbankPapers", "subjectId", subjectId)) {
                if (Store.num(p, "type", 0) != type) continue;
                if (city > 0 && Store.num(p, "cityCode", 0) != city) continue;
                match.add(p);
            }
            int pageNum = Math.max(1, r.intParam("pageNum", 1));
            int pageSize = Math.max(1, r.intParam("pageSize", 10));
            int from = Math.min(match.size(), (pageNum - 1) * pageSize);
            JsonArray papers = new JsonArray();
            for (JsonObject p : match.subList(from, Math.min(match.size(), from + pageSize))) {
                papers.add(paperSummary(store, userId, p));
            }
            JsonObject out = new JsonObject();
            out.add("papers", papers);
            out.add("cities", new JsonArray());
            return Reply.ok(out);
        });

        // Clears the user's attempts of the subject's papers of a type (chapter papers: type 2),
        // so they can be done again.
        routes.post("titles/resetDoTitle", r -> {
            long userId = r.longParam("userId", 0);
            long subjectId = r.longParam("subId", 0);
            int type = r.intParam("type", 2);
            int removed = 0;
            for (JsonObject a : store.where("qbankUserPapers", "userId", userId)) {
                JsonObject p = store.byId("qbankPapers", a.get("paperId").getAsLong());
                if (p == null || Store.num(p, "subjectId", 0) != subjectId) continue;
                if (Store.num(p, "type", 2) != type) continue;
                if (store.list("qbankUserPapers").remove(a)) removed++;
            }
            return Reply.ok(String.valueOf(removed));
        });

        // Answer history: a page (pageNum, pageSize) of the user's attempts of the subject's papers, latest first.
        routes.post("records/didList", r -> {
            long userId = r.longParam("userId", 0);
            long subjectId = r.longParam("subId", 0);
            List<JsonObject> attempts = new ArrayList<>();
            for (JsonObject a : store.where("qbankUserPapers", "userId", userId)) {
                JsonObject p = store.byId("qbankPapers", a.get("paperId").getAsLong());
                if (p != null && Store.num(p, "subjectId", 0) == subjectId) attempts.add(0, a);
            }
            int pageNum = Math.max(1, r.intParam("pageNum", 1));
            int pageSize = Math.max(1, r.intParam("pageSize", 10));
            int from = Math.min(attempts.size(), (pageNum - 1) * pageSize);
            JsonArray out = new JsonArray();
            for (JsonObject a : attempts.subList(from, Math.min(attempts.size(), from + pageSize))) {
                JsonObject paper = store.byId("qbankPapers", a.get("paperId").getAsLong());
                JsonObject rec = new JsonObject();
                rec.addProperty("id", paper.get("id").getAsLong());
                rec.addProperty("paperName", Store.str(paper, "name"));
                // The paper's source (3 past paper, 5 predicted paper, 8 special, 21 testing point;
                // chapter papers have none: 2).
                int type = (int) Store.num(paper, "type", 2);
                rec.addProperty("paperTypeName", type == 3 ? "历年真题" : type == 5 ? "考前押题"
                        : type == SPECIAL ? "专项练习" : type == POINT ? "考点练习" : "章节练习");
                rec.addProperty("doUserPaperId", Store.str(a, "userPaperId"));
                rec.addProperty("doStatus", (int) Store.num(a, "status", 0));
                rec.addProperty("totalNums", paper.getAsJsonArray("questionIds").size());
                rec.addProperty("errorNums", a.has("report") ? a.getAsJsonObject("report").get("wrong").getAsLong() : 0);
                rec.addProperty("doTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                        .format(new java.util.Date(Store.num(a, "startTime", 0))));
                rec.addProperty("type", type);
                out.add(rec);
            }
            return Reply.ok(out);
        });
    }

    /** The user's last attempt of a paper as the chapter list shows it (PaperVoBean). */
    private static JsonObject paperSummary(Store store, long userId, JsonObject paper) {
        long paperId = paper.get("id").getAsLong();
        JsonObject last = null;
        java.util.Set<Long> people = new java.util.HashSet<>();
        for (JsonObject a : store.where("qbankUserPapers", "paperId", paperId)) {
            people.add(a.get("userId").getAsLong());
            if (a.get("userId").getAsLong() == userId) last = a;
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("id", paperId);
        vo.addProperty("name", Store.str(paper, "name"));
        // How many people did the paper (the rows show doCountString).
        vo.addProperty("doCount", people.size());
        vo.addProperty("doCountString", people.size() + "人做过");
        vo.addProperty("difficulty", difficulty(paper));
        vo.addProperty("lastTotleCount", paper.getAsJsonArray("questionIds").size());
        if (last == null) {
            vo.addProperty("lastDoStatus", -1);
            vo.addProperty("lastAccuracy", -1);
        } else {
            vo.addProperty("lastDoStatus", (int) Store.num(last, "status", 0));
            vo.addProperty("lastDoUserPaperId", Store.str(last, "userPaperId"));
            vo.addProperty("lastAccuracy", last.has("report") ? last.getAsJsonObject("report").get("accuracy").getAsDouble() : -1);
            vo.addProperty("lastScore", last.has("report") ? last.getAsJsonObject("report").get("score").getAsDouble() : 0);
        }
        return vo;
    }

    /**
     * The attempt's graded report: kept from the submit, or graded now from the answers kept with a
     * submitted attempt (null when the attempt is not submitted).
     */
    private static JsonObject graded(Store store, JsonObject attempt) {
        if (attempt.has("report")) return attempt.getAsJsonObject("report");
        if (Store.num(attempt, "status", 0) != DONE) return null;
        JsonObject paper = store.byId("qbankPapers", attempt.get("paperId").getAsLong());
        JsonObject given = attempt.has("answers") ? attempt.getAsJsonObject("answers") : new JsonObject();
        Map<Long, String> answers = new LinkedHashMap<>();
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            answers.put(id.getAsLong(), given.has(id.getAsString()) ? given.get(id.getAsString()).getAsString() : "");
        }
        attempt.add("report", store.grade(Store.num(attempt, "userId", 0), answers));
        return attempt.getAsJsonObject("report");
    }

    /**
     * The answers kept with an open attempt (left part-way) as graded items, nothing recorded: right by
     * the stored answer, a subjective question by its self grade (none yet: left out, not judged).
     */
    private static JsonObject kept(Store store, JsonObject attempt) {
        JsonArray items = new JsonArray();
        JsonObject selfGrades = attempt.has("selfGrades") ? attempt.getAsJsonObject("selfGrades") : new JsonObject();
        JsonObject answers = attempt.has("answers") ? attempt.getAsJsonObject("answers") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : answers.entrySet()) {
            JsonObject q = store.byId("questions", Long.parseLong(e.getKey()));
            long type = Store.num(q, "type", 1);
            String given = e.getValue().getAsString();
            if (q == null || ((type == 6 || type == 10) && !selfGrades.has(e.getKey()))) continue;
            JsonObject i = new JsonObject();
            i.addProperty("questionId", Long.parseLong(e.getKey()));
            i.addProperty("answer", given);
            i.addProperty("right", selfGrades.has(e.getKey())
                    ? selfGrades.get(e.getKey()).getAsDouble() >= (q.has("score") ? q.get("score").getAsDouble() : 1)
                    : Store.rightAnswer(q, given));
            items.add(i);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /** A copy of the paper holding the questions (or material questions with a sub-question) answered wrong. */
    private static JsonObject wrongOnly(Store store, JsonObject paper, JsonObject graded) {
        List<Long> wrong = new ArrayList<>();
        for (JsonElement item : graded.getAsJsonArray("items")) {
            JsonObject i = item.getAsJsonObject();
            if (!Store.str(i, "answer").isEmpty() && !i.get("right").getAsBoolean()) wrong.add(i.get("questionId").getAsLong());
        }
        JsonArray ids = new JsonArray();
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            JsonObject q = store.byId("questions", id.getAsLong());
            boolean isWrong = wrong.contains(id.getAsLong());
            if (q != null && q.has("childIds")) {
                for (JsonElement c : q.getAsJsonArray("childIds")) isWrong |= wrong.contains(c.getAsLong());
            }
            if (isWrong) ids.add(id);
        }
        JsonObject copy = paper.deepCopy();
        copy.add("questionIds", ids);
        return copy;
    }

    /**
     * Smart assembly (titles/titles type 20: subId, titleTypes "1,2", getTitleCount, paperName): a
     * new paper of the subject's questions of those types, at most getTitleCount of them; null when
     * none fits. Filters, -2 (or none) for any: forPractice -1 not answered in any of the user's
     * handed-in attempts, 0 answered wrong in one, 1 answered right in one; frequence the starNum
     * (1..4) of the testing points holding the question, the highest if several; difficulty 1..3
     * easy/middle/hard from the average difficulty of the seeded papers holding it, split as the
     * reports' difficulty icons are (below 4 easy, below 5 middle, else hard).
     */
    private static JsonObject assembledPaper(Store store, Request r) {
        List<Long> types = new ArrayList<>();
        for (String t : r.param("titleTypes", "").split(",")) {
            if (!t.trim().isEmpty()) types.add(Long.parseLong(t.trim()));
        }
        long count = r.longParam("getTitleCount", 0);
        long subjectId = r.longParam("subId", 0);
        long practice = r.longParam("forPractice", -2), frequence = r.longParam("frequence", -2), difficulty = r.longParam("difficulty", -2);
        List<Long> right = answered(store, r.longParam("userId", 0), true), wrong = answered(store, r.longParam("userId", 0), false);
        JsonArray ids = new JsonArray();
        for (JsonObject q : store.where("questions", "subjectId", subjectId)) {
            long id = q.get("id").getAsLong();
            long stars = 0, held = 0;
            double sum = 0;
            for (JsonObject point : store.where("qbankPoints", "subjectId", subjectId)) {
                if (point.getAsJsonArray("questionIds").contains(q.get("id"))) stars = Math.max(stars, Store.num(point, "starNum", 0));
            }
            for (JsonObject p : store.where("qbankPapers", "subjectId", subjectId)) {
                if (p.has("difficulty") && p.getAsJsonArray("questionIds").contains(q.get("id"))) {
                    sum += difficulty(p);
                    held++;
                }
            }
            long level = held == 0 ? 0 : sum / held < 4 ? 1 : sum / held < 5 ? 2 : 3;
            boolean practised = practice == -2 || (practice == -1 ? !right.contains(id) && !wrong.contains(id)
                    : (practice == 1 ? right : wrong).contains(id));
            if (practised && (frequence == -2 || stars == frequence) && (difficulty == -2 || level == difficulty)
                    && ids.size() < count && types.contains(Store.num(q, "type", 0))) ids.add(q.get("id"));
        }
        if (ids.size() == 0) {
            return null;
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("subjectId", subjectId);
        paper.addProperty("type", ASSEMBLED);
        paper.addProperty("name", r.param("paperName", "智能组卷练习"));
        paper.add("questionIds", ids);
        return store.add("qbankPapers", paper);
    }

    /** The questions the user answered right (or, with right false, answered wrong) in a handed-in attempt. */
    private static List<Long> answered(Store store, long userId, boolean right) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject a : store.where("qbankUserPapers", "userId", userId)) {
            if (!a.has("report")) continue;
            for (JsonElement item : a.getAsJsonObject("report").getAsJsonArray("items")) {
                JsonObject i = item.getAsJsonObject();
                if (!Store.str(i, "answer").isEmpty() && i.get("right").getAsBoolean() == right) ids.add(i.get("questionId").getAsLong());
            }
        }
        return ids;
    }

    /** A seeded paper's difficulty (0 when it names none). */
    private static double difficulty(JsonObject paper) {
        return paper.has("difficulty") ? paper.get("difficulty").getAsDouble() : 0;
    }

    /**
     * Quick training (titles/titles type 12, id = the subject id): a new paper of the subject's
     * questions the user has not yet answered right (all of them once every one was), at most
     * FAST_TRAIN_SIZE; null when the subject has none.
     */
    private static JsonObject fastTrainPaper(Store store, long userId, long subjectId) {
        List<Long> right = answered(store, userId, true);
        JsonArray fresh = new JsonArray();
        JsonArray every = new JsonArray();
        for (JsonObject q : store.where("questions", "subjectId", subjectId)) {
            long id = q.get("id").getAsLong();
            if (every.size() < FAST_TRAIN_SIZE) every.add(id);
            if (!right.contains(id) && fresh.size() < FAST_TRAIN_SIZE) fresh.add(id);
        }
        if (every.size() == 0) {
            return null;
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("subjectId", subjectId);
        paper.addProperty("type", FAST_TRAIN);
        paper.addProperty("name", "快速练习");
        paper.add("questionIds", fresh.size() > 0 ? fresh : every);
        return store.add("qbankPapers", paper);
    }

    /**
     * The practice paper of a special (titles/titles type 8, seed "qbankSpecials"), a testing
     * point (type 21, "qbankPoints") or the mock report's error-prone point (type 22, "qbankPoints"):
     * its questions, made once a topic; null for an unknown topic.
     */
    private static JsonObject topicPaper(Store store, long type, long topicId) {
        String key = type + ":" + topicId;
        JsonObject paper = store.find("qbankPapers", "topic", key);
        JsonObject topic = store.byId(type == SPECIAL ? "qbankSpecials" : "qbankPoints", topicId);
        if (paper != null || topic == null) {
            return paper;
        }
        paper = new JsonObject();
        paper.addProperty("topic", key);
        paper.addProperty("subjectId", Store.num(topic, "subjectId", 0));
        paper.addProperty("type", type);
        paper.addProperty("name", Store.str(topic, "name"));
        paper.add("questionIds", topic.getAsJsonArray("questionIds").deepCopy());
        return store.add("qbankPapers", paper);
    }

    private static JsonObject startAttempt(Store store, long userId, JsonObject paper) {
        JsonObject a = new JsonObject();
        a.addProperty("userPaperId", userId + "-" + paper.get("id").getAsLong() + "-"
                + (store.list("qbankUserPapers").size() + 1));
        a.addProperty("userId", userId);
        a.addProperty("paperId", paper.get("id").getAsLong());
        a.addProperty("status", 0);
        a.addProperty("startTime", System.currentTimeMillis());
        return store.add("qbankUserPapers", a);
    }

    /** PaperEntity: the paper, the attempt's state and its questions grouped by type. */
    private static JsonObject paperEntity(Store store, JsonObject paper, JsonObject attempt) {
        boolean done = Store.num(attempt, "status", 0) == DONE;
        JsonObject answers = attempt.has("answers") ? attempt.getAsJsonObject("answers") : new JsonObject();
        JsonObject kept = done ? null : kept(store, attempt);
        Map<Long, JsonObject> types = new LinkedHashMap<>();
        double total = 0;
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            JsonObject q = store.byId("questions", id.getAsLong());
            if (q == null) continue;
            total += q.has("score") ? q.get("score").getAsDouble() : 1;
            long type = Store.num(q, "type", 1);
            JsonObject group = types.get(type);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("bigTitleType", type);
                group.addProperty("typeName", Store.str(q, "typeName"));
                group.addProperty("typeModel", (int) type);
                group.add("titles", new JsonArray());
                types.put(type, group);
            }
            String given = answers.has(id.getAsString()) ? answers.get(id.getAsString()).getAsString() : null;
            JsonObject t = collected(store, Store.num(attempt, "userId", 0), title(store, q, true, given));
            if (attempt.has("marked") && attempt.getAsJsonArray("marked").contains(id)) t.addProperty("hadMarked", 1);
            graded(t, done ? graded(store, attempt) : kept);
            group.getAsJsonArray("titles").add(t);
        }
        // Each type's scoring rule as the type's introduction page shows it; the paper's
        // introduction lists each type as "name,score".
        JsonArray typeScore = new JsonArray();
        for (JsonObject g : types.values()) {
            double score = 0;
            for (JsonElement t : g.getAsJsonArray("titles")) score += t.getAsJsonObject().get("score").getAsDouble();
            g.addProperty("totalScore", score);
            g.addProperty("tiJudge", "本类题共" + g.getAsJsonArray("titles").size() + "小题，共"
                    + new java.text.DecimalFormat("0.#").format(score) + "分。");
            typeScore.add(Store.str(g, "typeName") + "," + new java.text.DecimalFormat("0.#").format(score) + "分");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", paper.get("id").getAsLong());
        p.addProperty("name", Store.str(paper, "name"));
        p.addProperty("userPaperId", Store.str(attempt, "userPaperId"));
        p.addProperty("status", (int) Store.num(attempt, "status", 0));
        p.addProperty("totalCount", answerIds(store, paper).size());
        p.addProperty("totalScore", total);
        p.addProperty("useTime", Store.num(attempt, "useTime", 0));
        p.addProperty("lastDoTitleId", Store.num(attempt, "lastDoTitleId", 0));
        // The time the paper is set for, in minutes (seed "totalTime").
        p.addProperty("totalTime", Store.num(paper, "totalTime", 0));
        p.add("typeScore", typeScore);
        if (done) {
            p.addProperty("errorCount", attempt.getAsJsonObject("report").get("wrong").getAsInt());
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : types.values()) groups.add(g);
        p.add("titleTypes", groups);
        return p;
    }

    /**
     * A handed-in question's right/wrong status as graded (TitleEntity status: 1 right, 0 wrong;
     * none when left unanswered), and so for a material question's sub-questions with their answers.
     */
    private static void graded(JsonObject t, JsonObject graded) {
        for (JsonElement e : graded.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("questionId").getAsLong() != t.get("titleId").getAsLong() || Store.str(i, "answer").isEmpty()) continue;
            t.addProperty("status", i.get("right").getAsBoolean() ? 1 : 0);
            if (!t.has("userAnswers")) t.add("userAnswers", userAnswers(t.get("typeModel").getAsLong(), Store.str(i, "answer")));
        }
        if (t.has("childTitles")) {
            for (JsonElement c : t.getAsJsonArray("childTitles")) graded(c.getAsJsonObject(), graded);
        }
    }

    /**
     * TitleEntity of a stored question; the right answer, analysis and the exam points holding it
     * only when asked for.
     */
    private static JsonObject title(Store store, JsonObject q, boolean withAnswer, String given) {
        JsonObject t = new JsonObject();
        t.addProperty("titleId", q.get("id").getAsLong());
        t.addProperty("des", Store.str(q, "title"));
        t.addProperty("typeName", Store.str(q, "typeName"));
        t.addProperty("typeModel", (int) Store.num(q, "type", 1));
        t.addProperty("score", q.has("score") ? q.get("score").getAsDouble() : 1);
        JsonArray options = new JsonArray();
        if (q.has("options")) {
            for (JsonElement o : q.getAsJsonArray("options")) {
                String text = o.getAsString();
                JsonObject option = new JsonObject();
                option.addProperty("sortStr", text.substring(0, 1));
                option.addProperty("optionContent", text.length() > 3 ? text.substring(3) : text);
                options.add(option);
            }
        }
        t.add("options", options);
        long type = Store.num(q, "type", 1);
        if (given != null) {
            // A fill-in question's blanks (a paragraph matching question's paragraphs) were handed
            // in joined by commas; a true/false question's pick and then its typed reason.
            t.add("userAnswers", userAnswers(type, given));
        }
        // Paragraph matching: the paragraphs to pick from; the app makes each statement (option)
        // a sub-question of its own.
        if (q.has("paragraphMatchs")) t.add("paragraphMatchs", q.get("paragraphMatchs"));
        if (type == 9) t.add("childTitles", new JsonArray());
        // A material (case) question carries its sub-questions.
        if (q.has("childIds")) {
            JsonArray children = new JsonArray();
            for (JsonElement c : q.getAsJsonArray("childIds")) {
                JsonObject child = store.byId("questions", c.getAsLong());
                if (child != null) children.add(title(store, child, withAnswer, null));
            }
            t.add("childTitles", children);
        }
        if (withAnswer) {
            t.add("answers", split(Store.str(q, "answer")));
            JsonArray analysis = new JsonArray();
            analysis.add(Store.str(q, "analysis"));
            t.add("analyzeTexts", analysis);
            // The analysis's video (cc/getVideo/{videoId}).
            if (q.has("letvVuId")) t.add("letvVuId", q.get("letvVuId"));
            t.add("points", titlePoints(store, q, 0));
        }
        return t;
    }

    /** The question marked hadCollected 1 when the user has collected it (the answer screen's collect button). */
    private static JsonObject collected(Store store, long userId, JsonObject t) {
        if (store.find("qbankCollects", "key", userId + ":" + t.get("titleId").getAsLong()) != null) t.addProperty("hadCollected", 1);
        return t;
    }

    /** The exam points under the parent ("qbankPoints") holding the question, with their children. */
    private static JsonArray titlePoints(Store store, JsonObject q, long parentId) {
        JsonArray out = new JsonArray();
        long id = q.get("id").getAsLong();
        for (JsonObject p : store.where("qbankPoints", "subjectId", Store.num(q, "subjectId", 0))) {
            if (Store.num(p, "parentId", 0) != parentId) continue;
            boolean holds = false;
            for (JsonElement e : p.getAsJsonArray("questionIds")) holds |= e.getAsLong() == id;
            if (!holds) continue;
            JsonObject vo = new JsonObject();
            vo.add("id", p.get("id"));
            vo.addProperty("epName", Store.str(p, "name"));
            vo.add("frequence", p.get("starNum"));
            vo.add("importence", p.get("starNum"));
            vo.add("childrenPoints", titlePoints(store, q, p.get("id").getAsLong()));
            out.add(vo);
        }
        return out;
    }

    /** The questions a paper's answers are given for: a material question's sub-questions in its place. */
    private static List<Long> answerIds(Store store, JsonObject paper) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            JsonObject q = store.byId("questions", id.getAsLong());
            if (q != null && q.has("childIds")) {
                for (JsonElement c : q.getAsJsonArray("childIds")) ids.add(c.getAsLong());
            } else {
                ids.add(id.getAsLong());
            }
        }
        return ids;
    }

    private static String join(JsonElement answers) {
        if (answers == null || answers.isJsonNull()) return "";
        if (!answers.isJsonArray()) return answers.getAsString();
        StringBuilder sb = new StringBuilder();
        for (JsonElement a : answers.getAsJsonArray()) {
            if (sb.length() > 0) sb.append(',');
            sb.append(a.getAsString());
        }
        return sb.toString();
    }

    /** A question's answer as handed in, as its TitleEntity userAnswers. */
    private static JsonArray userAnswers(long type, String given) {
        return split(type == 7 || type == 8 || type == 9 ? given.replace(",", "|")
                : type == 10 ? given.replaceFirst(",", "|") : given);
    }

    /** "ABD" or "A,B,D" as ["A","B","D"]; other answers (对, 错, text) as one item. */
    private static JsonArray split(String answer) {
        JsonArray out = new JsonArray();
        if (answer == null || answer.isEmpty()) return out;
        String letters = answer.replaceAll("[\\s,，]", "");
        if (letters.matches("[A-Z]+")) {
            for (char c : letters.toCharArray()) out.add(String.valueOf(c));
        } else if (answer.contains("|")) {
            for (String blank : answer.split("\\|")) out.add(blank);
        } else {
            out.add(answer);
        }
        return out;
    }

    /**
     * Exam points of a subject ("qbankPoints") and the recite pages over them: whether the subject
     * has exam points holding questions (subject/model/point), and the recite entries
     * ("reciteEntries": an entry belongs to a lower exam point) of the given exam points with the
     * user's remembered ("reciteRemembers") and collected ("reciteCollects") entries.
     */
    private static void registerPoints(Routes routes, Store store) {
        routes.post("subject/model/point", r -> {
            for (JsonObject point : store.where("qbankPoints", "subjectId", r.longParam("subId", 0))) {
                if (point.has("questionIds") && point.getAsJsonArray("questionIds").size() > 0) {
                    return Reply.ok(true);
                }
            }
            return Reply.ok(false);
        });
        // AiExampointListVo: per given point (aiPointIds) its entries with counts, and the user's
        // collected and remembered counts over them.
        routes.post("recite/exampoint/list", r -> {
            long userId = r.longParam("userId", 0);
            JsonArray points = new JsonArray();
            int collected = 0, remembered = 0;
            for (JsonObject point : aiPoints(store, r.param("aiPointIds", ""))) {
                JsonArray details = new JsonArray();
                int pointRemembered = 0;
                for (JsonObject entry : entriesOf(store, point)) {
                    JsonObject d = detail(store, entry, userId);
                    collected += d.get("f").getAsInt();
                    pointRemembered += d.get("d").getAsInt();
                    details.add(d);
                }
                remembered += pointRemembered;
                JsonObject o = new JsonObject();
                o.addProperty("a", point.get("id").getAsLong());
                o.addProperty("b", Store.str(point, "name"));
                o.addProperty("c", details.size());
                o.addProperty("d", pointRemembered);
                o.add("ds", details);
                points.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("a", collected);
            out.addProperty("b", remembered);
            out.add("as", points);
            return Reply.ok(out);
        });
        // AiCollectListVo: the user's collected entries of the given points, by their lower point.
        routes.post("recite/collect/list", r -> Reply.ok(grouped(store, r.param("aiPointIds", ""), r.longParam("userId", 0), "f")));
        // AiCollectListVo of the remembered list: the user's remembered entries, grouped the same way.
        routes.post("recite/collect/ids", r -> Reply.ok(grouped(store, r.param("aiPointIds", ""), r.longParam("userId", 0), "d")));
        // Collect (add) or stop collecting (cancel) the entry lemmaId (none: nothing changes);
        // ReciteCollectASVo: the user's collected entries of aiPointId afterwards.
        routes.post("recite/collect/add", r -> {
            long userId = r.longParam("userId", 0);
            long entryId = r.longParam("lemmaId", 0);
            if (entryId != 0 && store.byId("reciteEntries", entryId) == null) return Reply.fail(-1, "没有该词条");
            if (entryId != 0 && !mine(store, "reciteCollects", userId, entryId)) mark(store, "reciteCollects", userId, entryId);
            return Reply.ok(collectedOf(store, r.longParam("aiPointId", 0), userId));
        });
        routes.post("recite/collect/cancel", r -> {
            long userId = r.longParam("userId", 0);
            unmark(store, "reciteCollects", userId, r.longParam("lemmaId", 0));
            return Reply.ok(collectedOf(store, r.longParam("aiPointId", 0), userId));
        });
        // Removes the user's collects of the entries in lemmaIds (a comma list) or lemmaId; the recite
        // page's collect switch sends one lemmaId with type 1 (collect) or 0 (no longer).
        routes.post("recite/collect/delete", r -> {
            long userId = r.longParam("userId", 0);
            long entryId = r.longParam("lemmaId", 0);
            if (r.intParam("type", 0) == 1 && store.byId("reciteEntries", entryId) != null) {
                if (!mine(store, "reciteCollects", userId, entryId)) mark(store, "reciteCollects", userId, entryId);
                return Reply.ok(new JsonObject());
            }
            for (String id : r.param("lemmaIds", r.param("lemmaId", "")).split("[,，\\s]+")) {
                if (id.trim().matches("\\d+")) unmark(store, "reciteCollects", userId, Long.parseLong(id.trim()));
            }
            return Reply.ok(new JsonObject());
        });
        // The remembered state of the entry lemmaId: type 1 remembered, 0 no longer.
        routes.post("recite/submit", r -> {
            long userId = r.longParam("userId", 0);
            long entryId = r.longParam("lemmaId", 0);
            if (store.byId("reciteEntries", entryId) == null) return Reply.fail(-1, "没有该词条");
            if (r.intParam("type", 1) == 1) {
                if (!mine(store, "reciteRemembers", userId, entryId)) mark(store, "reciteRemembers", userId, entryId);
            } else {
                unmark(store, "reciteRemembers", userId, entryId);
            }
            return Reply.ok(new JsonObject());
        });
    }

    /** AiCollectListVo: the user's entries of the given points whose detail flag (f collected, d remembered) is 1, by lower point. */
    private static JsonObject grouped(Store store, String aiPointIds, long userId, String flag) {
        Map<Long, JsonObject> byPoint = new LinkedHashMap<>();
        for (JsonObject point : aiPoints(store, aiPointIds)) {
            for (JsonObject entry : entriesOf(store, point)) {
                JsonObject d = detail(store, entry, userId);
                if (d.get(flag).getAsInt() == 0) continue;
                long lower = Store.num(entry, "pointId", 0);
                JsonObject group = byPoint.get(lower);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("a", lower);
                    group.addProperty("b", Store.str(store.byId("qbankPoints", lower), "name"));
                    group.add("ds", new JsonArray());
                    byPoint.put(lower, group);
                }
                group.getAsJsonArray("ds").add(d);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : byPoint.values()) list.add(g);
        JsonObject out = new JsonObject();
        out.add("as", list);
        return out;
    }

    /** ReciteCollectASVo: the user's collected entries of the point and its lower points. */
    private static JsonObject collectedOf(Store store, long pointId, long userId) {
        JsonArray details = new JsonArray();
        JsonObject point = store.byId("qbankPoints", pointId);
        if (point != null) {
            for (JsonObject entry : entriesOf(store, point)) {
                JsonObject d = detail(store, entry, userId);
                if (d.get("f").getAsInt() == 1) details.add(d);
            }
        }
        JsonObject out = new JsonObject();
        out.add("as", details);
        return out;
    }

    private static void mark(Store store, String list, long userId, long entryId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("entryId", entryId);
        store.add(list, o);
    }

    private static void unmark(Store store, String list, long userId, long entryId) {
        synchronized (store) {
            JsonArray a = store.list(list);
            for (int i = a.size() - 1; i >= 0; i--) {
                JsonObject o = a.get(i).getAsJsonObject();
                if (Store.num(o, "userId", 0) == userId && Store.num(o, "entryId", 0) == entryId) a.remove(i);
            }
        }
    }

    /** The stored exam points named in a comma list (unknown ids skipped). */
    private static List<JsonObject> aiPoints(Store store, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split("[,，\\s]+")) {
            try {
                JsonObject point = store.byId("qbankPoints", Long.parseLong(id.trim()));
                if (point != null) out.add(point);
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    /** The recite entries of a point and of its lower points. */
    private static List<JsonObject> entriesOf(Store store, JsonObject point) {
        List<Long> ids = new ArrayList<>();
        ids.add(point.get("id").getAsLong());
        for (JsonObject child : store.where("qbankPoints", "parentId", point.get("id").getAsLong())) {
            ids.add(child.get("id").getAsLong());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject entry : store.all("reciteEntries")) {
            if (ids.contains(Store.num(entry, "pointId", 0))) out.add(entry);
        }
        return out;
    }

    /** ReciteDetailVo of an entry for the user: a id, b text, c fills, d remembered, e point, f collected. */
    private static JsonObject detail(Store store, JsonObject entry, long userId) {
        long id = entry.get("id").getAsLong();
        JsonObject d = new JsonObject();
        d.addProperty("a", id);
        d.addProperty("b", Store.str(entry, "info"));
        d.add("c", entry.has("fills") ? entry.get("fills").deepCopy() : new JsonArray());
        d.addProperty("d", mine(store, "reciteRemembers", userId, id) ? 1 : 0);
        d.addProperty("e", Store.num(entry, "pointId", 0));
        d.addProperty("f", mine(store, "reciteCollects", userId, id) ? 1 : 0);
        return d;
    }

    private static boolean mine(Store store, String list, long userId, long entryId) {
        for (JsonObject o : store.where(list, "entryId", entryId)) {
            if (Store.num(o, "userId", 0) == userId) return true;
        }
        return false;
    }
}
