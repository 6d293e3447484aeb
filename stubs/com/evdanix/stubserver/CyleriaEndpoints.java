package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Endpoints of the class/course part (open live lists on the open-live host). Seed list "openLives":
 * each live has a day offset from today; its date, state (0 not begun, 1 live, 2 ended) and the user's
 * subscription are computed when asked.
 */
public class CyleriaEndpoints implements Endpoints {

    private static final int PLAYBACK_PAGE_SIZE = 10;

    @Override
    public void register(Routes routes, Store store) {
        routes.post("live/findToday", r -> {
            int sku = r.intParam("skuId", 0);
            long userId = r.longParam("userId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject live : store.where("openLives", "skuId", sku)) {
                if (Store.num(live, "dayOffset", 0) == 0) {
                    out.add(view(live, userId));
                }
            }
            return Reply.ok(out);
        });
        routes.post("live/findRecent", r -> {
            int sku = r.intParam("skuId", 0);
            int days = r.intParam("day", 7);
            long userId = r.longParam("userId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject live : store.where("openLives", "skuId", sku)) {
                long offset = Store.num(live, "dayOffset", 0);
                if (offset > 0 && offset <= days) {
                    out.add(view(live, userId));
                }
            }
            return Reply.ok(out);
        });
        routes.post("live/findLivePlayBack", r -> {
            int sku = r.intParam("skuId", 0);
            int page = Math.max(1, r.intParam("page", 1));
            List<JsonObject> ended = new ArrayList<>();
            for (JsonObject live : store.where("openLives", "skuId", sku)) {
                if (Store.num(live, "dayOffset", 0) < 0 && live.has("recordRoomId")) {
                    ended.add(live);
                }
            }
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * PLAYBACK_PAGE_SIZE; i < Math.min(ended.size(), page * PLAYBACK_PAGE_SIZE); i++) {
                out.add(view(ended.get(i), 0));
            }
            return Reply.ok(out);
        });
        routes.post("live/getSubscribeNum", r -> {
            JsonObject live = store.byId("openLives", r.longParam("liveCourseId", 0));
            if (live == null) {
                return Reply.fail(1, "直播不存在");
            }
            return Reply.ok(live.get("subscribeNum").getAsInt());
        });
        registerCourseHome(routes, store);
        registerMessages(routes, store);
        registerClassList(routes, store);
        registerStudent(routes, store);
        registerLessons(routes, store);
        registerRecords(routes, store);
        registerPaperRecords(routes, store);
        registerLessonExtraInfo(routes, store);
    }

    /**
     * The class home: a student's place in a class ("classStudents", joined with "classes"), the
     * class's short data, its mock exams ("classMockExams") with the user's records
     * ("classMockRecords"), and closing a finished class.
     */
    private static void registerCourseHome(Routes routes, Store store) {
        routes.post("classes/shortInfo", r -> {
            long userId = r.longParam("userId", 0);
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (cs == null || Store.num(cs, "userId", 0) != userId) {
                return Reply.fail(1, "未找到该班级");
            }
            JsonObject cls = store.byId("classes", Store.num(cs, "classId", 0));
            JsonObject o = new JsonObject();
            o.addProperty("classStudentId", Store.num(cs, "id", 0));
            o.addProperty("classId", Store.num(cs, "classId", 0));
            o.addProperty("studentId", Store.num(cs, "studentId", 0));
            o.addProperty("skuId", Store.num(cs, "skuId", 0));
            o.addProperty("orderDetailId", Store.num(cs, "orderDetailId", 0));
            o.addProperty("classTypeTitle", Store.str(cs, "classTypeTitle"));
            o.addProperty("downloadInterval", Store.num(cs, "downloadInterval", 0));
            o.addProperty("classStartTime", millis(Store.str(cs, "classStartTime")));
            o.addProperty("classStopTime", millis(Store.str(cs, "classStopTime")));
            o.addProperty("stopTime", millis(Store.str(cs, "classStopTime")));
            o.addProperty("deadLine", millis(Store.str(cs, "deadLine")));
            // the day the class's live lessons end (the class's end date)
            o.addProperty("classEnd", cls == null ? 0 : millis(Store.str(cls, "endDate")));
            if (cls != null) {
                o.addProperty("className", Store.str(cls, "name"));
                o.addProperty("classNo", Store.str(cls, "classNo"));
                o.addProperty("classCourseType", Store.num(cls, "classCourseType", 0));
            }
            return Reply.ok(o);
        });
        routes.post("classes/class/littleInfo", r -> {
            JsonObject cls = store.byId("classes", r.longParam("id", 0));
            if (cls == null) {
                return Reply.fail(1, "班级不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(cls, "id", 0));
            o.addProperty("classNo", Store.str(cls, "classNo"));
            o.addProperty("sku", Store.num(cls, "skuId", 0));
            JsonObject cs = store.find("classStudents", "classId", Store.num(cls, "id", 0));
            o.addProperty("classTypeId", cs == null ? 0 : Store.num(cs, "classTypeId", 0));
            return Reply.ok(o);
        });
        routes.post("classes/classMockExam", r -> {
            long classId = r.longParam("classId", 0);
            long userId = r.longParam("userId", 0);
            if (store.byId("classes", classId) == null) {
                return Reply.fail(1, "班级不存在");
            }
            JsonArray exams = new JsonArray();
            JsonArray records = new JsonArray();
            for (JsonObject exam : store.where("classMockExams", "classId", classId)) {
                JsonObject e = exam.deepCopy();
                e.addProperty("examStartTime", millis(Store.str(exam, "examStartTime")));
                e.addProperty("examEndTime", millis(Store.str(exam, "examEndTime")));
                // the teacher's live review of the mock, on its day
                if (exam.has("classDate")) {
                    e.addProperty("classDate", millis(Store.str(exam, "classDate")));
                }
                // the report opens as the exam ends
                e.add("reportTime", e.get("examEndTime"));
                for (JsonObject rec : store.where("classMockRecords", "mockId", Store.num(exam, "id", 0))) {
                    if (Store.num(rec, "userId", 0) != userId) {
                        continue;
                    }
                    // The record's wire keys are single letters (MockExamRecordBean): a id,
                    // b paper id, c mock id, d paper name, e paper status (0 done), f score,
                    // g write status (1 finished).
                    JsonObject record = new JsonObject();
                    record.addProperty("a", Store.num(exam, "id", 0) * 10 + 1);
                    record.addProperty("b", String.valueOf(Store.num(exam, "paperId", 0)));
                    record.addProperty("c", Store.num(exam, "id", 0));
                    record.addProperty("d", Store.str(exam, "name"));
                    record.addProperty("e", 0);
                    record.addProperty("f", rec.get("score").getAsDouble());
                    record.addProperty("g", 1);
                    e.add("classMockExamRecordBean", record);
                    records.add(record);
                }
                exams.add(e);
            }
            JsonObject pack = new JsonObject();
            pack.add("classMockExams", exams);
            pack.add("classMockExamRecord", records);
            return Reply.ok(pack);
        });
        // The online textbooks of the student's class type (the class home's textbook page): courseUnlock
        // "1" when the book is locked (seed "locked"), the file's address Base64-sealed as the app opens it.
        routes.post("classes/getOnlineBookList", r -> {
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (cs == null) {
                return Reply.fail(1, "未找到该班级");
            }
            JsonArray books = new JsonArray();
            for (JsonObject book : store.where("onlineBooks", "classTypeId", r.longParam("classTypeId", 0))) {
                JsonObject o = book.deepCopy();
                o.addProperty("courseUnlock", book.has("locked") && book.get("locked").getAsBoolean() ? "1" : "0");
                String url = "http://" + (r.host() == null ? "media.eduapp.example" : r.host()) + Store.str(book, "fileUrl");
                o.addProperty("fileUrl", java.util.Base64.getEncoder().encodeToString(url.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                books.add(o);
            }
            return Reply.ok(books);
        });
        routes.post("classes/closeClass", r -> {
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (cs == null || Store.num(cs, "userId", 0) != r.longParam("userId", 0)) {
                return Reply.fail(1, "未找到该班级");
            }
            cs.addProperty("closed", true);
            return Reply.ok("关闭成功");
        });
    }

    /**
     * The user's classes as the class list reads them ("classStudents" joined with "classes"):
     * current ones (stop day not passed) or ended ones (isExpire, type 6); pinning a class to the
     * top (the pinned ids, latest first), removing an ended class from the list (a closed class,
     * classes/closeClass, is left out too), and whether an
     * ended class's service may still be extended (until its deadline).
     */
    private static void registerClassList(Routes routes, Store store) {
        routes.post("classes/class/list", r -> {
            long userId = r.longParam("userId", 0);
            boolean expired = Boolean.parseBoolean(r.param("isExpire", "false"));
            long now = System.currentTimeMillis();
            JsonArray list = new JsonArray();
            for (JsonObject cs : store.where("classStudents", "userId", userId)) {
                if (left(cs)) {
                    continue;
                }
                long stop = millis(Store.str(cs, "classStopTime")) + 24L * 3600 * 1000 - 1;
                if ((stop < now) != expired) {
                    continue;
                }
                JsonObject cls = store.byId("classes", Store.num(cs, "classId", 0));
                JsonObject o = new JsonObject();
                o.addProperty("userId", userId);
                o.addProperty("classStudentId", Store.num(cs, "id", 0));
                o.addProperty("classId", Store.num(cs, "classId", 0));
                o.addProperty("skuId", Store.num(cs, "skuId", 0));
                o.addProperty("classTypeId", Store.num(cs, "classTypeId", 0));
                o.addProperty("classTypeTitle", Store.str(cs, "classTypeTitle"));
                o.addProperty("classNo", cls == null ? "" : Store.str(cls, "classNo"));
                o.addProperty("classStartTime", millis(Store.str(cs, "classStartTime")));
                o.addProperty("classStopTime", millis(Store.str(cs, "classStopTime")));
                // the student's own period (live classes) is the class student's row's
                o.addProperty("classStudentStartTime", millis(Store.str(cs, "classStartTime")));
                o.addProperty("classStudentStopTime", millis(Store.str(cs, "classStopTime")));
                o.addProperty("courseType", Store.num(cs, "courseType", 0));
                o.addProperty("type", expired ? 6 : 1);
                o.addProperty("isTop", cs.has("topTime") ? 1 : 0);
                o.addProperty("redpackNotice", cls == null ? 0 : Store.num(cls, "redpackNotice", 0));
                JsonArray teachers = new JsonArray();
                if (cls != null && cls.has("teacher")) {
                    JsonObject teacher = new JsonObject();
                    teacher.addProperty("teacherName", Store.str(cls, "teacher"));
                    teacher.addProperty("teacherPicUrl", Store.str(cls, "teacherPicUrl"));
                    teachers.add(teacher);
                }
                o.add("teacherInfo", teachers);
                // today's lesson of the class (1 not begun, 2 live, 3 ended); a lesson with a live room opens it (2),
                // a lesson that is a mock names it (mockId) and opens the mock (0)
                JsonObject today = null;
                for (JsonObject lesson : store.where("classLessons", "classId", Store.num(cs, "classId", 0))) {
                    if (Store.num(lesson, "dayOffset", 0) == 0) {
                        today = lesson;
                    }
                }
                o.addProperty("hasTodayCourse", today != null);
                if (today != null) {
                    o.addProperty("todayCourseId", Store.num(today, "mockId", Store.num(today, "id", 0)));
                    o.addProperty("todayCourseName", Store.str(today, "courseName"));
                    o.addProperty("todayCourseStartTime", startOfDay(0) + toMinutes(Store.str(today, "startTime")) * 60000L);
                    o.addProperty("todayCourseEndTime", startOfDay(0) + toMinutes(Store.str(today, "endTime")) * 60000L);
                    o.addProperty("todayCourseStatus", stateToday(Store.str(today, "startTime"), Store.str(today, "endTime")) + 1);
                    o.addProperty("nextLiveType", today.has("liveRoomId") ? 2 : 0);
                }
                // the class's next lesson after today (shown when there is none today or today's has ended)
                JsonObject next = null;
                for (JsonObject lesson : store.where("classLessons", "classId", Store.num(cs, "classId", 0))) {
                    long day = Store.num(lesson, "dayOffset", 0);
                    if (day > 0 && (next == null || day < Store.num(next, "dayOffset", 0))) {
                        next = lesson;
                    }
                }
                o.addProperty("hasNextCourseStartTime", next != null);
                if (next != null) {
                    long day = Store.num(next, "dayOffset", 0);
                    o.addProperty("nextCourseId", Store.num(next, "id", 0));
                    o.addProperty("nextCourseName", Store.str(next, "courseName"));
                    o.addProperty("nextCourseStartTime", startOfDay(day) + toMinutes(Store.str(next, "startTime")) * 60000L);
                    o.addProperty("nextCourseEndTime", startOfDay(day) + toMinutes(Store.str(next, "endTime")) * 60000L);
                }
                list.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.add("classList", list);
            return Reply.ok(answer);
        });
        routes.post("classes/saveTop", r -> {
            long userId = r.longParam("userId", 0);
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (cs == null || Store.num(cs, "userId", 0) != userId) {
                return Reply.fail(1, "未找到该班级");
            }
            if (r.intParam("topStatus", 0) == 1) {
                cs.addProperty("topTime", System.currentTimeMillis());
            } else {
                cs.remove("topTime");
            }
            return Reply.ok(topList(store, userId));
        });
        routes.post("classes/userClassTopList", r -> Reply.ok(topList(store, r.longParam("userId", 0))));
        routes.post("classes/delEndClass", r -> {
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (cs == null) {
                return Reply.fail(1, "未找到该班级");
            }
            if (millis(Store.str(cs, "classStopTime")) + 24L * 3600 * 1000 > System.currentTimeMillis()) {
                return Reply.fail(1, "班级未结束，不能删除");
            }
            cs.addProperty("deleted", true);
            return Reply.ok("删除成功");
        });
        routes.post("classes/findClassDelayEntrance", r -> {
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (cs == null || Store.num(cs, "userId", 0) != r.longParam("userId", 0)) {
                return Reply.fail(1, "未找到该班级");
            }
            long now = System.currentTimeMillis();
            long day = 24L * 3600 * 1000;
            JsonObject o = new JsonObject();
            o.addProperty("showEntrance", millis(Store.str(cs, "classStopTime")) + day <= now
                    && now < millis(Store.str(cs, "deadLine")) + day);
            return Reply.ok(o);
        });
    }

    /** The user's pinned class-student ids, latest pinned first. */
    private static JsonObject topList(Store store, long userId) {
        List<JsonObject> pinned = new ArrayList<>();
        for (JsonObject cs : store.where("classStudents", "userId", userId)) {
            if (cs.has("topTime")) {
                pinned.add(cs);
            }
        }
        pinned.sort((a, b) -> Long.compare(b.get("topTime").getAsLong(), a.get("topTime").getAsLong()));
        JsonArray ids = new JsonArray();
        for (JsonObject cs : pinned) {
            ids.add(Store.num(cs, "id", 0));
        }
        JsonObject o = new JsonObject();
        o.add("classStudentIdList", ids);
        return o;
    }

    /** "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" (local time) as epoch milliseconds; 0 when absent. */
    static long millis(String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        try {
            String pattern = date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The live as the app's OpenLive bean reads it, for this user and today. */
    static JsonObject view(JsonObject live, long userId) {
        JsonObject o = live.deepCopy();
        long offset = Store.num(live, "dayOffset", 0);
        o.remove("dayOffset");
        o.remove("subscribers");
        o.addProperty("startDate", startOfDay(offset));
        o.addProperty("states", offset < 0 ? 2 : offset > 0 ? 0 : stateToday(Store.str(live, "startTime"), Store.str(live, "endTime")));
        boolean subscribed = false;
        if (live.has("subscribers")) {
            for (JsonElement e : live.getAsJsonArray("subscribers")) {
                if (e.getAsLong() == userId) {
                    subscribed = true;
                }
            }
        }
        o.addProperty("state", subscribed ? 1 : 0);
        return o;
    }

    private static long startOfDay(long dayOffset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, (int) dayOffset);
        return c.getTimeInMillis();
    }

    /** 0 before the start time, 1 between start and end, 2 after the end (times "HH:mm"). */
    private static int stateToday(String start, String end) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minutes < toMinutes(start)) {
            return 0;
        }
        return minutes < toMinutes(end) ? 1 : 2;
    }

    private static int toMinutes(String hhmm) {
        if (hhmm == null || !hhmm.contains(":")) {
            return 0;
        }
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    private static final int MESSAGE_PAGE_SIZE = 10;

    /**
     * The user's class messages ("classMessages": id, userId, content, date, readSign 0 unread /
     * 1 read, readTime, link, classId): pages newest first, read one, read all, delete all.
     */
    private static void registerMessages(Routes routes, Store store) {
        routes.post("classes/getAllMessage", r -> {
            long userId = r.longParam("userId", 0);
            int page = Math.max(1, r.intParam("page", 1));
            List<JsonObject> mine = new ArrayList<>(store.where("classMessages", "userId", userId));
            mine.sort((a, b) -> Long.compare(Store.num(b, "date", 0), Store.num(a, "date", 0)));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * MESSAGE_PAGE_SIZE; i < Math.min(mine.size(), page * MESSAGE_PAGE_SIZE); i++) {
                out.add(mine.get(i));
            }
            return Reply.ok(out);
        });
        // The count of the user's unread class messages (type 1: the class list's title dot).
        routes.post("classes/getMessageState", r -> {
            int unread = 0;
            for (JsonObject msg : store.where("classMessages", "userId", r.longParam("userId", 0))) {
                if (Store.num(msg, "readSign", 0) == 0) {
                    unread++;
                }
            }
            return Reply.ok(unread);
        });
        routes.post("classes/readMessage", r -> {
            JsonObject msg = store.byId("classMessages", r.longParam("msgId", 0));
            if (msg == null) {
                return Reply.fail(1, "消息不存在");
            }
            markRead(msg);
            return Reply.ok(msg);
        });
        routes.post("classes/readAllMessage", r -> {
            for (JsonObject msg : store.where("classMessages", "userId", r.longParam("userId", 0))) {
                markRead(msg);
            }
            return Reply.ok("");
        });
        routes.post("classes/delAllMessage", r -> {
            for (JsonObject msg : store.where("classMessages", "userId", r.longParam("userId", 0))) {
                store.remove("classMessages", Store.num(msg, "id", 0));
            }
            return Reply.ok("");
        });
    }

    private static void markRead(JsonObject msg) {
        if (Store.num(msg, "readSign", 0) != 1) {
            msg.addProperty("readSign", 1);
            msg.addProperty("readTime", System.currentTimeMillis());
        }
    }

    /**
     * The user as a student: certificates of the classes the user was a student of
     * ("classCertificates", issued once the student's class has stopped), the student record
     * ("studentRecords" by the user's studentId: roll card fields, answered for both StudentIEntity
     * and RollCardInfoEntity), the job intention of the resume ("resumeIntentions" by user and type)
     * and the boards of a class forum ("classBbsBoards"; the app names the class in bbsId).
     */
    private static void registerStudent(Routes routes, Store store) {
        routes.post("classes/getProfessionalCertificate", r -> {
            long userId = r.longParam("userId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject cs : store.where("classStudents", "userId", userId)) {
                if (millis(Store.str(cs, "classStopTime")) > System.currentTimeMillis()) {
                    continue;
                }
                for (JsonObject cert : store.where("classCertificates", "classId", Store.num(cs, "classId", 0))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", Store.str(cert, "title"));
                    o.addProperty("url", Store.str(cert, "url"));
                    out.add(o);
                }
            }
            return Reply.ok(out);
        });
        routes.post("classes/getStudent", r -> {
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            long studentId = Store.num(user, "studentId", 0);
            if (user == null || studentId == 0) {
                return Reply.fail(1, "未找到学员信息");
            }
            JsonObject record = store.byId("studentRecords", studentId);
            JsonObject o = record == null ? new JsonObject() : record.deepCopy();
            o.addProperty("id", studentId);
            o.addProperty("studentId", studentId);
            o.addProperty("userId", String.valueOf(Store.num(user, "id", 0)));
            if (!o.has("name")) {
                o.addProperty("name", Store.str(user, "studentName"));
            }
            if (!o.has("sid")) {
                o.addProperty("sid", Store.str(user, "sid"));
            }
            return Reply.ok(o);
        });
        routes.post("resume/getMyResumeData", r -> {
            long userId = r.longParam("userId", 0);
            int type = r.intParam("type", 2);
            for (JsonObject intention : store.where("resumeIntentions", "userId", userId)) {
                if (Store.num(intention, "type", 0) == type) {
                    JsonObject o = intention.deepCopy();
                    o.remove("userId");
                    return Reply.ok(o);
                }
            }
            return Reply.ok(null);
        });
        // The roll card's job intention: kept as the user's type 2 intention (made when absent).
        routes.post("resume/recommendJob/resumeJobIntension/save", r -> {
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) return Reply.fail(-1, "请先登录");
            JsonObject intention = null;
            for (JsonObject o : store.where("resumeIntentions", "userId", userId)) {
                if (Store.num(o, "type", 0) == 2) intention = o;
            }
            if (intention == null) {
                intention = new JsonObject();
                intention.addProperty("userId", userId);
                intention.addProperty("type", 2);
                store.add("resumeIntentions", intention);
            }
            synchronized (store) {
                for (String field : new String[]{"job", "province", "pid", "city", "cid"}) {
                    intention.addProperty(field, r.param(field, ""));
                }
                for (String field : new String[]{"salary", "cateId", "sationId"}) {
                    intention.addProperty(field, r.longParam(field, 0));
                }
            }
            return Reply.ok("保存成功");
        });
        // The user's forum topics ("classBbsTopics": uid, title, type, viewNum, creator, delType,
        // classStatus), the learning record's discussion tab.
        routes.post("duiaBbs/bbsTopic/m-v-t", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject topic : store.where("classBbsTopics", "uid", r.longParam("uid", 0))) {
                JsonObject o = topic.deepCopy();
                o.remove("uid");
                out.add(o);
            }
            return Reply.ok(out);
        });
        routes.post("duiaBbs/classBbsChild/g-bbs-childs", r -> {
            long classId = r.longParam("bbsId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject board : store.where("classBbsBoards", "classId", classId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(board, "id", 0));
                o.addProperty("bbsId", Store.num(board, "bbsId", 0));
                o.addProperty("name", Store.str(board, "name"));
                out.add(o);
            }
            return out.size() == 0 ? Reply.fail(-1, "班级暂无论坛") : Reply.ok(out);
        });
    }

    /**
     * A class's lessons ("classLessons": classId, chapter, order, dayOffset from today, start and end
     * "HH:mm", type) as the chapter list (grouped by chapter) and the study calendar (the lessons of the
     * user's classes by day of a month, or of one day) read them; the user's check-ins ("classSignIns":
     * userId, day ms) and whether the student's roll card is filled ("studentRecords").
     */
    private static void registerLessons(Routes routes, Store store) {
        routes.post("classes/getCurrentChapterList", r -> {
            long classId = r.longParam("auditClassId", r.longParam("classId", 0));
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (store.byId("classes", classId) == null || (r.param("auditClassId") == null
                    && (cs == null || Store.num(cs, "userId", 0) != r.longParam("userId", 0)))) {
                return Reply.fail(1, "未找到该班级");
            }
            List<JsonObject> lessons = new ArrayList<>(store.where("classLessons", "classId", classId));
            lessons.sort((a, b) -> Long.compare(Store.num(a, "classOrder", 0), Store.num(b, "classOrder", 0)));
            JsonArray chapters = new JsonArray();
            JsonObject chapter = null;
            for (JsonObject lesson : lessons) {
                if (chapter == null || chapter.get("chapterId").getAsLong() != Store.num(lesson, "chapterId", 0)) {
                    chapter = new JsonObject();
                    chapter.addProperty("chapterId", Store.num(lesson, "chapterId", 0));
                    chapter.addProperty("chapterName", Store.str(lesson, "chapterName"));
                    chapter.addProperty("chapterIsBuy", true);
                    chapter.add("courseList", new JsonArray());
                    chapters.add(chapter);
                }
                JsonArray courses = chapter.getAsJsonArray("courseList");
                courses.add(course(lesson, store));
                chapter.addProperty("courseCount", courses.size());
            }
            JsonObject o = new JsonObject();
            o.addProperty("serverTime", System.currentTimeMillis());
            // the key of the homework and progress request: the student's class and the user
            o.addProperty("token", cs == null ? "" : "cs" + Store.num(cs, "id", 0) + "-u" + Store.num(cs, "userId", 0));
            o.add("chapters", chapters);
            return Reply.ok(o);
        });
        // Homework and watch progress of the chapter list (its token names the student's class): per
        // chapter, the lessons' homework papers with the user's last attempt ("qbankUserPapers"; status
        // 0 none, 1 open, 3 done; paper status 100 submitted, 2 under way, -1 not begun) and the
        // student's watch records of the lessons ("classVideoRecords").
        routes.post("classes/getClassHomeWorkAndStudyProgress", r -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("cs(\\d+)-u(\\d+)").matcher(r.param("token", ""));
            JsonObject cs = m.matches() ? store.byId("classStudents", Long.parseLong(m.group(1))) : null;
            if (cs == null || Store.num(cs, "userId", 0) != Long.parseLong(m.group(2))) {
                return Reply.fail(1, "token无效");
            }
            long userId = Store.num(cs, "userId", 0);
            List<JsonObject> lessons = new ArrayList<>(store.where("classLessons", "classId", Store.num(cs, "classId", 0)));
            lessons.sort((a, b) -> Long.compare(Store.num(a, "classOrder", 0), Store.num(b, "classOrder", 0)));
            java.util.LinkedHashMap<Long, JsonArray> work = new java.util.LinkedHashMap<>();
            java.util.LinkedHashMap<Long, JsonArray> progress = new java.util.LinkedHashMap<>();
            for (JsonObject lesson : lessons) {
                long chapterId = Store.num(lesson, "chapterId", 0);
                long paperId = Store.num(lesson, "paperId", 0);
                JsonObject attempt = paperId == 0 ? null : lastAttempt(store, userId, paperId);
                JsonObject hw = new JsonObject();
                hw.addProperty("courseId", Store.num(lesson, "id", 0));
                hw.addProperty("homeworkStatus", paperId == 0 ? 0 : attempt != null && Store.num(attempt, "status", 0) == 100 ? 3 : 1);
                if (paperId != 0) {
                    hw.addProperty("testPaperId", String.valueOf(paperId));
                    hw.addProperty("doTestPaperStatus", attempt == null ? -1 : Store.num(attempt, "status", 0));
                    if (attempt != null) {
                        hw.addProperty("doTestPaperId", Store.str(attempt, "userPaperId"));
                        hw.addProperty("accuracy", String.valueOf(Math.round(accuracy(store, attempt))));
                    }
                }
                work.computeIfAbsent(chapterId, k -> new JsonArray()).add(hw);
                JsonArray watched = progress.computeIfAbsent(chapterId, k -> new JsonArray());
                for (JsonObject rec : store.where("classVideoRecords", "studentId", Store.num(cs, "studentId", 0))) {
                    if (Store.num(rec, "classScheduleCourseId", 0) == Store.num(lesson, "id", 0)) {
                        long length = Math.max(1, Store.num(rec, "videoLength", 0));
                        JsonObject p = new JsonObject();
                        p.addProperty("courseId", Store.num(lesson, "id", 0));
                        p.addProperty("watchProgress", String.valueOf(Store.num(rec, "progress", 0)));
                        p.addProperty("watchPercentage", String.valueOf(Store.num(rec, "maxProgress", 0) * 100 / length));
                        p.addProperty("watchTime", String.valueOf(Store.num(rec, "maxProgress", 0)));
                        p.addProperty("videoTime", Store.num(rec, "videoLength", 0));
                        watched.add(p);
                    }
                }
            }
            JsonArray homework = new JsonArray();
            JsonArray study = new JsonArray();
            for (long chapterId : work.keySet()) {
                JsonObject h = new JsonObject();
                h.addProperty("chapterId", chapterId);
                h.add("homeWorkList", work.get(chapterId));
                homework.add(h);
                JsonObject p = new JsonObject();
                p.addProperty("chapterId", chapterId);
                p.add("courseProgressList", progress.get(chapterId));
                study.add(p);
            }
            JsonObject o = new JsonObject();
            o.add("classHomeWorkList", homework);
            o.add("studyProgressList", study);
            return Reply.ok(o);
        });
        routes.post("classes/getClassInterviewAppoint", r -> {
            JsonObject cls = store.byId("classes", r.longParam("classId", 0));
            if (cls == null) {
                return Reply.fail(1, "班级不存在");
            }
            // The student's class-group appointment (seed "classInterviewAppoints": 1 open for booking,
            // 2 booked); none: type 0, nothing open.
            long type = 0;
            for (JsonObject a : store.where("classInterviewAppoints", "classId", Store.num(cls, "id", 0))) {
                if (Store.num(a, "userId", 0) == r.longParam("userId", 0)) {
                    type = Store.num(a, "type", 0);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("classId", String.valueOf(Store.num(cls, "id", 0)));
            return Reply.ok(o);
        });
        routes.post("classes/month/course", r -> {
            long userId = r.longParam("userId", 0);
            long from = r.longParam("startTime", 0);
            long to = r.longParam("endTime", 0);
            java.util.TreeMap<Integer, JsonArray> days = new java.util.TreeMap<>();
            for (JsonObject lesson : userLessons(store, userId)) {
                long day = startOfDay(Store.num(lesson, "dayOffset", 0));
                if (day >= from && day <= to) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(day);
                    days.computeIfAbsent(c.get(Calendar.DAY_OF_MONTH), k -> new JsonArray()).add(calendarCourse(lesson, store));
                }
            }
            JsonArray courses = new JsonArray();
            for (java.util.Map.Entry<Integer, JsonArray> e : days.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("day", e.getKey());
                day.add("dayCourse", e.getValue());
                courses.add(day);
            }
            JsonObject o = new JsonObject();
            o.add("courses", courses);
            o.add("sign", signs(store, userId, from, to));
            return Reply.ok(o);
        });
        routes.post("classes/day/course", r -> {
            long userId = r.longParam("userId", 0);
            long day = r.longParam("todayTime", 0);
            JsonArray courses = new JsonArray();
            for (JsonObject lesson : userLessons(store, userId)) {
                long start = startOfDay(Store.num(lesson, "dayOffset", 0));
                if (day >= start && day < start + 24L * 3600 * 1000) {
                    courses.add(calendarCourse(lesson, store));
                }
            }
            JsonObject o = new JsonObject();
            o.add("courses", courses);
            o.add("sign", signs(store, userId, day, day + 24L * 3600 * 1000 - 1));
            return Reply.ok(o);
        });
        routes.post("activity/getSignInState", r -> {
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "请先登录");
            }
            JsonObject sign = signs(store, userId, 0, Long.MAX_VALUE);
            JsonObject o = new JsonObject();
            o.addProperty("signInState", sign.get("signedToday").getAsBoolean() ? 1 : 0);
            o.addProperty("signInDay", sign.get("signInDay").getAsInt());
            o.addProperty("signInDayTotal", sign.get("signInDayTotal").getAsInt());
            return Reply.ok(o);
        });
        // Homework questions by lesson, the homework page's wrong (mold CT: wrong answers of the user's
        // last submitted attempt of the lesson's paper, unless cleared or removed from the list) and
        // collected ones (SC: the user's "qbankCollects" among the paper's questions), each lesson with
        // its count (workNumber); lessons with none are left out.
        routes.post("classes/getWrokCollect", r -> {
            long userId = r.longParam("userId", 0);
            long classId = r.longParam("auditClassId", r.longParam("classId", 0));
            boolean wrong = !"SC".equals(r.param("mold", "CT"));
            List<JsonObject> lessons = new ArrayList<>(store.where("classLessons", "classId", classId));
            lessons.sort((a, b) -> Long.compare(Store.num(a, "classOrder", 0), Store.num(b, "classOrder", 0)));
            JsonArray chapters = new JsonArray();
            JsonObject chapter = null;
            for (JsonObject lesson : lessons) {
                JsonObject paper = store.byId("qbankPapers", Store.num(lesson, "paperId", 0));
                if (paper == null) {
                    continue;
                }
                int count = homeworkQuestions(store, userId, paper, wrong).size();
                if (count == 0) {
                    continue;
                }
                if (chapter == null || chapter.get("chapterId").getAsLong() != Store.num(lesson, "chapterId", 0)) {
                    chapter = new JsonObject();
                    chapter.addProperty("chapterId", Store.num(lesson, "chapterId", 0));
                    chapter.addProperty("chapterName", Store.str(lesson, "chapterName"));
                    chapter.addProperty("chapterIsBuy", 1);
                    chapter.addProperty("workNumber", 0);
                    chapter.add("courseList", new JsonArray());
                    chapters.add(chapter);
                }
                JsonObject course = course(lesson, store);
                course.addProperty("testPaperId", String.valueOf(Store.num(paper, "id", 0)));
                course.addProperty(wrong ? "useWork" : "saveWork", count);
                course.addProperty("workNumber", count);
                chapter.getAsJsonArray("courseList").add(course);
                chapter.addProperty("courseCount", chapter.getAsJsonArray("courseList").size());
                chapter.addProperty("workNumber", chapter.get("workNumber").getAsLong() + count);
            }
            return Reply.ok(chapters);
        });
        // The learning report's homework: the user's attempts of the homework papers of the class's lessons.
        routes.post("tiku/homework/list", r -> {
            long userId = r.longParam("userId", 0);
            long classId = r.longParam("classId", 0);
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (cs == null || Store.num(cs, "userId", 0) != userId || Store.num(cs, "classId", 0) != classId) {
                return Reply.fail(1, "未找到该班级");
            }
            JsonArray list = new JsonArray();
            for (JsonObject lesson : store.where("classLessons", "classId", classId)) {
                long paperId = Store.num(lesson, "paperId", 0);
                JsonObject attempt = paperId == 0 ? null : lastAttempt(store, userId, paperId);
                if (attempt == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("courseName", Store.str(lesson, "courseName"));
                o.addProperty("status", Store.num(attempt, "status", 0));
                o.addProperty("dotime", startOfDay(Store.num(attempt, "startDay", 0)));
                o.addProperty("currentLectureId", Store.num(lesson, "id", 0));
                o.addProperty("accuracy", Math.round(accuracy(store, attempt) * 100) / 100.0);
                o.addProperty("userPaperId", Store.str(attempt, "userPaperId"));
                o.addProperty("totalTime", Store.num(attempt, "useTime", 0));
                o.addProperty("scheduleId", String.valueOf(classId));
                o.addProperty("courseId", String.valueOf(Store.num(lesson, "id", 0)));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("ailist", new JsonArray());
            o.add("list", list);
            return Reply.ok(o);
        });
        // How many minutes before a live lesson the room opens, by kind ("liveEntryTimes" of the sku, else skuId 0).
        routes.post("common/getEntryTime", r -> {
            JsonObject times = store.find("liveEntryTimes", "skuId", r.longParam("skuId", 0));
            if (times == null) {
                times = store.find("liveEntryTimes", "skuId", 0);
            }
            if (times == null) {
                return Reply.fail(1, "暂无配置");
            }
            JsonObject o = times.deepCopy();
            o.remove("id");
            o.remove("skuId");
            return Reply.ok(o);
        });
        // The share text of a check-in: the entity the app reads has no fields of its own.
        routes.post("activity/getShareTitle", r -> Reply.ok(new JsonObject()));
        routes.post("classStudentDetail/getFill", r -> {
            JsonObject record = store.byId("studentRecords", r.longParam("id", 0));
            JsonObject o = new JsonObject();
            o.addProperty("fill", record != null && !Store.str(record, "name").isEmpty() && !Store.str(record, "sid").isEmpty() ? 1 : 0);
            return Reply.ok(o);
        });
    }

    /** Whether the user's place in a class was removed (classes/delEndClass) or the class closed (classes/closeClass). */
    private static boolean left(JsonObject classStudent) {
        return classStudent.has("deleted") && classStudent.get("deleted").getAsBoolean()
                || classStudent.has("closed") && classStudent.get("closed").getAsBoolean();
    }

    /** The lessons of the classes the user is a student of (not removed or closed). */
    private static List<JsonObject> userLessons(Store store, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cs : store.where("classStudents", "userId", userId)) {
            if (left(cs)) {
                continue;
            }
            out.addAll(store.where("classLessons", "classId", Store.num(cs, "classId", 0)));
        }
        out.sort((a, b) -> Long.compare(Store.num(a, "dayOffset", 0), Store.num(b, "dayOffset", 0)));
        return out;
    }

    /**
     * A lesson as CourseListBean reads it: its date, times and live state (0 not begun, 1 live, 3 ended); its play
     * type (seed "playType", else 1 live or 3 replay once ended) and the video id a play type 5 lesson plays.
     */
    private static JsonObject course(JsonObject lesson, Store store) {
        long offset = Store.num(lesson, "dayOffset", 0);
        JsonObject cls = store.byId("classes", Store.num(lesson, "classId", 0));
        JsonObject o = new JsonObject();
        o.addProperty("courseId", Store.num(lesson, "id", 0));
        o.addProperty("classId", Store.num(lesson, "classId", 0));
        o.addProperty("skuId", cls == null ? 0 : Store.num(cls, "skuId", 0));
        o.addProperty("chapterId", Store.num(lesson, "chapterId", 0));
        o.addProperty("chapterName", Store.str(lesson, "chapterName"));
        o.addProperty("chapterOrder", Store.num(lesson, "chapterOrder", 0));
        o.addProperty("courseName", Store.str(lesson, "courseName"));
        o.addProperty("classOrder", Store.num(lesson, "classOrder", 0));
        o.addProperty("courseDate", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(startOfDay(offset)));
        o.addProperty("courseStartTime", Store.str(lesson, "startTime"));
        o.addProperty("courseEndTime", Store.str(lesson, "endTime"));
        int state = offset < 0 ? 2 : offset > 0 ? 0 : stateToday(Store.str(lesson, "startTime"), Store.str(lesson, "endTime"));
        o.addProperty("courseStatus", state + 1);
        o.addProperty("type", Store.num(lesson, "type", 1));
        o.addProperty("playType", lesson.has("playType") ? Store.num(lesson, "playType", 1) : state == 2 ? 3 : 1);
        o.addProperty("courseVideoId", Store.str(lesson, "courseVideoId"));
        o.addProperty("courseIsBuy", true);
        o.addProperty("liveRoomId", Store.str(lesson, "liveRoomId"));
        o.addProperty("courseUUID", "lesson" + Store.num(lesson, "id", 0));
        // the lesson's courseware files (downloadFiles rows naming the lesson)
        JsonArray files = new JsonArray();
        for (JsonObject file : store.where("downloadFiles", "courseId", Store.num(lesson, "id", 0))) {
            JsonObject f = new JsonObject();
            f.addProperty("id", Store.num(file, "id", 0));
            f.addProperty("filename", Store.str(file, "title"));
            f.addProperty("filesize", Store.num(file, "size", 0) / 1024 + "K");
            f.addProperty("url", "http://file.eduapp.example/" + Store.str(file, "path"));
            files.add(f);
        }
        // a lesson with none sends no list (the app's store takes no empty one)
        o.addProperty("hasBigClassData", files.size() > 0);
        if (files.size() > 0) {
            o.add("bigClassDataList", files);
        }
        return o;
    }

    /**
     * The homework paper's questions in the user's class wrong list (wrong answers of the user's last
     * submitted attempt of the paper, unless cleared or removed from the list) or collected list (the
     * user's "qbankCollects" among the paper's questions).
     */
    static List<Long> homeworkQuestions(Store store, long userId, JsonObject paper, boolean wrong) {
        JsonObject attempt = lastAttempt(store, userId, Store.num(paper, "id", 0));
        List<Long> ids = new ArrayList<>();
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            if (wrong) {
                JsonObject q = store.byId("questions", id.getAsLong());
                JsonElement given = attempt == null || Store.num(attempt, "status", 0) != 100 || attempt.has("wrongCleared")
                        || (attempt.has("removed") && attempt.getAsJsonArray("removed").contains(id)) ? null
                        : attempt.getAsJsonObject("answers").get(id.getAsString());
                if (q != null && given != null && !Store.normalise(given.getAsString()).equals(Store.normalise(Store.str(q, "answer")))) {
                    ids.add(id.getAsLong());
                }
            } else if (store.find("qbankCollects", "key", userId + ":" + id.getAsLong()) != null) {
                ids.add(id.getAsLong());
            }
        }
        return ids;
    }

    /** The user's last attempt of a paper ("qbankUserPapers"), or null. */
    static JsonObject lastAttempt(Store store, long userId, long paperId) {
        JsonObject last = null;
        for (JsonObject attempt : store.where("qbankUserPapers", "userId", userId)) {
            if (Store.num(attempt, "paperId", 0) == paperId) {
                last = attempt;
            }
        }
        return last;
    }

    /** Percent of the paper's questions the attempt answered right. */
    private static double accuracy(Store store, JsonObject attempt) {
        JsonObject paper = store.byId("qbankPapers", Store.num(attempt, "paperId", 0));
        JsonObject answers = attempt.has("answers") ? attempt.getAsJsonObject("answers") : new JsonObject();
        if (paper == null || !paper.has("questionIds") || paper.getAsJsonArray("questionIds").size() == 0) {
            return 0;
        }
        int right = 0;
        JsonArray ids = paper.getAsJsonArray("questionIds");
        for (JsonElement id : ids) {
            JsonObject q = store.byId("questions", id.getAsLong());
            JsonElement given = answers.get(id.getAsString());
            if (q != null && given != null && Store.normalise(given.getAsString()).equals(Store.normalise(Store.str(q, "answer")))) {
                right++;
            }
        }
        return right * 100.0 / ids.size();
    }

    /** A lesson as CalendarCourseBean reads it. */
    private static JsonObject calendarCourse(JsonObject lesson, Store store) {
        long offset = Store.num(lesson, "dayOffset", 0);
        JsonObject cs = store.find("classStudents", "classId", Store.num(lesson, "classId", 0));
        JsonObject o = new JsonObject();
        o.addProperty("classDate", startOfDay(offset));
        o.addProperty("startTime", Store.str(lesson, "startTime"));
        o.addProperty("endTime", Store.str(lesson, "endTime"));
        o.addProperty("liveRoomId", Store.str(lesson, "liveRoomId"));
        o.addProperty("teacherId", Store.num(lesson, "teacherId", 0));
        o.addProperty("type", Store.num(lesson, "type", 1));
        o.addProperty("classId", Store.num(lesson, "classId", 0));
        o.addProperty("state", offset < 0 ? 2 : offset > 0 ? 0 : stateToday(Store.str(lesson, "startTime"), Store.str(lesson, "endTime")));
        o.addProperty("courseId", Store.num(lesson, "id", 0));
        o.addProperty("classTypeName", cs == null ? "" : Store.str(cs, "classTypeTitle"));
        o.addProperty("chapterId", Store.num(lesson, "chapterId", 0));
        o.addProperty("chapterName", Store.str(lesson, "chapterName"));
        o.addProperty("courseName", Store.str(lesson, "courseName"));
        return o;
    }

    /**
     * The user's check-ins between two times (CalendarSignBean: their days, the total and the run of
     * days up to today), with whether today is checked.
     */
    private static JsonObject signs(Store store, long userId, long from, long to) {
        java.util.TreeSet<Long> days = new java.util.TreeSet<>();
        for (JsonObject sign : store.where("classSignIns", "userId", userId)) {
            days.add(Store.num(sign, "day", 0));
        }
        JsonArray list = new JsonArray();
        for (long day : days) {
            if (day >= from && day <= to) {
                list.add(day);
            }
        }
        int run = 0;
        long day = startOfDay(days.contains(startOfDay(0)) ? 0 : -1);
        while (days.contains(day)) {
            run++;
            day -= 24L * 3600 * 1000;
        }
        JsonObject o = new JsonObject();
        o.addProperty("signInDay", run);
        o.addProperty("signInDayTotal", days.size());
        o.add("signInList", list);
        o.addProperty("signedToday", days.contains(startOfDay(0)));
        return o;
    }

    /**
     * The student's watch records of class lessons ("classVideoRecords": studentId, classId,
     * classScheduleCourseId, progress, maxProgress, videoLength, updateTime): uploading keeps one
     * record a student and lesson (the later one wins), downloading gives those changed after a time.
     */
    private static void registerRecords(Routes routes, Store store) {
        routes.post("classes/uploadClassRecord", r -> {
            if (store.byId("users", r.longParam("userId", 0)) == null) {
                return Reply.fail(-1, "请先登录");
            }
            JsonArray records = com.google.gson.JsonParser.parseString(r.param("classRecords", "[]")).getAsJsonArray();
            for (JsonElement e : records) {
                JsonObject in = e.getAsJsonObject();
                JsonObject kept = null;
                for (JsonObject rec : store.where("classVideoRecords", "studentId", Store.num(in, "studentId", 0))) {
                    if (Store.num(rec, "classScheduleCourseId", 0) == Store.num(in, "classScheduleCourseId", 0)) {
                        kept = rec;
                    }
                }
                if (kept == null) {
                    kept = new JsonObject();
                    kept.addProperty("studentId", Store.num(in, "studentId", 0));
                    kept.addProperty("classScheduleCourseId", Store.num(in, "classScheduleCourseId", 0));
                    store.add("classVideoRecords", kept);
                } else if (recordTime(kept) > Store.num(in, "updateTime", 0)) {
                    continue;
                }
                synchronized (store) {
                    kept.addProperty("classId", Store.num(in, "classId", 0));
                    kept.addProperty("progress", Store.num(in, "watchProgress", 0));
                    kept.addProperty("maxProgress", Store.num(in, "maxProgress", 0));
                    kept.addProperty("videoLength", Store.num(in, "videoLength", 0));
                    kept.addProperty("updateTime", Store.num(in, "updateTime", 0));
                    kept.addProperty("type", Store.num(in, "type", 1));
                }
            }
            return Reply.ok("上传成功");
        });
        routes.post("classes/downLoadClassRecord", r -> {
            long after = r.longParam("time", 0);
            JsonArray out = new JsonArray();
            for (JsonObject rec : store.where("classVideoRecords", "studentId", r.longParam("studentId", 0))) {
                if (recordTime(rec) > after) {
                    JsonObject o = rec.deepCopy();
                    o.addProperty("updateTime", recordTime(rec));
                    out.add(o);
                }
            }
            return Reply.ok(out);
        });
    }

    /** A record's update time: ms, or a "yyyy-MM-dd HH:mm:ss" date of the seed. */
    private static long recordTime(JsonObject rec) {
        JsonElement t = rec.get("updateTime");
        if (t == null || t.isJsonNull()) {
            return 0;
        }
        return t.getAsJsonPrimitive().isNumber() ? t.getAsLong() : millis(t.getAsString());
    }

    /**
     * The user's question-bank attempts ("qbankUserPapers" of "qbankPapers"), latest first, as the
     * learning record (tiku/tikuRecord-V3: all of them) and the class report (tiku/recordOfDoing: those
     * of the sku's subjects, paged) read them; an attempt of a class lesson's homework paper is a class
     * homework record (paper type 1, with the class and lesson).
     */
    private static void registerPaperRecords(Routes routes, Store store) {
        routes.post("tiku/tikuRecord-V3", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject attempt : attempts(store, r.longParam("userId", 0))) {
                out.add(paperRecord(store, attempt));
            }
            return Reply.ok(out);
        });
        routes.post("tiku/recordOfDoing", r -> {
            long skuId = r.longParam("skuId", 0);
            int limit = Math.max(1, r.intParam("limit", 10));
            int page = Math.max(1, r.intParam("pageIndex", 1));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject attempt : attempts(store, r.longParam("userId", 0))) {
                JsonObject record = paperRecord(store, attempt);
                if (Store.num(record, "skuId", 0) == skuId) {
                    mine.add(record);
                }
            }
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
                out.add(mine.get(i));
            }
            return Reply.ok(out);
        });
    }

    /** The user's attempts, latest begun first. */
    private static List<JsonObject> attempts(Store store, long userId) {
        List<JsonObject> mine = new ArrayList<>(store.where("qbankUserPapers", "userId", userId));
        mine.sort((a, b) -> Long.compare(attemptStart(b), attemptStart(a)));
        return mine;
    }

    private static long attemptStart(JsonObject attempt) {
        return attempt.has("startTime") ? Store.num(attempt, "startTime", 0) : startOfDay(Store.num(attempt, "startDay", 0));
    }

    /** One attempt as TikuRecordBeanV3 and ClassLearnTkuBean read it. */
    private static JsonObject paperRecord(Store store, JsonObject attempt) {
        long paperId = Store.num(attempt, "paperId", 0);
        JsonObject paper = store.byId("qbankPapers", paperId);
        JsonObject subject = paper == null ? null : store.byId("subjects", Store.num(paper, "subjectId", 0));
        boolean done = Store.num(attempt, "status", 0) == 100;
        long start = attemptStart(attempt);
        JsonObject o = new JsonObject();
        o.addProperty("paperId", paperId);
        o.addProperty("paperName", paper == null ? "" : Store.str(paper, "name"));
        o.addProperty("doUserPaperId", Store.str(attempt, "userPaperId"));
        o.addProperty("doStatus", Store.num(attempt, "status", 0));
        o.addProperty("status", Store.num(attempt, "status", 0));
        o.addProperty("correct", done ? String.valueOf(Math.round(accuracy(store, attempt))) : "0");
        o.addProperty("doTitleTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(start));
        o.addProperty("reportTime", done ? start + Store.num(attempt, "useTime", 0) * 1000 : 0);
        o.addProperty("subId", paper == null ? 0 : Store.num(paper, "subjectId", 0));
        o.addProperty("skuId", subject == null ? 0 : Store.num(subject, "skuId", 0));
        o.addProperty("paperType", 0);
        JsonObject lesson = store.find("classLessons", "paperId", paperId);
        JsonObject cs = lesson == null ? null : store.find("classStudents", "classId", Store.num(lesson, "classId", 0));
        if (lesson != null && cs != null && Store.num(cs, "userId", 0) == Store.num(attempt, "userId", 0)) {
            o.addProperty("paperType", 1);
            o.addProperty("classId", Store.num(lesson, "classId", 0));
            o.addProperty("courseId", String.valueOf(Store.num(lesson, "id", 0)));
            o.addProperty("coureName", Store.str(lesson, "courseName"));
            o.addProperty("scheduleId", String.valueOf(Store.num(lesson, "classId", 0)));
        }
        return o;
    }
    /**
     * A lesson's extra data as CourseExtraInfoBean reads it (classes/course/extraInfo: courseId of a
     * lesson of the student's class): its day and times, its type (1 CC, else Gensee) and play type,
     * live room, CC live id and record (video) id, teacher, chapter and lecture names.
     */
    private static void registerLessonExtraInfo(Routes routes, Store store) {
        routes.post("classes/course/extraInfo", r -> {
            JsonObject lesson = store.byId("classLessons", r.longParam("courseId", 0));
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (lesson == null || cs == null || Store.num(cs, "classId", 0) != Store.num(lesson, "classId", 0)) {
                return Reply.fail(1, "课程不存在");
            }
            JsonObject course = course(lesson, store);
            JsonObject cls = store.byId("classes", Store.num(lesson, "classId", 0));
            JsonObject o = new JsonObject();
            o.addProperty("classDate", course.get("courseDate").getAsString());
            o.addProperty("startTime", Store.str(lesson, "startTime"));
            o.addProperty("endTime", Store.str(lesson, "endTime"));
            o.addProperty("type", Store.num(lesson, "type", 1));
            o.addProperty("playType", course.get("playType").getAsInt());
            o.addProperty("courseType", Store.num(cs, "courseType", 0));
            o.addProperty("authorityUserId", String.valueOf(Store.num(lesson, "teacherId", 0)));
            o.addProperty("teacherName", cls == null ? "" : Store.str(cls, "teacher"));
            o.addProperty("scheduleId", Store.num(lesson, "classId", 0));
            o.addProperty("scheduleChapterId", Store.num(lesson, "chapterId", 0));
            o.addProperty("scheduleChapterName", Store.str(lesson, "chapterName"));
            o.addProperty("scheduleLectureName", Store.str(lesson, "courseName"));
            o.addProperty("courseLectureId", String.valueOf(Store.num(lesson, "id", 0)));
            // a lesson that is a mock's live (mockId) is held in the mock's live room
            JsonObject mock = store.byId("classMockExams", Store.num(lesson, "mockId", 0));
            o.addProperty("liveRoomId", Store.str(mock != null ? mock : lesson, "liveRoomId"));
            o.addProperty("ccLiveId", Store.str(lesson, "ccLiveId"));
            o.addProperty("videoId", Store.str(lesson, "videoId"));
            return Reply.ok(o);
        });
    }
}
