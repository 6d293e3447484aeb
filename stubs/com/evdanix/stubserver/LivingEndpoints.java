// Stands in for the app's HTTP servers (part of the local server stand-in): the live-class part's
// endpoints (open classes and their subscriptions, share texts, live room configuration, gifts to
// the teacher, the emoji and gift set).
package com.evdanix.stubserver;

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
        // today to `day` days ahead, by start date ("openLives", as CyleriaEndpoints' live/findRecent).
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
            if (d >= 0 && d <= days) {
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
