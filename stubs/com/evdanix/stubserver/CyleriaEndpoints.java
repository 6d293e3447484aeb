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
    }

    /** The live as the app's OpenLive bean reads it, for this user and today. */
    private static JsonObject view(JsonObject live, long userId) {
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
}
