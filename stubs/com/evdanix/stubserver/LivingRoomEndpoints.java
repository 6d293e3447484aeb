// Stands in for the app's HTTP servers (part of the local server stand-in): the live room's and the
// replay's endpoints (room configuration, chat content check and sensitive words, viewer count,
// in-class quizzes of a replay, watch-time statistics).
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * duia.living.sdk.core.net.LivingRestApi: what a live room and a replay ask when they open and
 * while they run. Data: "livingConfigs" (functions of the room per sku and room type),
 * "chatSensitiveWords" (words a chat message must not hold, per type), "replayPractices" (quizzes
 * of a lesson), "liveViewers" (who entered a room; filled by the viewer-count request),
 * "livingChecks" (every chat message checked), "livingDurations" (watch-time reports),
 * "livingHeadPics" (guests' avatars), "livingCourseGrades" (the scores users gave lessons) and
 * "classBbses" (the forum of a class, whose question entry the room shows) and "genseeReplayChats"
 * (the chat of a Gensee room, which its replay plays back).
 */
public class LivingRoomEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // getLivingConfig: form appType, skuId, roomType → the room's functions (share, night,
        // gift, score, course ...) and its share/night timings; the sku's own entry, else the
        // default (skuId 0) of that room type.
        routes.post("liveConfig/config", r -> {
            long skuId = r.longParam("skuId", 0);
            int configType = r.intParam("roomType", 0);
            JsonObject config = null;
            for (JsonObject c : store.where("livingConfigs", "skuId", skuId)) {
                if (Store.num(c, "configType", 0) == configType) {
                    config = c;
                }
            }
            if (config == null) {
                for (JsonObject c : store.where("livingConfigs", "skuId", 0L)) {
                    if (Store.num(c, "configType", 0) == configType) {
                        config = c;
                    }
                }
            }
            if (config == null) {
                return Reply.fail(-1, "没有直播间配置");
            }
            JsonObject out = new JsonObject();
            out.add("appLiveConfigs", array(config, "appLiveConfigs"));
            out.add("appLiveConsultConfigs", array(config, "appLiveConsultConfigs"));
            out.addProperty("consultationType", Store.num(config, "consultationType", 0));
            return Reply.ok(out);
        });

        // getHeadIMG: form nameString (the device's id) → the avatar a guest of that device gets in
        // the room, the same one each time ("livingHeadPics").
        routes.post("liveConfig/getImage", r -> {
            List<JsonObject> pics = store.all("livingHeadPics");
            if (pics.isEmpty()) {
                return Reply.fail(-1, "没有头像");
            }
            JsonObject pic = pics.get(Math.floorMod(r.param("nameString", "").hashCode(), pics.size()));
            JsonObject out = new JsonObject();
            out.addProperty("headPic", Store.str(pic, "headPic"));
            return Reply.ok(out);
        });

        // getClassCourseGrade: form userId, liveId → the scores the user gave lessons' teachers
        // (lessonId, score = the sum of the four marks), the asked lesson's first.
        routes.post("classes/getClassCourseGrade", r -> {
            long userId = r.longParam("userId", 0);
            long liveId = r.longParam("liveId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject g : store.where("livingCourseGrades", "userId", userId)) {
                JsonObject o = new JsonObject();
                o.addProperty("lessonId", Store.num(g, "lessonId", 0));
                o.addProperty("score", Store.num(g, "score", 0));
                if (Store.num(g, "lessonId", 0) == liveId) {
                    JsonArray first = new JsonArray();
                    first.add(o);
                    first.addAll(out);
                    out = first;
                } else {
                    out.add(o);
                }
            }
            return Reply.ok(out);
        });

        // classCourseGrade: form userId, liveId, score1..score4 (1-5 each), commentText, token → the
        // user's score of the lesson is kept; a lesson is rated once.
        routes.post("classes/classCourseGrade", r -> {
            long userId = r.longParam("userId", 0);
            long liveId = r.longParam("liveId", 0);
            if (userId <= 0) {
                return Reply.fail(-1, "请先登录");
            }
            int sum = 0;
            for (int i = 1; i <= 4; i++) {
                int score = r.intParam("score" + i, 0);
                if (score < 1 || score > 5) {
                    return Reply.fail(-1, "评分无效");
                }
                sum += score;
            }
            synchronized (store) {
                for (JsonObject g : store.where("livingCourseGrades", "userId", userId)) {
                    if (Store.num(g, "lessonId", 0) == liveId) {
                        return Reply.fail(-1, "已经评价过了");
                    }
                }
                JsonObject g = new JsonObject();
                g.addProperty("userId", userId);
                g.addProperty("lessonId", liveId);
                g.addProperty("score", sum);
                g.addProperty("commentText", r.param("commentText", ""));
                store.add("livingCourseGrades", g);
            }
            return Reply.ok("评价成功");
        });

        // check4Yundun: form sku, message, userId, userName → "0" when the message may be shown,
        // "2" when it holds a sensitive word; the check is kept.
        routes.post("verify/yunDunCheckMsg", r -> {
            String message = r.param("message", "");
            String verdict = "0";
            for (JsonObject w : store.all("chatSensitiveWords")) {
                String word = Store.str(w, "word");
                if (!word.isEmpty() && message.contains(word)) {
                    verdict = "2";
                }
            }
            JsonObject check = new JsonObject();
            check.addProperty("sku", r.longParam("sku", 0));
            check.addProperty("userId", r.param("userId", ""));
            check.addProperty("userName", r.param("userName", ""));
            check.addProperty("message", message);
            check.addProperty("verdict", verdict);
            store.add("livingChecks", check);
            return Reply.ok(verdict);
        });

        // getLivingChatSensitive: form type → the sensitive words of that kind of room.
        routes.post("chatApp/getChatKeyWord", r -> {
            int type = r.intParam("type", 0);
            JsonArray words = new JsonArray();
            for (JsonObject w : store.all("chatSensitiveWords")) {
                long t = Store.num(w, "type", 0);
                if (t == 0 || t == type) {
                    words.add(Store.str(w, "word"));
                }
            }
            return Reply.ok(words);
        });

        // getCCUserCount: form courseId, liveId, type, flag → how many entered the room (each
        // request counts its caller once, by its address/agent pair).
        routes.post("live/findLiveMessage", r -> {
            String liveId = r.param("liveId", "");
            String viewer = String.valueOf(r.header("User-Agent")) + "|" + r.longParam("courseId", 0);
            boolean seen = false;
            for (JsonObject v : store.where("liveViewers", "liveId", liveId)) {
                if (viewer.equals(Store.str(v, "viewer"))) {
                    seen = true;
                }
            }
            if (!seen) {
                JsonObject v = new JsonObject();
                v.addProperty("liveId", liveId);
                v.addProperty("viewer", viewer);
                store.add("liveViewers", v);
            }
            JsonObject count = new JsonObject();
            count.addProperty("count", store.where("liveViewers", "liveId", liveId).size());
            return Reply.ok(count);
        });

        // getSTKData: form liveid, recordid → the in-class quizzes of the lesson.
        routes.post("learn/practiceInfo", r -> {
            String liveId = r.param("liveid", "");
            List<JsonObject> found = store.where("replayPractices", "liveId", liveId);
            JsonObject out = new JsonObject();
            JsonArray practices = new JsonArray();
            for (JsonObject p : found) {
                JsonArray list = array(p, "practices");
                for (JsonElement e : list) {
                    practices.add(e);
                }
            }
            out.addProperty("hasPractice", practices.size() > 0);
            out.addProperty("count", practices.size());
            out.addProperty("pageIndex", 0);
            out.add("practices", practices);
            return Reply.ok(out);
        });

        // getSTKPractice: form liveid, practiceid, type (1 single, 2 multiple), answers, options
        // (comma lists of option indexes) → the answer is kept; how many answered the quiz, the
        // share who chose its correct answer and the number per chosen option.
        routes.post("learn/practiceSubmitInfo", r -> {
            String practiceId = r.param("practiceid", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("liveId", r.param("liveid", ""));
            answer.addProperty("practiceId", practiceId);
            answer.addProperty("type", r.intParam("type", 1));
            answer.addProperty("answers", r.param("answers", "").replace(" ", ""));
            store.add("replayPracticeAnswers", answer);
            String correct = "";
            for (JsonObject p : store.all("replayPractices")) {
                for (JsonElement e : array(p, "practices")) {
                    if (practiceId.equals(e.getAsJsonObject().get("id").getAsString())) {
                        StringBuilder b = new StringBuilder();
                        for (JsonElement o : array(e.getAsJsonObject(), "options")) {
                            if (Store.num(o.getAsJsonObject(), "isCorrect", 0) == 1) {
                                b.append(b.length() > 0 ? "," : "").append(o.getAsJsonObject().get("index").getAsString());
                            }
                        }
                        correct = b.toString();
                    }
                }
            }
            List<JsonObject> all = store.where("replayPracticeAnswers", "practiceId", practiceId);
            int right = 0;
            JsonObject perOption = new JsonObject();
            for (JsonObject a : all) {
                String chosen = a.get("answers").getAsString();
                if (chosen.equals(correct)) {
                    right++;
                }
                for (String i : chosen.split(",")) {
                    if (!i.isEmpty()) {
                        perOption.addProperty(i, perOption.has(i) ? perOption.get(i).getAsInt() + 1 : 1);
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", all.size());
            out.addProperty("accuracy", right * 100 / all.size() + "%");
            out.add("optionsInfo", perOption);
            return Reply.ok(out);
        });

        // getClassBbs: form classId, uid, ut → the class's forum ("classBbses": id, classId, bbsName,
        // openDate, closeDate in millis; asking in it is open until closeDate), else "no forum".
        routes.post("duiaBbs/classBbs/gt-cls-bbs", r -> {
            JsonObject bbs = store.find("classBbses", "classId", r.longParam("classId", 0));
            return bbs == null ? Reply.fail(-1, "班级暂无论坛") : Reply.ok(bbs.deepCopy());
        });

        // pollingLivingVideo: JSON body → the watch-time report is kept.
        routes.post("track/v1/000000001/video", r -> {
            JsonObject report = new JsonObject();
            report.addProperty("body", r.body());
            store.add("livingDurations", report);
            return Reply.ok("ok");
        });

        // getGenseeChatData: form webcastId, reLiveId → the chat of a Gensee room's replay
        // ("genseeReplayChats": webcastId, startTime and the messages' times in ms, sender, msg).
        routes.post("appMsg/getAllGSChatInfo", r -> {
            JsonObject chat = store.find("genseeReplayChats", "webcastId", r.param("webcastId", ""));
            JsonObject o = new JsonObject();
            o.addProperty("startTime", chat == null ? "0" : Store.str(chat, "startTime"));
            o.addProperty("endTime", chat == null ? "0" : Store.str(chat, "endTime"));
            o.add("list", chat == null ? new JsonArray() : array(chat, "list"));
            return Reply.ok(o);
        });
    }

    private static JsonArray array(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }
}
