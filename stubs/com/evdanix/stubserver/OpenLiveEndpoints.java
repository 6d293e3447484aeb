package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Booking an open class ("openLives", the user ids in its "subscribers"): channel 0 books, any other
 * value cancels; the answer is the new number of bookings, as text.
 */
public class OpenLiveEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        routes.post("openclass/changeOpenClassNum", r -> {
            JsonObject live = store.byId("openLives", r.longParam("id", 0));
            long userId = r.longParam("userId", 0);
            if (live == null) {
                return Reply.fail(1, "公开课不存在");
            }
            if (userId <= 0) {
                return Reply.fail(1, "请先登录");
            }
            JsonArray subscribers = live.has("subscribers") ? live.getAsJsonArray("subscribers") : new JsonArray();
            live.add("subscribers", subscribers);
            JsonElement mine = null;
            for (JsonElement e : subscribers) {
                if (e.getAsLong() == userId) {
                    mine = e;
                }
            }
            boolean book = r.intParam("channel", 0) == 0;
            if (book && mine == null) {
                subscribers.add(userId);
                live.addProperty("subscribeNum", Store.num(live, "subscribeNum", 0) + 1);
            } else if (!book && mine != null) {
                subscribers.remove(mine);
                live.addProperty("subscribeNum", Math.max(0, Store.num(live, "subscribeNum", 0) - 1));
            }
            return Reply.ok(String.valueOf(Store.num(live, "subscribeNum", 0)));
        });
    }
}
