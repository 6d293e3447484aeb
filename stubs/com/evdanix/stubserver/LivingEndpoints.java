// Stands in for the app's HTTP servers (part of the local server stand-in): the live-class part's
// endpoints (open classes and their subscriptions, share texts, live room configuration).
package com.evdanix.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * live.api.LiveApi (open classes of an exam type: recent, today; subscription count; share texts)
 * and duia.living.sdk.core.net.LivingRestApi's room configuration.
 */
public class LivingEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // LiveApi.getRecentLiveCourse: form skuId, day[, userId] → the open classes of the exam type from
        // today to `day` days ahead, by start date (live/findRecent is CyleriaEndpoints').
        routes.post("live/getRecentLiveCourse", r -> recent(store, r));

        // LiveApi.getTodayLiveCourse: form skuId, playType[, userId] → today's open classes of the exam
        // type (playType 0 = all, else the classes of that play type; live/findToday is CyleriaEndpoints').
        routes.post("live/getTodayLiveCourse", r -> today(store, r));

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

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Start date of a class: "startDay" days from today (the seed keeps them relative to the run). */
    private static long startDate(JsonObject open) {
        return startOfToday() + Store.num(open, "startDay", 0) * 24L * 3600 * 1000;
    }

    private static JsonObject withDate(JsonObject open) {
        JsonObject o = open.deepCopy();
        o.addProperty("startDate", startDate(open));
        o.addProperty("day", day(startDate(open)));
        return o;
    }

    private static Reply recent(Store store, Request r) {
        long skuId = r.longParam("skuId", 0);
        int days = r.intParam("day", 7);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.where("openClasses", "skuId", skuId)) {
            long d = Store.num(o, "startDay", 0);
            if (d >= 0 && d <= days) {
                out.add(withDate(o));
            }
        }
        out.sort((a, b) -> Long.compare(a.get("startDate").getAsLong(), b.get("startDate").getAsLong()));
        return Reply.ok(out);
    }

    private static Reply today(Store store, Request r) {
        long skuId = r.longParam("skuId", 0);
        int playType = r.intParam("playType", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.where("openClasses", "skuId", skuId)) {
            if (Store.num(o, "startDay", 0) != 0) {
                continue;
            }
            if (playType != 0 && Store.num(o, "playType", 0) != playType) {
                continue;
            }
            out.add(withDate(o));
        }
        return Reply.ok(out);
    }
}
