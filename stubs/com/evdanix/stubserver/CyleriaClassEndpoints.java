package com.evdanix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * Endpoints of the class pages (ketang host): the class home's service-feedback rating, a class textbook's
 * reading progress, the course page's learning report, a split-sale class's share token, the live red-packet
 * copy, the mock of a class's course today and the play data of a lesson played by video id (play type 5).
 */
public class CyleriaClassEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // The class home's ComplaintDialog rating, as ClassService.submitPlaybackRecord sends it: the feedback id in
        // "classId", the status (1 rated, 3 not rated) in "courseId", the stars in "contentId", the words in
        // "watchingFile"; kept on the user's "serviceFeedbacks" item.
        routes.post("classes/submitPlaybackRecord", r -> {
            JsonObject feedback = store.byId("serviceFeedbacks", r.longParam("classId", 0));
            if (feedback == null || Store.num(feedback, "userId", 0) != r.longParam("userId", 0)) {
                return Reply.fail(1, "反馈不存在");
            }
            synchronized (store) {
                feedback.addProperty("evaluateStatus", r.intParam("courseId", 0));
                feedback.addProperty("praiseLevel", r.intParam("contentId", 0));
                feedback.addProperty("praiseWord", r.param("watchingFile", ""));
            }
            return Reply.ok(true);
        });
        // A class textbook's reading progress ("classRecords": a JSON list of TBookUploadEntity), kept one a
        // student, class and book in "classTbookRecords".
        routes.post("classes/uploadClassTbookRecord", r -> {
            if (store.byId("users", r.longParam("userId", 0)) == null) {
                return Reply.fail(-1, "请先登录");
            }
            for (JsonElement e : JsonParser.parseString(r.param("classRecords", "[]")).getAsJsonArray()) {
                JsonObject rec = e.getAsJsonObject();
                String key = Store.num(rec, "studentId", 0) + ":" + Store.num(rec, "classId", 0) + ":" + Store.num(rec, "studyTbookId", 0);
                JsonObject kept = store.find("classTbookRecords", "key", key);
                if (kept == null) {
                    kept = new JsonObject();
                    kept.addProperty("key", key);
                    store.add("classTbookRecords", kept);
                }
                synchronized (store) {
                    for (String f : new String[]{"classId", "studyTbookId", "studentId", "progress", "maxProgress", "totalLenght", "isFinish", "bookName", "updateTime"}) {
                        if (rec.has(f)) {
                            kept.add(f, rec.get(f));
                        }
                    }
                }
            }
            return Reply.ok("");
        });
        // The student's textbook reading progress kept by classes/uploadClassTbookRecord, changed after "time"
        // (the record's updateTime), oldest first (TBookRecordEntity).
        routes.post("classes/downLoadTbookRecord", r -> Reply.ok(CyleriaMoreEndpoints.changedSince(store, "classTbookRecords", r, "key")));
        // The course page's learning report header (ClassLearnReportBean): the user's learning rate in the class
        // and the average of the class's students.
        routes.post("classes/classLearningReportNew_V2", r -> {
            long classId = r.longParam("classId", 0);
            List<JsonObject> students = store.where("classStudents", "classId", classId);
            JsonObject mine = null;
            long sum = 0;
            for (JsonObject cs : students) {
                if (Store.num(cs, "userId", 0) == r.longParam("userId", 0)) {
                    mine = cs;
                }
                sum += learnRate(store, classId, Store.num(cs, "studentId", 0));
            }
            if (mine == null) {
                return Reply.fail(1, "未找到该班级");
            }
            JsonObject o = new JsonObject();
            o.addProperty("myRateOfLearn", learnRate(store, classId, Store.num(mine, "studentId", 0)));
            o.addProperty("classAvg", sum / students.size());
            return Reply.ok(o);
        });
        // A split-sale class's (classCourseType 8) share-to-unlock token for the user's class student: made once
        // ("receiveTokens"), with the class's commodity and price ("lockComId", "lockPrice").
        routes.post("salefission/getUserReceiveToken", r -> {
            long userId = r.longParam("userId", 0);
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            JsonObject cls = cs == null ? null : store.byId("classes", Store.num(cs, "classId", 0));
            if (cls == null || Store.num(cs, "userId", 0) != userId || Store.num(cls, "classCourseType", 0) != 8) {
                return Reply.fail(1, "暂无领取凭证");
            }
            JsonObject token = store.find("receiveTokens", "classStudentId", Store.num(cs, "id", 0));
            if (token == null) {
                token = new JsonObject();
                token.addProperty("classStudentId", Store.num(cs, "id", 0));
                token.addProperty("userId", userId);
                token.addProperty("comId", Store.num(cls, "lockComId", 0));
                token.addProperty("price", Store.str(cls, "lockPrice"));
                token.addProperty("shareToken", java.util.UUID.randomUUID().toString().replace("-", ""));
                store.add("receiveTokens", token);
            }
            return Reply.ok(token);
        });
        // The live red-packet dialog's copy (a list of texts): the "liveRedCopies" item of the app type.
        routes.post("exam/query", r -> {
            JsonObject copy = store.find("liveRedCopies", "appType", r.intParam("appType", 0));
            return copy == null ? Reply.fail(1, "暂无红包") : Reply.ok(copy.get("copies"));
        });
        // The mock of a class's course today ("mockId" of the class list's todayCourseId) as MockExamBean reads it.
        routes.post("classes/getMockPlay", r -> {
            JsonObject mock = store.byId("classMockExams", r.longParam("mockId", 0));
            if (mock == null) {
                return Reply.fail(1, "模考不存在");
            }
            JsonObject o = mock.deepCopy();
            o.addProperty("examStartTime", CyleriaEndpoints.millis(Store.str(mock, "examStartTime")));
            o.addProperty("examEndTime", CyleriaEndpoints.millis(Store.str(mock, "examEndTime")));
            return Reply.ok(o);
        });
        // The play data (MengKeLiveInfo) of the lesson whose "courseVideoId" is "videoId", for a student of its
        // class: the video, its length and a play auth of user, video and expiry.
        routes.post("video/getMengKeLiveInfo", r -> {
            long userId = r.longParam("userId", 0);
            JsonObject lesson = store.find("classLessons", "courseVideoId", r.param("videoId", ""));
            boolean student = false;
            for (JsonObject cs : store.where("classStudents", "classId", Store.num(lesson, "classId", 0))) {
                student |= Store.num(cs, "userId", 0) == userId;
            }
            if (lesson == null || !student) {
                return Reply.fail(1, "无课程信息");
            }
            String vid = Store.str(lesson, "courseVideoId");
            String auth = userId + ":" + vid + ":" + (System.currentTimeMillis() + 3600_000L);
            JsonObject o = new JsonObject();
            o.addProperty("vid", vid);
            o.addProperty("duration", Store.num(lesson, "videoLength", 0));
            o.addProperty("playauth", Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
            return Reply.ok(o);
        });
    }

    /** Percent of the class's begun lessons the student watched, each lesson by its watched part. */
    private static long learnRate(Store store, long classId, long studentId) {
        double watched = 0;
        int begun = 0;
        for (JsonObject lesson : store.where("classLessons", "classId", classId)) {
            if (Store.num(lesson, "dayOffset", 0) > 0) {
                continue;
            }
            begun++;
            for (JsonObject rec : store.where("classVideoRecords", "studentId", studentId)) {
                if (Store.num(rec, "classScheduleCourseId", 0) == Store.num(lesson, "id", 0)) {
                    watched += Math.min(1.0, Store.num(rec, "maxProgress", 0) / (double) Math.max(1, Store.num(rec, "videoLength", 0)));
                }
            }
        }
        return begun == 0 ? 0 : Math.round(watched * 100 / begun);
    }
}
