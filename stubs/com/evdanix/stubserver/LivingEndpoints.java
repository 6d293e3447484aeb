// Stands in for the app's HTTP servers (part of the local server stand-in): the live-class part's
// endpoints (open classes and their subscriptions, share texts, live room configuration, gifts to
// the teacher, the emoji and gift set, the lesson's questions in the class forum).
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * live.api.LiveApi (open classes of an exam type: recent, today; subscription count; share texts)
 * and duia.living.sdk.core.net.LivingRestApi's room configuration.
 */
public class LivingEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // LiveApi.getRecentLiveCourse: form skuId, day[, userId] → the open classes of the exam type from
        // tomorrow to `day` days ahead, by start date ("openLives", as CyleriaEndpoints' live/findRecent;
        // today's come from live/getTodayLiveCourse).
        routes.post("live/getRecentLiveCourse", r -> recent(store, r));

        // LiveApi.getTodayLiveCourse: form skuId, playType[, userId] → today's open classes of the exam
        // type (playType 0 = all, else the classes of that play type; live/findToday is CyleriaEndpoints').
        routes.post("live/getTodayLiveCourse", r -> today(store, r));

        // LivingRestApi.getLivingGiftNum: form teacherId, liveCourseId → {teacherGiftNum}: the gifts
        // the teacher got in that live lesson ("livingGifts": teacherId, liveCourseId, giftNum, userId,
        // relationType).
        routes.post("live/gift/number", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("teacherGiftNum", giftNum(store, r.longParam("teacherId", 0), r.longParam("liveCourseId", 0)));
            return Reply.ok(out);
        });

        // LivingRestApi.syncRemoteGiftNum: form teacherId, liveCourseId, giftNum, userId, relationType
        // → keeps the gift; answers the teacher's new count in the lesson.
        routes.post("live/gift/give", r -> {
            long teacherId = r.longParam("teacherId", 0);
            long lessonId = r.longParam("liveCourseId", 0);
            int num = r.intParam("giftNum", 0);
            if (teacherId <= 0 || num <= 0) {
                return Reply.fail(-1, "礼物数量不对");
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("teacherId", teacherId);
            gift.addProperty("liveCourseId", lessonId);
            gift.addProperty("giftNum", num);
            gift.addProperty("userId", r.longParam("userId", 0));
            gift.addProperty("relationType", r.intParam("relationType", 0));
            store.add("livingGifts", gift);
            return Reply.ok(String.valueOf(giftNum(store, teacherId, lessonId)));
        });

        // LivingRestApi.getGiftAndEmojiVersion / getGiftAndEmojiInfo: form appType → the app's emoji
        // and gift set ("livingEmojiSets": appType, version, url) and its entries ("livingEmojiInfos":
        // appType, type 1 emoji / 2 gift, imgKey, fileName, ...), by orderNum.
        routes.post("duiaApp/getGiftAndEmotionVersion", r -> {
            for (JsonObject set : store.where("livingEmojiSets", "appType", (long) r.intParam("appType", 0))) {
                JsonObject out = new JsonObject();
                out.addProperty("version", Store.str(set, "version"));
                out.addProperty("url", Store.str(set, "url"));
                return Reply.ok(out);
            }
            return Reply.fail(-1, "没有表情");
        });
        routes.post("duiaApp/getEmotionAndGiftInfo", r -> {
            List<JsonObject> out = new ArrayList<>(store.where("livingEmojiInfos", "appType", (long) r.intParam("appType", 0)));
            out.sort((a, b) -> Long.compare(Store.num(a, "orderNum", 0), Store.num(b, "orderNum", 0)));
            return Reply.ok(out);
        });

        // LivingRestApi.getQuestionList: form pageSize, bbsId, bbsCateId, courseId, uid → the newest
        // questions of the lesson on that forum board ("livingQuestionTopics": id, bbsId, bbsCateId,
        // courseId, userId, username, content, createTime), each with how many asked the same and
        // whether the user did ("livingSameQuestions": topicId, userId, classId).
        routes.post("duiaBbs/bbsTopic/findQuestionTopic", r -> {
            long bbsId = r.longParam("bbsId", 0);
            long cateId = r.longParam("bbsCateId", 0);
            long courseId = r.longParam("courseId", 0);
            long uid = r.longParam("uid", 0);
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject t : store.where("livingQuestionTopics", "bbsCateId", cateId)) {
                if (Store.num(t, "bbsId", 0) == bbsId && Store.num(t, "courseId", 0) == courseId) {
                    topics.add(t);
                }
            }
            topics.sort((a, b) -> Long.compare(Store.num(b, "createTime", 0), Store.num(a, "createTime", 0)));
            JsonArray out = new JsonArray();
            for (JsonObject t : topics.subList(0, Math.min(topics.size(), r.intParam("pageSize", 10)))) {
                long id = Store.num(t, "id", 0);
                List<JsonObject> same = store.where("livingSameQuestions", "topicId", id);
                JsonObject q = new JsonObject();
                q.addProperty("id", id);
                q.addProperty("bbsId", bbsId);
                q.addProperty("bbsCateId", cateId);
                q.addProperty("courseId", courseId);
                q.addProperty("createTime", Store.num(t, "createTime", 0));
                q.addProperty("sameQuesNum", same.size());
                q.addProperty("isSameQuestion", same.stream().anyMatch(s -> Store.num(s, "userId", 0) == uid) ? 1 : 0);
                JsonObject content = new JsonObject();
                content.addProperty("topicId", id);
                content.addProperty("content", Store.str(t, "content"));
                content.addProperty("createTime", Store.num(t, "createTime", 0));
                q.add("topicContent", content);
                JsonObject user = new JsonObject();
                user.addProperty("id", Store.num(t, "userId", 0));
                user.addProperty("username", Store.str(t, "username"));
                q.add("user", user);
                out.add(q);
            }
            return Reply.ok(out);
        });

        // LivingRestApi.getSameQuestion: form topicId, bid (the class), userId → the user asks the same
        // question once; answers {state, stateInfo, resInfo: how many asked the same}.
        routes.post("duiaBbs/bbsSameQuestion/ask", r -> {
            long topicId = r.longParam("topicId", 0);
            long userId = r.longParam("userId", 0);
            synchronized (store) {
                if (store.find("livingQuestionTopics", "id", topicId) == null || userId <= 0) {
                    return Reply.fail(-1, "问题不存在");
                }
                List<JsonObject> same = store.where("livingSameQuestions", "topicId", topicId);
                if (same.stream().anyMatch(s -> Store.num(s, "userId", 0) == userId)) {
                    return Reply.fail(-2, "已同问");
                }
                JsonObject ask = new JsonObject();
                ask.addProperty("topicId", topicId);
                ask.addProperty("userId", userId);
                ask.addProperty("classId", r.longParam("bid", 0));
                store.add("livingSameQuestions", ask);
                JsonObject res = new JsonObject();
                res.addProperty("state", 0);
                res.addProperty("stateInfo", "同问成功");
                res.addProperty("resInfo", same.size() + 1);
                return Reply.ok(res);
            }
        });

        // LiveApi.getSubscribeNum (the booking count of an open class) is answered by
        // CyleriaEndpoints over the "openLives" list.

        // LiveApi.getShareContent / LivingRestApi: form appType, shareTypeId → the share texts of that
        // kind of share.
        routes.post("appShare/findCommonShareList", r -> {
            int type = r.intParam("shareTypeId", -1);
            for (JsonObject s : store.where("shareContents", "shareTypeId", (long) type)) {
                return Reply.ok(s);
            }
            return Reply.fail(-1, "没有分享内容");
        });
    }

    private static long giftNum(Store store, long teacherId, long lessonId) {
        long sum = 0;
        for (JsonObject g : store.where("livingGifts", "teacherId", teacherId)) {
            if (Store.num(g, "liveCourseId", 0) == lessonId) {
                sum += Store.num(g, "giftNum", 0);
            }
        }
        return sum;
    }

    private static Reply recent(Store store, Request r) {
        long skuId = r.longParam("skuId", 0);
        int days = r.intParam("day", 7);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.where("openLives", "skuId", skuId)) {
            long d = Store.num(o, "dayOffset", 0);
            if (d > 0 && d <= days) {
                out.add(CyleriaEndpoints.view(o, r.longParam("userId", 0)));
            }
        }
        out.sort((a, b) -> Long.compare(a.get("startDate").getAsLong(), b.get("startDate").getAsLong()));
        return Reply.ok(out);
    }

    private static Reply today(Store store, Request r) {
        long skuId = r.longParam("skuId", 0);
        int playType = r.intParam("playType", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.where("openLives", "skuId", skuId)) {
            if (Store.num(o, "dayOffset", 0) != 0) {
                continue;
            }
            if (playType != 0 && Store.num(o, "playType", 0) != playType) {
                continue;
            }
            out.add(CyleriaEndpoints.view(o, r.longParam("userId", 0)));
        }
        return Reply.ok(out);
    }
}
