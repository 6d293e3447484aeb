// Stands in for the app's HTTP servers (part of the local server stand-in): the open mock exams.
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The open mock exams of a SKU (com.evdanix.mock.api.RestClassApi on the ketang host). Seed list
 * "openMockExams": skuId, mockType (0 mock contest, 1 estimate), name, paperId (a "qbankPapers"
 * paper), the exam window as day offsets from today (examStartDay, examEndDay, reportDay at
 * examTime "HH:mm"), the live lesson (classDay, classStartTime/classEndTime "HH:mm",
 * authorityUserId 0 none) and the users who booked it (appointments, counted over appointmentBase).
 * The user's record is the user's last attempt of the paper started within the exam window
 * ("qbankUserPapers": g 100 submitted, 2 under way), else for a booked user a record not begun
 * (g 0, no user paper). An exam's pptUrl names its courseware
 * (openMock/courseware/{id}.pdf).
 */
public class MockEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // The ongoing open mocks of the SKU and type (report time still ahead), earliest first.
        routes.post("openMock/getOpenMockExamList", r -> {
            long userId = r.longParam("userId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject exam : ongoing(store, r.longParam("skuId", 0), r.intParam("mockType", 0))) {
                JsonObject o = view(store, exam, userId);
                JsonArray records = o.getAsJsonArray("classMockExamRecord");
                o.add("classMockExamRecord", records.size() == 0 ? null : records.get(0));
                out.add(o);
            }
            return Reply.ok(out);
        });
        // The SKU's current open mock of the type: the earliest ongoing one (none: null).
        routes.post("openMock/getOpenMockExam", r -> {
            List<JsonObject> exams = ongoing(store, r.longParam("skuId", 0), r.intParam("mockType", 0));
            return Reply.ok(exams.isEmpty() ? null : view(store, exams.get(0), r.longParam("userId", 0)));
        });
        // One open mock by id for the user (the list's shape: the user's last record or null).
        routes.post("openMock/getOpenMockExamById", r -> {
            JsonObject exam = store.byId("openMockExams", r.longParam("openMockId", 0));
            if (exam == null) return Reply.ok(null);
            JsonObject o = view(store, exam, r.longParam("userId", 0));
            JsonArray records = o.getAsJsonArray("classMockExamRecord");
            o.add("classMockExamRecord", records.size() == 0 ? null : records);
            return Reply.ok(o);
        });
        // The user's history: the SKU's open mocks of the type the user attempted in their window,
        // latest first, with the records (MockExamBean: classMockExams, classMockExamRecord).
        routes.post("openMock/getUserMockExamHistory", r -> {
            long userId = r.longParam("userId", 0);
            List<JsonObject> taken = new ArrayList<>();
            JsonArray records = new JsonArray();
            for (JsonObject exam : store.where("openMockExams", "skuId", r.longParam("skuId", 0))) {
                if (Store.num(exam, "mockType", 0) != r.intParam("mockType", 0)) continue;
                JsonObject o = view(store, exam, userId);
                JsonArray mine = (JsonArray) o.remove("classMockExamRecord");
                if (mine.size() > 0 && mine.get(0).getAsJsonObject().get("g").getAsInt() != 0) {
                    taken.add(o);
                    records.addAll(mine);
                }
            }
            taken.sort((a, b) -> Long.compare(b.get("examStartTime").getAsLong(), a.get("examStartTime").getAsLong()));
            JsonArray exams = new JsonArray();
            taken.forEach(exams::add);
            JsonObject out = new JsonObject();
            out.add("classMockExams", exams);
            out.add("classMockExamRecord", records);
            return Reply.ok(out);
        });
        // Shares of an open mock ("openMockShares", once a user and exam); isShare answers 1 once shared.
        routes.post("openMock/saveShareRecord", r -> {
            long examId = r.longParam("openMockId", 0);
            long userId = r.longParam("userId", 0);
            if (store.byId("openMockExams", examId) == null) return Reply.fail(-1, "没有该模考");
            String key = userId + ":" + examId;
            if (store.find("openMockShares", "key", key) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("key", key);
                o.addProperty("userId", userId);
                o.addProperty("openMockExamId", examId);
                o.addProperty("time", System.currentTimeMillis());
                store.add("openMockShares", o);
            }
            return Reply.ok("保存成功");
        });
        routes.post("openMock/isShare", r -> Reply.ok(store.find("openMockShares", "key",
                r.longParam("userId", 0) + ":" + r.longParam("openMockId", 0)) == null ? 0 : 1));
        // Booking: the user joins the exam's appointments once (the booked count and isAppointment follow).
        routes.post("openMock/appointmentMockExam", r -> {
            JsonObject exam = store.byId("openMockExams", r.longParam("openMockExamId", 0));
            long userId = r.longParam("userId", 0);
            if (exam == null) return Reply.fail(-1, "没有该模考");
            if (userId <= 0) return Reply.fail(-1, "请先登录");
            synchronized (store) {
                if (!exam.has("appointments")) exam.add("appointments", new JsonArray());
                JsonArray booked = exam.getAsJsonArray("appointments");
                for (JsonElement e : booked) {
                    if (e.getAsLong() == userId) return Reply.ok("已预约");
                }
                booked.add(userId);
            }
            return Reply.ok("预约成功");
        });
        // The user studied the open mock's material: kept once a user and exam ("openMockStudies").
        routes.post("openMock/saveUserMockExam", r -> {
            long examId = r.longParam("openMockExamId", 0);
            long userId = r.longParam("userId", 0);
            if (store.byId("openMockExams", examId) == null) return Reply.fail(-1, "没有该模考");
            String key = userId + ":" + examId;
            if (store.find("openMockStudies", "key", key) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("key", key);
                o.addProperty("userId", userId);
                o.addProperty("openMockExamId", examId);
                o.addProperty("skuId", r.longParam("skuId", 0));
                o.addProperty("time", System.currentTimeMillis());
                store.add("openMockStudies", o);
            }
            return Reply.ok("保存成功");
        });

        // The open mock's courseware (its pptUrl): a small PDF naming the mock.
        routes.get("openMock/courseware/{name}", r -> {
            String id = r.param("name").replace(".pdf", "");
            JsonObject exam = id.matches("\\d+") ? store.byId("openMockExams", Long.parseLong(id)) : null;
            if (exam == null || Store.str(exam, "pptUrl") == null) return Reply.text(404, "not found");
            return Reply.bytes("application/pdf", ("%PDF-1.4\n% " + Store.str(exam, "name") + "\n%%EOF\n")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    private static List<JsonObject> ongoing(Store store, long skuId, int mockType) {
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject exam : store.where("openMockExams", "skuId", skuId)) {
            if (Store.num(exam, "mockType", 0) == mockType && at(exam, "reportDay", "examTime") > now) {
                out.add(exam);
            }
        }
        out.sort((a, b) -> Long.compare(at(a, "examStartDay", "examTime"), at(b, "examStartDay", "examTime")));
        return out;
    }

    /** The exam as OpenMockExamBean reads it, for this user and now. */
    private static JsonObject view(Store store, JsonObject exam, long userId) {
        long id = Store.num(exam, "id", 0);
        long start = at(exam, "examStartDay", "examTime");
        long end = at(exam, "examEndDay", "examTime");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("openMockExamId", id);
        o.addProperty("mockExamId", Store.num(exam, "mockExamId", 0));
        o.addProperty("name", Store.str(exam, "name"));
        o.addProperty("paperId", Store.num(exam, "paperId", 0));
        o.addProperty("teacherName", Store.str(exam, "teacherName"));
        o.addProperty("smallImg", Store.str(exam, "smallImg"));
        o.addProperty("authorityUserId", Store.num(exam, "authorityUserId", 0));
        o.addProperty("type", Store.num(exam, "type", 1));
        o.addProperty("ccRoomId", Store.str(exam, "ccRoomId"));
        o.addProperty("examStartTime", start);
        o.addProperty("examEndTime", end);
        o.addProperty("reportTime", at(exam, "reportDay", "examTime"));
        o.addProperty("classDate", at(exam, "classDay", null));
        o.addProperty("classStartTime", Store.str(exam, "classStartTime"));
        o.addProperty("classEndTime", Store.str(exam, "classEndTime"));
        long liveStart = at(exam, "classDay", "classStartTime");
        long liveEnd = at(exam, "classDay", "classEndTime");
        long now = System.currentTimeMillis();
        o.addProperty("states", now < liveStart ? 0 : now < liveEnd ? 1 : 2);
        int booked = 0;
        boolean mine = false;
        if (exam.has("appointments")) {
            for (JsonElement e : exam.getAsJsonArray("appointments")) {
                booked++;
                mine |= e.getAsLong() == userId;
            }
        }
        o.addProperty("appointmentNum", Store.num(exam, "appointmentBase", 0) + booked);
        o.addProperty("isAppointment", mine ? 1 : 0);
        o.addProperty("coverUrl", "");
        o.addProperty("pptUrl", Store.str(exam, "pptUrl"));
        JsonArray records = new JsonArray();
        JsonObject last = null;
        for (JsonObject a : store.where("qbankUserPapers", "paperId", Store.num(exam, "paperId", 0))) {
            long begun = Store.num(a, "startTime", 0);
            if (Store.num(a, "userId", 0) == userId && begun >= start && begun <= end) {
                last = a;
            }
        }
        if (last != null) {
            // Record keys as ClassMockExamRecordBean reads them: b paper id, c exam id, e 3 paper
            // open, g 100 submitted / 2 under way, h the user paper id.
            JsonObject rec = new JsonObject();
            rec.addProperty("b", String.valueOf(Store.num(exam, "paperId", 0)));
            rec.addProperty("c", id);
            rec.addProperty("e", 3);
            rec.addProperty("g", Store.num(last, "status", 0) == QbankEndpoints.DONE ? 100 : 2);
            rec.addProperty("h", Store.str(last, "userPaperId"));
            records.add(rec);
        } else if (mine) {
            // Booked, not begun: the record the exam starts from (g 0, no user paper yet).
            JsonObject rec = new JsonObject();
            rec.addProperty("b", String.valueOf(Store.num(exam, "paperId", 0)));
            rec.addProperty("c", id);
            rec.addProperty("e", 3);
            rec.addProperty("g", 0);
            rec.addProperty("h", "");
            records.add(rec);
        }
        o.add("classMockExamRecord", records);
        return o;
    }

    /** Today plus the item's day offset, at its "HH:mm" time field (midnight when null or empty). */
    private static long at(JsonObject exam, String dayField, String timeField) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, (int) Store.num(exam, dayField, 0));
        String time = timeField == null ? null : Store.str(exam, timeField);
        if (time != null && time.contains(":")) {
            String[] p = time.split(":");
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[0].trim()));
            c.set(Calendar.MINUTE, Integer.parseInt(p[1].trim()));
        }
        return c.getTimeInMillis();
    }
}
