// Stands in for the app's HTTP servers (part of the local server stand-in): the live-class part's
// endpoints (open classes and their subscriptions, share texts, live room configuration).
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
