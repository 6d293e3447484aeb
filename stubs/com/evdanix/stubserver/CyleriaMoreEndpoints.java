package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * More endpoints of the class part: a class's teacher dialogues and their subscription. Seed list
 * "classDialogues": each dialogue belongs to a class and sku, has a day offset from today and start/end
 * times; its date and state (0 not begun, 1 live, 2 ended) are computed when asked, and "subscribers"
 * holds the ids of the users who booked it; an ended one's recording is its "videoId". A class student's agreement state and service-guarantee insurance:
 * seed lists "classAgreements" and "studentInsurances". Courseware reading progress: "classCoursewareRecords"; sit-ins: "classAuditRecords".
 * The roll card's picker data ("eduMaps") and the poster page's share texts ("shareContents").
 */
public class CyleriaMoreEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        routes.post("classes/classfamousDialogueList", r -> {
            long classId = r.longParam("classId", 0);
            long skuId = r.longParam("skuId", 0);
            long userId = r.longParam("userId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject d : store.where("classDialogues", "classId", classId)) {
                if (Store.num(d, "skuId", 0) == skuId) {
                    out.add(dialogue(d, userId));
                }
            }
            return Reply.ok(out);
        });
        routes.post("classes/checkClassAgreementStatus", r -> {
            // The class student's agreement and insurance state (seed "classAgreements"); none: all 0.
            JsonObject a = store.find("classAgreements", "classStudentId", r.longParam("classStudentId", 0));
            JsonObject o = new JsonObject();
            o.addProperty("agreementStatus", a == null ? 0 : Store.num(a, "agreementStatus", 0));
            o.addProperty("agreementType", a == null ? 0 : Store.num(a, "agreementType", 0));
            o.addProperty("classOpenNoticeStatus", a == null ? 0 : Store.num(a, "classOpenNoticeStatus", 0));
            o.addProperty("classOpenNoticeTime", a == null ? 0 : Store.num(a, "classOpenNoticeTime", 0));
            o.addProperty("insuranceId", a == null ? 0 : Store.num(a, "insuranceId", 0));
            return Reply.ok(o);
        });
        routes.post("studentInsurance/findStudentInsure", r -> {
            // The app sends the user's id as "studentId".
            JsonObject i = store.byId("studentInsurances", r.longParam("insureId", 0));
            if (i == null || Store.num(i, "userId", 0) != r.longParam("studentId", 0)) {
                return Reply.fail(1, "未找到保障服务");
            }
            JsonObject o = new JsonObject();
            o.addProperty("insureId", Store.num(i, "id", 0));
            for (String f : new String[]{"insureStatus", "insureType", "periodId", "signStatus", "signDate",
                    "dataProcessStatus", "showStatus", "claimStatus"}) {
                o.addProperty(f, Store.num(i, f, 0));
            }
            return Reply.ok(o);
        });
        routes.post("classStudentDetail/updateStudentInfo-V3", r -> {
            // The roll card: the student's name, course basics and job recommendation choice, kept in the
            // student's record ("studentRecords", made when absent; the app sends its sku id as "sid", so
            // the record's student number is not taken from it).
            JsonObject user = store.byId("users", r.longParam("userId", 0));
            long studentId = r.longParam("id", 0);
            if (user == null || studentId == 0 || Store.num(user, "studentId", 0) != studentId) {
                return Reply.fail(1, "未找到学员信息");
            }
            JsonObject record = store.byId("studentRecords", studentId);
            if (record == null) {
                record = new JsonObject();
                record.addProperty("id", studentId);
                record.addProperty("userId", Store.num(user, "id", 0));
                record.addProperty("sid", Store.str(user, "sid"));
                record.addProperty("mobile", Store.str(user, "mobile"));
                store.add("studentRecords", record);
            }
            synchronized (store) {
                record.addProperty("name", r.param("name", ""));
                record.addProperty("level", r.param("level", ""));
                record.addProperty("levelId", r.param("levelId", "0"));
                record.addProperty("recommendWork", r.intParam("recommendWork", 0));
            }
            return Reply.ok("保存成功");
        });
        routes.post("classes/uploadClassCoursewareRecord", r -> {
            // The user's courseware reading progress ("classRecords": a JSON list of records by class and
            // schedule course), kept one per user, class and course in "classCoursewareRecords".
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "请先登录");
            }
            JsonArray records = com.google.gson.JsonParser.parseString(r.param("classRecords", "[]")).getAsJsonArray();
            for (JsonElement e : records) {
                JsonObject rec = e.getAsJsonObject();
                JsonObject kept = null;
                for (JsonObject o : store.where("classCoursewareRecords", "userId", userId)) {
                    if (Store.num(o, "classId", 0) == Store.num(rec, "classId", 0)
                            && Store.num(o, "classScheduleCourseId", 0) == Store.num(rec, "classScheduleCourseId", 0)) {
                        kept = o;
                    }
                }
                if (kept == null) {
                    kept = new JsonObject();
                    kept.addProperty("userId", userId);
                    store.add("classCoursewareRecords", kept);
                }
                synchronized (store) {
                    for (String f : new String[]{"classId", "classScheduleCourseId", "studentId", "progress", "totalLenght", "isFinish"}) {
                        kept.addProperty(f, Store.num(rec, f, 0));
                    }
                    kept.addProperty("updateTime", System.currentTimeMillis());
                }
            }
            return Reply.ok("");
        });
        routes.post("classes/downLoadCoursewareRecord", r -> {
            // The courseware reading records that classes/uploadClassCoursewareRecord kept for the
            // student, changed after "time", oldest first.
            return Reply.ok(changedSince(store, "classCoursewareRecords", r, "userId", "isFinish"));
        });
        routes.post("classes/getStudentServiceAndStatus", r -> {
            // The class student's change / drop-out / rebuild / close state (seed "classServiceStatuses" by
            // classStudentId, views and reasons as kept); none: every service closed, nothing hidden.
            JsonObject known = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (known == null || Store.num(known, "classId", 0) != r.longParam("classId", 0)) {
                return Reply.fail(1, "班级学员不存在");
            }
            JsonObject s = store.find("classServiceStatuses", "classStudentId", r.longParam("classStudentId", 0));
            JsonObject o = new JsonObject();
            for (String f : new String[]{"change", "close", "dropout", "rebuild", "classDropOutId", "classDropOutStatus",
                    "classRebuildId", "classRebuildOrderId", "classRebuildStatus", "classStudentChangeId", "classStudentChangeStatus"}) {
                o.addProperty(f, s == null ? 0 : Store.num(s, f, 0));
            }
            for (String f : new String[]{"changeReason", "closeReason", "dropoutReason", "rebuildReason", "classDropOutView",
                    "classRebuildView", "classStudentChangeView", "newClassNo"}) {
                o.addProperty(f, s == null ? "" : Store.str(s, f));
            }
            o.add("hide", s != null && s.has("hide") ? s.get("hide").deepCopy() : new JsonArray());
            return Reply.ok(o);
        });
        routes.post("privilege/getProUpParam", r -> {
            // Whether the user follows the official account (seed "proPuFollows": userId, openProPu "1" when the
            // bind dialog is due / "0" when followed, or noOpenProPu); a user with none: not followed, no dialog.
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "请先登录");
            }
            JsonObject f = store.find("proPuFollows", "userId", userId);
            JsonObject o = new JsonObject();
            if (f != null && f.has("openProPu")) {
                o.addProperty("openProPu", Store.str(f, "openProPu"));
            } else {
                o.addProperty("noOpenProPu", f == null ? "0" : Store.str(f, "noOpenProPu"));
            }
            return Reply.ok(o);
        });
        routes.post("member/getServiceFeedback", r -> {
            // The user's latest feedback answered by the service and not yet shown (seed "serviceFeedbacks":
            // userId, content, feedback, times); shown once, then marked "shown"; none: state 1.
            JsonObject latest = null;
            for (JsonObject f : store.where("serviceFeedbacks", "userId", r.longParam("userId", 0))) {
                if (Store.str(f, "feedback") != null && !Store.str(f, "feedback").isEmpty() && !f.has("shown")
                        && (latest == null || Store.num(f, "updateTime", 0) > Store.num(latest, "updateTime", 0))) {
                    latest = f;
                }
            }
            if (latest == null) {
                return Reply.fail(1, "暂无反馈");
            }
            JsonObject o = latest.deepCopy();
            o.remove("userId");
            synchronized (store) {
                latest.addProperty("shown", true);
            }
            return Reply.ok(o);
        });
        routes.post("duiaBbs/classBbsNotice/f-n-n", r -> {
            // The class home's notice: the latest of the class "ci" that the user "uid" has not read (seed
            // "classBbsNotices": classId, notice, createTime, username; "readers" kept by n-a); none: state 1.
            JsonObject latest = null;
            for (JsonObject n : store.where("classBbsNotices", "classId", r.longParam("ci", 0))) {
                if (n.has("readers") && n.getAsJsonArray("readers").contains(new com.google.gson.JsonPrimitive(r.longParam("uid", 0)))) {
                    continue;
                }
                if (latest == null || Store.num(n, "createTime", 0) > Store.num(latest, "createTime", 0)) {
                    latest = n;
                }
            }
            if (latest == null) {
                return Reply.fail(1, "暂无公告");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(latest, "id", 0));
            o.addProperty("notice", Store.str(latest, "notice"));
            o.addProperty("createTime", Store.num(latest, "createTime", 0));
            JsonObject user = new JsonObject();
            user.addProperty("username", Store.str(latest, "username"));
            o.add("user", user);
            return Reply.ok(o);
        });
        routes.post("duiaBbs/classBbsNotice/n-a", r -> {
            // The user "uid" has read the notice "nid" of the class "ci": kept in its "readers".
            JsonObject n = store.byId("classBbsNotices", r.longParam("nid", 0));
            if (n == null || Store.num(n, "classId", 0) != r.longParam("ci", 0)) {
                return Reply.fail(1, "公告不存在");
            }
            synchronized (store) {
                if (!n.has("readers")) {
                    n.add("readers", new JsonArray());
                }
                com.google.gson.JsonPrimitive uid = new com.google.gson.JsonPrimitive(r.longParam("uid", 0));
                if (!n.getAsJsonArray("readers").contains(uid)) {
                    n.getAsJsonArray("readers").add(uid);
                }
            }
            return Reply.ok("");
        });
        routes.post("classes/saveAuditRecord", r -> {
            // The user's sit-in of a class (class type, class, start date), kept once per user and class in
            // "classAuditRecords".
            long userId = r.longParam("userId", 0);
            long classId = r.longParam("classId", 0);
            if (store.byId("users", userId) == null || store.byId("classes", classId) == null) {
                return Reply.fail(1, "未找到该班级");
            }
            for (JsonObject o : store.where("classAuditRecords", "userId", userId)) {
                if (Store.num(o, "classId", 0) == classId) {
                    return Reply.ok("");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("classId", classId);
            o.addProperty("classTypeId", r.longParam("classTypeId", 0));
            o.addProperty("startDate", r.longParam("startDate", 0));
            store.add("classAuditRecords", o);
            return Reply.ok("");
        });
        routes.post("classes/classfamousDialogue", r -> {
            // The class home's dialogue card: the live dialogue, else the next one, else the last one ended;
            // none: null.
            JsonObject best = null;
            for (JsonObject d : store.where("classDialogues", "classId", r.longParam("classId", 0))) {
                if (Store.num(d, "skuId", 0) != r.longParam("skuId", 0)) {
                    continue;
                }
                JsonObject o = dialogue(d, r.longParam("userId", 0));
                if (best == null || rank(o) < rank(best)) {
                    best = o;
                }
            }
            return Reply.ok(best);
        });
        routes.post("classes/saveUserSubscribe", r -> {
            long userId = r.longParam("userId", 0);
            JsonObject d = store.byId("classDialogues", r.longParam("rid", 0));
            if (d == null || userId <= 0) {
                return Reply.fail(1, "未找到该直播");
            }
            if (!d.has("subscribers")) {
                d.add("subscribers", new JsonArray());
            }
            JsonArray subs = d.getAsJsonArray("subscribers");
            boolean subscribed = contains(subs, userId);
            if (r.intParam("type", 0) == 0) {
                if (!subscribed) {
                    subs.add(userId);
                }
            } else if (subscribed) {
                for (int i = 0; i < subs.size(); i++) {
                    if (subs.get(i).getAsLong() == userId) {
                        subs.remove(i);
                        break;
                    }
                }
            }
            return Reply.ok("");
        });
        // The roll card's pickers' data (seed "eduMaps": version, basics, salary): the latest version and
        // the address of its file, which holds the lists.
        routes.get("config/mapJson", r -> {
            JsonObject latest = null;
            for (JsonObject m : store.all("eduMaps")) {
                if (latest == null || Store.num(m, "id", 0) > Store.num(latest, "id", 0)) {
                    latest = m;
                }
            }
            if (latest == null) {
                return Reply.fail(1, "暂无数据");
            }
            JsonObject o = new JsonObject();
            o.addProperty("version", Store.str(latest, "version"));
            o.addProperty("url", "config/mapJson/" + Store.str(latest, "version"));
            return Reply.ok(o);
        });
        routes.get("config/mapJson/{version}", r -> {
            JsonObject m = store.find("eduMaps", "version", r.param("version"));
            if (m == null) {
                return Reply.text(404, "no such file");
            }
            JsonObject o = m.deepCopy();
            o.remove("id");
            o.remove("version");
            return Reply.json(o);
        });
        // The poster page's share texts (PosterApi on the ketang host): the "shareContents" item of shareType.
        routes.post("share/getShareContent", r -> {
            JsonObject s = store.find("shareContents", "shareTypeId", r.longParam("shareType", -1));
            return s == null ? Reply.fail(1, "没有分享内容") : Reply.ok(s);
        });
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject dialogue(JsonObject d, long userId) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, (int) Store.num(d, "dayOffset", 0));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        String start = Store.str(d, "classStartTime");
        String end = Store.str(d, "classEndTime");
        long startAt = day.getTimeInMillis() + minutes(start) * 60000L;
        long endAt = day.getTimeInMillis() + minutes(end) * 60000L;
        long now = System.currentTimeMillis();
        JsonArray subs = d.has("subscribers") ? d.getAsJsonArray("subscribers") : new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(d, "id", 0));
        o.addProperty("classId", Store.num(d, "classId", 0));
        o.addProperty("skuId", Store.num(d, "skuId", 0));
        o.addProperty("name", Store.str(d, "name"));
        o.addProperty("teacherName", Store.str(d, "teacherName"));
        o.addProperty("type", Store.num(d, "type", 2));
        o.addProperty("genseeId", Store.str(d, "genseeId"));
        o.addProperty("videoId", Store.str(d, "videoId"));
        o.addProperty("pptUrl", Store.str(d, "pptUrl"));
        o.addProperty("classDate", day.getTimeInMillis());
        o.addProperty("classStartTime", start);
        o.addProperty("classEndTime", end);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        o.addProperty("classStartTimeL", f.format(startAt));
        o.addProperty("classEndTimeL", f.format(endAt));
        o.addProperty("states", now < startAt ? 0 : now < endAt ? 1 : 2);
        o.addProperty("subscribeStatus", contains(subs, userId) ? 1 : 0);
        o.addProperty("subscribCount", Store.num(d, "subscribCount", 0) + subs.size());
        return o;
    }

    /** Lower is shown first: live, then the soonest not begun, then the latest ended. */
    private static long rank(JsonObject o) {
        long date = o.get("classDate").getAsLong();
        int state = o.get("states").getAsInt();
        return state == 1 ? Long.MIN_VALUE : state == 0 ? date - Long.MAX_VALUE / 2 : -date;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    /**
     * The student's ("studentId") kept reading records of the list changed after "time" (their
     * updateTime), oldest first, without the fields the app's record does not have.
     */
    static JsonArray changedSince(Store store, String list, Request r, String... dropped) {
        long after = r.longParam("time", 0);
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject o : store.where(list, "studentId", r.longParam("studentId", 0))) {
            if (Store.num(o, "updateTime", 0) > after) {
                found.add(o);
            }
        }
        found.sort((a, b) -> Long.compare(Store.num(a, "updateTime", 0), Store.num(b, "updateTime", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject o : found) {
            JsonObject rec = o.deepCopy();
            for (String field : dropped) {
                rec.remove(field);
            }
            out.add(rec);
        }
        return out;
    }
}
