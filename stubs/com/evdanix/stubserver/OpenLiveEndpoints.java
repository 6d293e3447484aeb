/*
 * Booking adds or removes the user in an open class's subscriber list and moves subscribeNum by
 * one, never below 0. The detail route builds each class through course(), which takes the start
 * date, state and states from CyleriaEndpoints.view, always called with user 0. Past classes are
 * those of the same SKU and teacher with a negative dayOffset, sorted so the highest dayOffset
 * comes first.
 */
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
        // The class's detail page (OpenCourseInfoEntity): the class as courseLiveNew, its teacher as the
        // host, and the same SKU's past classes of that teacher, latest first.
        routes.post("openclass/getOpenCourseInfo", r -> {
            JsonObject live = store.byId("openLives", r.longParam("id", 0));
            if (live == null) {
                return Reply.fail(1, "公开课不存在");
            }
            JsonObject now = course(live, 0);
            JsonObject out = new JsonObject();
            out.addProperty("liveStatus", now.get("states").getAsInt());
            out.addProperty("operateTime", System.currentTimeMillis());
            out.addProperty("headPic", Store.str(live, "livePicUrl"));
            out.addProperty("nickName", Store.str(live, "teacherName"));
            out.addProperty("introduct", Store.str(live, "title"));
            out.add("courseLiveNew", now);
            java.util.List<JsonObject> past = new java.util.ArrayList<>();
            for (JsonObject l : store.where("openLives", "skuId", Store.num(live, "skuId", 0))) {
                if (Store.num(l, "dayOffset", 0) < 0 && String.valueOf(Store.str(l, "teacherName")).equals(Store.str(live, "teacherName"))) {
                    past.add(l);
                }
            }
            past.sort((a, b) -> Long.compare(Store.num(b, "dayOffset", 0), Store.num(a, "dayOffset", 0)));
            JsonArray pastCourses = new JsonArray();
            for (JsonObject l : past) {
                pastCourses.add(course(l, 0));
            }
            out.add("pastCourses", pastCourses);
            return Reply.ok(out);
        });
    }

    /** A class as the detail page's course beans read it. */
    private static JsonObject course(JsonObject live, long userId) {
        JsonObject v = CyleriaEndpoints.view(live, userId);
        JsonObject o = new JsonObject();
        o.add("id", live.get("id"));
        o.addProperty("title", Store.str(live, "title"));
        o.add("startDate", v.get("startDate"));
        o.addProperty("startTime", Store.str(live, "startTime"));
        o.addProperty("endTime", Store.str(live, "endTime"));
        o.addProperty("videoId", Store.str(live, "videoId"));
        o.addProperty("videoType", Store.num(live, "playType", 0));
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(v.get("startDate").getAsLong()));
        o.addProperty("completeStartTime", day + " " + Store.str(live, "startTime"));
        o.addProperty("completeEndTime", day + " " + Store.str(live, "endTime"));
        o.add("subscribeStatus", v.get("state"));
        o.addProperty("subscribeCount", Store.num(live, "subscribeNum", 0));
        o.addProperty("videoDownId", Store.str(live, "videoId"));
        o.addProperty("liveRoomId", Store.str(live, "liveId"));
        o.addProperty("redpackNotice", Store.num(live, "redpackNotice", 0));
        o.addProperty("teacherName", Store.str(live, "teacherName"));
        o.add("states", v.get("states"));
        return o;
    }
}
