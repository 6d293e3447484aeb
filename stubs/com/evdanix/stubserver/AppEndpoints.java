package com.evdanix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Endpoints of the app part: the customer-service entries, their scripted dialogues and the sales
 * contacts (mini-program host). Answers have the customer-service wrapper {code, message, data,
 * timestamp} (code 0 = success). Seed lists: "customerServiceEntries" (entry number, name, switched
 * on or off, app type), "customerServiceChats" (per entry number: chat, person configs, login texts),
 * "salesContacts" (per SKU) and "customerServiceConfig" (the mini-program id).
 */
public class AppEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        registerFlash(routes, store);
        registerReport(routes, store);
        registerCalendar(routes, store);
        registerChapters(routes, store);
        registerRecords(routes, store);
        registerWorkCollect(routes, store);
        // RestCoreApi.getLivingDateById (the open-course detail opened by an open class's id): the app
        // sends the open class's id in the field "userId"; the "openLives" item as the open-live
        // host shows it, with the booking of the user whose session is open.
        routes.post("openclass/findByUserId", r -> {
            JsonObject live = store.byId("openLives", r.longParam("userId", 0));
            if (live == null) {
                return Reply.fail(1, "公开课不存在");
            }
            JsonObject user = IntegralEndpoints.sessionUser(store);
            return Reply.ok(CyleriaEndpoints.view(live, user == null ? 0 : Store.num(user, "id", 0)));
        });
        routes.get("customerService/entries", r -> {
            int appType = r.intParam("appType", 0);
            JsonArray out = new JsonArray();
            for (JsonObject entry : store.all("customerServiceEntries")) {
                // an entry limited to one app type is listed only for that app type
                if (!entry.has("appType") || Store.num(entry, "appType", 0) == appType) {
                    JsonObject o = entry.deepCopy();
                    o.remove("appType");
                    out.add(o);
                }
            }
            return wrap(0, "成功", out);
        });
        routes.get("customerService/entry", r -> {
            int entNumber = r.intParam("entNumber", 0);
            JsonObject entry = store.find("customerServiceEntries", "entNumber", entNumber);
            JsonObject chat = store.find("customerServiceChats", "entNumber", entNumber);
            if (entry == null || chat == null) {
                return wrap(1, "入口不存在", JsonNull.INSTANCE);
            }
            if (Store.num(entry, "upState", 0) != 1) {
                return wrap(2, "入口未开启", JsonNull.INSTANCE);
            }
            JsonObject out = new JsonObject();
            out.addProperty("skuId", r.intParam("skuId", 0));
            out.addProperty("entId", Store.num(entry, "entId", 0));
            out.addProperty("entNumber", entNumber);
            out.addProperty("entName", Store.str(entry, "entName"));
            out.addProperty("upState", Store.num(entry, "upState", 0));
            for (String field : new String[]{"scene", "chat", "personConfigs", "kefuLoginText"}) {
                if (chat.has(field)) {
                    out.add(field, chat.get(field).deepCopy());
                }
            }
            return wrap(0, "成功", out);
        });
        routes.get("customerService/miniProgramId", r -> {
            List<JsonObject> config = store.all("customerServiceConfig");
            if (config.isEmpty() || !config.get(0).has("miniProgramId")) {
                return wrap(1, "未配置小程序", JsonNull.INSTANCE);
            }
            return wrap(0, "成功", config.get(0).get("miniProgramId"));
        });
        routes.post("customerService/salesInfo", r -> {
            int skuId = r.intParam("skuId", 0);
            JsonObject sales = store.find("salesContacts", "skuId", skuId);
            JsonObject out = new JsonObject();
            if (sales == null) {
                // no sales person for this SKU: the default contact, without details
                out.addProperty("isDefault", 1);
                return wrap(0, "成功", out);
            }
            out.addProperty("isDefault", 0);
            for (String field : new String[]{"salesChat", "salesHeadImg", "salesName", "salesPhone", "salesQRCode"}) {
                out.addProperty(field, Store.str(sales, field));
            }
            return wrap(0, "成功", out);
        });
    }

    /**
     * The flash sale of a SKU ("flashSales": the sale runs from the server's start of the process for
     * its duration; no sale: code 1) and its recent buyers ("flashBuyers", newest first). The sale
     * answers {code, message, data}, the buyers {resInfo}.
     */
    private static final long FLASH_START = System.currentTimeMillis();

    private static void registerFlash(Routes routes, Store store) {
        routes.post("resource/getFlash", r -> {
            int skuId = r.intParam("sku", 0);
            int num = r.intParam("num", 0);
            JsonObject sale = store.find("flashSales", "skuId", skuId);
            JsonObject out = new JsonObject();
            if (sale == null) {
                out.addProperty("code", 1);
                out.addProperty("message", "暂无秒杀");
                out.add("data", JsonNull.INSTANCE);
                return Reply.json(out);
            }
            JsonObject data = new JsonObject();
            data.addProperty("flashId", Store.num(sale, "flashId", 0));
            data.addProperty("orderNum", Store.num(sale, "orderNum", 0));
            data.addProperty("startTime", FLASH_START);
            data.addProperty("endTime", FLASH_START + Store.num(sale, "durationMinutes", 60) * 60_000L);
            data.addProperty("systemDate", System.currentTimeMillis());
            JsonArray goods = new JsonArray();
            for (JsonElement g : sale.getAsJsonArray("goods")) {
                if (num > 0 && goods.size() >= num) break;
                goods.add(g.deepCopy());
            }
            data.add("bookShopFlashs", goods);
            out.addProperty("code", 0);
            out.addProperty("message", "成功");
            out.add("data", data);
            return Reply.json(out);
        });
        routes.post("bookShop/recentlyBuyStudents", r -> {
            int skuId = r.intParam("skuId", 0);
            List<JsonObject> buyers = new java.util.ArrayList<>(store.where("flashBuyers", "skuId", skuId));
            buyers.sort((a, b) -> Long.compare(Store.num(b, "buyTime", 0), Store.num(a, "buyTime", 0)));
            JsonArray list = new JsonArray();
            for (JsonObject b : buyers) {
                JsonObject o = b.deepCopy();
                o.remove("skuId");
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("resInfo", list);
            return Reply.json(out);
        });
    }

    private static Reply wrap(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        o.addProperty("timestamp", System.currentTimeMillis());
        return Reply.json(o);
    }

    /**
     * The class learning report's rank (classes/learnRank: place of the user among the students of
     * the class by the questions each answered right; 0 when the user is not in the class) and the
     * log archive upload (log/upload?name=: kept as a list "uploadedLogs" of name and size).
     */
    private static void registerReport(Routes routes, Store store) {
        routes.post("classes/learnRank", r -> {
            long classId = r.longParam("classId", 0);
            long userId = r.longParam("userId", 0);
            boolean member = false;
            java.util.Map<Long, Integer> rights = new java.util.HashMap<>();
            for (JsonObject cs : store.where("classStudents", "classId", classId)) {
                long uid = Store.num(cs, "userId", 0);
                rights.put(uid, 0);
                if (uid == userId) member = true;
            }
            if (!member) {
                return Reply.ok(0);
            }
            for (JsonObject rec : store.all("answerRecords")) {
                long uid = Store.num(rec, "userId", 0);
                if (rights.containsKey(uid) && rec.has("right") && rec.get("right").getAsBoolean()) {
                    rights.put(uid, rights.get(uid) + 1);
                }
            }
            int mine = rights.get(userId);
            int rank = 1;
            for (int n : rights.values()) {
                if (n > mine) rank++;
            }
            return Reply.ok(rank);
        });
        routes.any("log/upload", r -> {
            String name = r.param("name");
            if (name == null || name.isEmpty()) {
                return Reply.fail(1, "缺少文件名");
            }
            JsonObject log = new JsonObject();
            log.addProperty("name", name);
            log.addProperty("size", r.body() == null ? 0 : r.body().length());
            log.addProperty("time", System.currentTimeMillis());
            store.add("uploadedLogs", log);
            return Reply.ok(log);
        });
    }

    /**
     * The study calendar (ketang host): the lessons of the user's classes ("classSchedules": class,
     * course and chapter names, times of day, dayOffset from today) by month, grouped by day of month,
     * and by day; the user's sign-ins are the points sign-in task (task 1) done per day ("tasksDone").
     * activity/getSignInState: signed today (1) or not (0), the current streak and the total;
     * activity/getShareTitle: the share texts ("calendarShareTitles").
     */
    private static void registerCalendar(Routes routes, Store store) {
        routes.post("classes/month/course", r -> {
            long userId = r.longParam("userId", 0);
            long start = r.longParam("startTime", 0);
            long end = r.longParam("endTime", 0);
            java.util.TreeMap<Integer, JsonArray> days = new java.util.TreeMap<>();
            for (JsonObject lesson : lessons(store, userId, start, end)) {
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.setTimeInMillis(lesson.get("classDate").getAsLong());
                days.computeIfAbsent(c.get(java.util.Calendar.DAY_OF_MONTH), d -> new JsonArray()).add(lesson);
            }
            JsonArray courses = new JsonArray();
            for (java.util.Map.Entry<Integer, JsonArray> e : days.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("day", e.getKey());
                day.add("dayCourse", e.getValue());
                courses.add(day);
            }
            JsonObject out = new JsonObject();
            out.add("courses", courses);
            out.add("sign", sign(store, userId, start, end));
            return Reply.ok(out);
        });
        routes.post("classes/day/course", r -> {
            long userId = r.longParam("userId", 0);
            long dayStart = r.longParam("todayTime", 0);
            long dayEnd = dayStart + 86_400_000L - 1;
            JsonArray courses = new JsonArray();
            for (JsonObject lesson : lessons(store, userId, dayStart, dayEnd)) {
                courses.add(lesson);
            }
            JsonObject out = new JsonObject();
            out.add("courses", courses);
            out.add("sign", sign(store, userId, dayStart, dayEnd));
            return Reply.ok(out);
        });
        routes.post("activity/getSignInState", r -> {
            long userId = r.longParam("userId", 0);
            java.util.Set<Long> signed = signDays(store, userId);
            long today = System.currentTimeMillis() / 86_400_000L;
            // the streak ends today, or yesterday while today is not signed yet
            long day = signed.contains(today) ? today : today - 1;
            int streak = 0;
            while (signed.contains(day)) {
                streak++;
                day--;
            }
            JsonObject out = new JsonObject();
            out.addProperty("signInState", signed.contains(today) ? 1 : 0);
            out.addProperty("signInDay", streak);
            out.addProperty("signInDayTotal", signed.size());
            return Reply.ok(out);
        });
        routes.post("activity/getShareTitle", r -> {
            JsonObject out = new JsonObject();
            JsonArray contents = new JsonArray();
            for (JsonObject t : store.all("calendarShareTitles")) {
                contents.add(t.deepCopy());
            }
            out.add("contents", contents);
            return Reply.ok(out);
        });
    }

    /** The lessons of the user's classes dated within [start, end], earliest first. */
    private static List<JsonObject> lessons(Store store, long userId, long start, long end) {
        java.util.Set<Long> classIds = new java.util.HashSet<>();
        for (JsonObject cs : store.where("classStudents", "userId", userId)) {
            classIds.add(Store.num(cs, "classId", 0));
        }
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject s : store.all("classSchedules")) {
            if (!classIds.contains(Store.num(s, "classId", 0))) continue;
            java.util.Calendar c = (java.util.Calendar) today.clone();
            c.add(java.util.Calendar.DAY_OF_MONTH, (int) Store.num(s, "dayOffset", 0));
            long date = c.getTimeInMillis();
            if (date < start || date > end) continue;
            JsonObject o = s.deepCopy();
            o.remove("dayOffset");
            o.addProperty("classDate", date);
            out.add(o);
        }
        out.sort((a, b) -> Long.compare(a.get("classDate").getAsLong(), b.get("classDate").getAsLong()));
        return out;
    }

    /** Days (epoch days) on which the user did the sign-in task. */
    private static java.util.Set<Long> signDays(Store store, long userId) {
        java.util.Set<Long> days = new java.util.TreeSet<>();
        for (JsonObject d : store.where("tasksDone", "userId", userId)) {
            String key = Store.str(d, "key");
            if (Store.num(d, "taskId", -1) == IntegralEndpoints.SIGN_TASK_ID && key != null
                    && key.split(":").length == 3) {
                days.add(Long.parseLong(key.split(":")[2]));
            }
        }
        return days;
    }

    /** The sign-in summary: the sign-in times (noon of each signed day) within [start, end]. */
    private static JsonObject sign(Store store, long userId, long start, long end) {
        java.util.Set<Long> days = signDays(store, userId);
        JsonArray list = new JsonArray();
        for (long day : days) {
            long time = day * 86_400_000L + 43_200_000L;
            if (time >= start && time <= end) list.add(time);
        }
        JsonObject o = new JsonObject();
        o.addProperty("signInDayTotal", days.size());
        o.add("signInList", list);
        return o;
    }

    /**
     * A class's chapters (ketang host, TormeVel presenter and the offline-cache chapter loader): the
     * lessons of "classSchedules" of the class, grouped by chapter in lesson order, for the student
     * place (classStudentId) of that class; an audit (auditClassId) sees them unbought. The class's
     * interview appointment of the user ("classInterviews", none: null) and the entry lead times
     * ("classEntryTimes" of the SKU, else of SKU 0).
     */
    private static void registerChapters(Routes routes, Store store) {
        routes.post("classes/getCurrentChapterList", r -> {
            long classId = r.longParam("classId", 0);
            JsonObject place = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (place == null || Store.num(place, "classId", -1) != classId
                    || Store.num(place, "userId", -1) != r.longParam("userId", 0)) {
                return Reply.fail(1, "未找到班级学员");
            }
            boolean bought = r.param("auditClassId") == null;
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
            java.util.LinkedHashMap<Long, JsonObject> chapters = new java.util.LinkedHashMap<>();
            int order = 0;
            for (JsonObject lesson : lessons(store, Store.num(place, "userId", 0), Long.MIN_VALUE, Long.MAX_VALUE)) {
                if (Store.num(lesson, "classId", -1) != classId) continue;
                long chapterId = Store.num(lesson, "chapterId", 0);
                JsonObject chapter = chapters.get(chapterId);
                if (chapter == null) {
                    chapter = new JsonObject();
                    chapter.addProperty("chapterId", chapterId);
                    chapter.addProperty("chapterName", Store.str(lesson, "chapterName"));
                    chapter.addProperty("chapterIsBuy", bought);
                    chapter.add("courseList", new JsonArray());
                    chapters.put(chapterId, chapter);
                }
                JsonObject course = new JsonObject();
                course.addProperty("skuId", Store.num(place, "skuId", 0));
                course.addProperty("classId", classId);
                course.addProperty("chapterId", chapterId);
                course.addProperty("chapterName", Store.str(lesson, "chapterName"));
                course.addProperty("chapterOrder", chapters.size());
                course.addProperty("courseId", Store.num(lesson, "courseId", 0));
                course.addProperty("courseName", Store.str(lesson, "courseName"));
                course.addProperty("courseDate", day.format(new java.util.Date(lesson.get("classDate").getAsLong())));
                course.addProperty("courseStartTime", Store.str(lesson, "startTime"));
                course.addProperty("courseEndTime", Store.str(lesson, "endTime"));
                course.addProperty("classroomType", Store.str(lesson, "classRoomType"));
                course.addProperty("courseStatus", Store.num(lesson, "state", 0));
                course.addProperty("type", Store.num(lesson, "type", 0));
                course.addProperty("courseIsBuy", bought);
                course.addProperty("classOrder", ++order);
                chapter.getAsJsonArray("courseList").add(course);
            }
            JsonArray list = new JsonArray();
            for (JsonObject chapter : chapters.values()) {
                chapter.addProperty("courseCount", chapter.getAsJsonArray("courseList").size());
                list.add(chapter);
            }
            JsonObject out = new JsonObject();
            out.addProperty("serverTime", System.currentTimeMillis());
            out.addProperty("token", "");
            out.add("chapters", list);
            return Reply.ok(out);
        });
        routes.post("classes/getClassInterviewAppoint", r -> {
            long classId = r.longParam("classId", 0);
            long userId = r.longParam("userId", 0);
            for (JsonObject i : store.where("classInterviews", "classId", classId)) {
                if (Store.num(i, "userId", -1) == userId) {
                    JsonObject o = i.deepCopy();
                    o.remove("userId");
                    return Reply.ok(o);
                }
            }
            return Reply.ok(JsonNull.INSTANCE);
        });
        routes.post("common/getEntryTime", r -> {
            JsonObject times = store.find("classEntryTimes", "skuId", r.longParam("skuId", 0));
            if (times == null) {
                times = store.find("classEntryTimes", "skuId", 0L);
            }
            if (times == null) {
                return Reply.fail(1, "未配置进入时间");
            }
            JsonObject o = times.deepCopy();
            o.remove("skuId");
            return Reply.ok(o);
        });
    }

    /**
     * The class learning report's question-bank tab (tiku/recordOfDoing): the user's paper attempts
     * ("qbankUserPapers") of the SKU's subjects, latest first, "limit" a page; each with its paper,
     * its kind (2 chapter practice, else the paper's type: 3 past paper, 5 predicted paper), and for
     * a handed-in attempt (status 100) its graded accuracy and score.
     */
    private static void registerRecords(Routes routes, Store store) {
        routes.post("tiku/recordOfDoing", r -> {
            long userId = r.longParam("userId", 0);
            long skuId = r.longParam("skuId", 0);
            int limit = Math.max(1, r.intParam("limit", 10));
            int page = Math.max(1, r.intParam("pageIndex", 1));
            List<JsonObject> attempts = new java.util.ArrayList<>();
            for (JsonObject a : store.where("qbankUserPapers", "userId", userId)) {
                JsonObject paper = store.byId("qbankPapers", Store.num(a, "paperId", 0));
                JsonObject subject = paper == null ? null : store.byId("subjects", Store.num(paper, "subjectId", 0));
                if (subject != null && Store.num(subject, "skuId", -1) == skuId) {
                    attempts.add(a);
                }
            }
            attempts.sort((a, b) -> Long.compare(Store.num(b, "startTime", 0), Store.num(a, "startTime", 0)));
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(attempts.size(), page * limit); i++) {
                JsonObject a = attempts.get(i);
                JsonObject paper = store.byId("qbankPapers", Store.num(a, "paperId", 0));
                int status = (int) Store.num(a, "status", 0);
                JsonObject o = new JsonObject();
                o.addProperty("paperId", Store.num(paper, "id", 0));
                o.addProperty("paperName", Store.str(paper, "name"));
                o.addProperty("doUserPaperId", Store.str(a, "userPaperId"));
                o.addProperty("paperType", Store.num(paper, "chapterId", 0) > 0 ? 2 : (int) Store.num(paper, "type", 2));
                o.addProperty("doStatus", status);
                o.addProperty("status", status);
                o.addProperty("subId", Store.num(paper, "subjectId", 0));
                o.addProperty("skuId", skuId);
                o.addProperty("doTitleTime", day.format(new java.util.Date(Store.num(a, "startTime", 0))));
                JsonObject report = QbankEndpoints.graded(store, a);
                if (report != null) {
                    o.addProperty("correct", report.get("accuracy").getAsDouble());
                    o.addProperty("userScore", report.get("score").getAsString());
                    o.addProperty("reportTime", Store.num(a, "submitTime", 0));
                }
                out.add(o);
            }
            return Reply.ok(out);
        });
        // The report's homework tab (tiku/homework/list): each lesson of the class with a homework
        // paper ("testPaperId"), in lesson order, with the user's latest attempt of that paper
        // (status 100 handed in, with its graded accuracy; none: status 0); for a student place of
        // the user in that class only. AI homework ("ailist") is not kept: empty.
        routes.post("tiku/homework/list", r -> {
            long classId = r.longParam("classId", 0);
            long userId = r.longParam("userId", 0);
            JsonObject place = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (place == null || Store.num(place, "classId", -1) != classId || Store.num(place, "userId", -1) != userId) {
                return Reply.fail(1, "未找到班级学员");
            }
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
            JsonArray list = new JsonArray();
            for (JsonObject lesson : lessons(store, userId, Long.MIN_VALUE, Long.MAX_VALUE)) {
                JsonObject paper = store.byId("qbankPapers", Store.num(lesson, "testPaperId", 0));
                if (Store.num(lesson, "classId", -1) != classId || paper == null) continue;
                JsonObject last = null;
                for (JsonObject a : store.where("qbankUserPapers", "userId", userId)) {
                    if (Store.num(a, "paperId", -1) == Store.num(paper, "id", 0)
                            && (last == null || Store.num(a, "startTime", 0) >= Store.num(last, "startTime", 0))) {
                        last = a;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("courseName", Store.str(lesson, "courseName"));
                o.addProperty("courseId", String.valueOf(Store.num(lesson, "courseId", 0)));
                o.addProperty("currentLectureId", Store.num(lesson, "courseId", 0));
                o.addProperty("scheduleId", String.valueOf(Store.num(lesson, "id", 0)));
                o.addProperty("status", last == null ? 0 : (int) Store.num(last, "status", 0));
                if (last != null) {
                    o.addProperty("userPaperId", Store.str(last, "userPaperId"));
                    o.addProperty("dotime", Store.num(last, "startTime", 0));
                    o.addProperty("doTitleTime", day.format(new java.util.Date(Store.num(last, "startTime", 0))));
                    o.addProperty("totalTime", Store.num(last, "useTime", 0));
                    JsonObject report = QbankEndpoints.graded(store, last);
                    if (report != null) {
                        o.addProperty("accuracy", report.get("accuracy").getAsDouble());
                    }
                }
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.add("ailist", new JsonArray());
            return Reply.ok(out);
        });
    }

    /**
     * The class's wrong (mold CT) or collected (mold SC) homework questions by chapter and lesson
     * (classes/getWrokCollect, the class's "my wrong questions" list): each lesson of the class
     * ("classSchedules") whose homework paper ("testPaperId" in "qbankPapers") holds questions the
     * user got wrong ("wrongQuestions") or collected ("qbankCollects"), counted in workNumber;
     * isFilter 1 leaves out the lessons (and chapters) with none.
     */
    private static void registerWorkCollect(Routes routes, Store store) {
        routes.post("classes/getWrokCollect", r -> {
            long classId = r.longParam("classId", 0);
            long userId = r.longParam("userId", 0);
            String list = "SC".equals(r.param("mold")) ? "qbankCollects" : "wrongQuestions";
            boolean filter = r.intParam("isFilter", 0) == 1;
            java.util.Set<Long> marked = new java.util.HashSet<>();
            for (JsonObject q : store.where(list, "userId", userId)) {
                marked.add(Store.num(q, "questionId", 0));
            }
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
            java.util.LinkedHashMap<Long, JsonObject> chapters = new java.util.LinkedHashMap<>();
            int order = 0;
            for (JsonObject lesson : lessons(store, userId, Long.MIN_VALUE, Long.MAX_VALUE)) {
                if (Store.num(lesson, "classId", -1) != classId) continue;
                order++;
                JsonObject paper = store.byId("qbankPapers", Store.num(lesson, "testPaperId", 0));
                long count = 0;
                if (paper != null) {
                    for (JsonElement id : paper.getAsJsonArray("questionIds")) {
                        if (marked.contains(id.getAsLong())) count++;
                    }
                }
                if (filter && count == 0) continue;
                long chapterId = Store.num(lesson, "chapterId", 0);
                JsonObject chapter = chapters.get(chapterId);
                if (chapter == null) {
                    chapter = new JsonObject();
                    chapter.addProperty("chapterId", chapterId);
                    chapter.addProperty("chapterName", Store.str(lesson, "chapterName"));
                    chapter.addProperty("chapterIsBuy", 1);
                    chapter.addProperty("workNumber", 0);
                    chapter.add("courseList", new JsonArray());
                    chapters.put(chapterId, chapter);
                }
                JsonObject course = new JsonObject();
                course.addProperty("classId", classId);
                course.addProperty("chapterId", chapterId);
                course.addProperty("courseId", Store.num(lesson, "courseId", 0));
                course.addProperty("courseName", Store.str(lesson, "courseName"));
                course.addProperty("courseDate", day.format(new java.util.Date(lesson.get("classDate").getAsLong())));
                course.addProperty("courseStartTime", Store.str(lesson, "startTime"));
                course.addProperty("courseEndTime", Store.str(lesson, "endTime"));
                course.addProperty("classroomType", Store.str(lesson, "classRoomType"));
                course.addProperty("type", Store.num(lesson, "type", 0));
                course.addProperty("classOrder", order);
                course.addProperty("testPaperId", paper == null ? "" : String.valueOf(Store.num(paper, "id", 0)));
                course.addProperty("workNumber", count);
                chapter.getAsJsonArray("courseList").add(course);
                chapter.addProperty("workNumber", Store.num(chapter, "workNumber", 0) + count);
            }
            JsonArray out = new JsonArray();
            for (JsonObject chapter : chapters.values()) {
                chapter.addProperty("courseCount", chapter.getAsJsonArray("courseList").size());
                out.add(chapter);
            }
            return Reply.ok(out);
        });
    }
}
