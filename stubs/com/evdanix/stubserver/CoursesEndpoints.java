package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The course tabs' service (com.android.duia.courses, network.CoursesApi on the ketang host). Its
 * answers are wrapped as {code, message, resInfo} (app.live.model.ResourceResult), not the shared
 * BaseModel shape. Seed lists: "courseBanners" (banners by sku and tab position), "courseProducts"
 * (system and special courses: score 0 system, 1 special; "suggest" marks the ones offered in the
 * half-screen notice; "promotionId"). Open classes are the shared "openLives". Kept list
 * "courseOrders" (orders made: a free course is taken at once, a paid one stays unpaid).
 */
public class CoursesEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        routes.get("banner/list", r -> {
            int sku = r.intParam("skuId", 0);
            int position = r.intParam("position", 0);
            JsonArray out = new JsonArray();
            for (JsonObject b : store.where("courseBanners", "sku", sku)) {
                if (Store.num(b, "position", 0) == position) {
                    out.add(b);
                }
            }
            return result(1, "成功", out);
        });
        routes.get("course/list", r -> {
            int sku = r.intParam("skuId", 0);
            int type = r.intParam("courseType", 0);
            JsonArray out = new JsonArray();
            for (JsonObject c : store.where("courseProducts", "sku", sku)) {
                if (Store.num(c, "score", 0) == type) {
                    out.add(product(store, c));
                }
            }
            return result(1, "成功", out);
        });
        routes.get("course/notifyList", r -> {
            int sku = r.intParam("skuId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject c : store.where("courseProducts", "sku", sku)) {
                if (c.has("suggest") && c.get("suggest").getAsBoolean()) {
                    out.add(product(store, c));
                }
            }
            return result(1, "成功", out);
        });
        routes.get("openClass/list", r -> openClasses(store, r.intParam("skuId", 0), r.longParam("userId", 0), false));
        routes.get("openClass/specialList", r -> openClasses(store, r.intParam("skuId", 0), r.longParam("userId", 0), true));
        routes.post("openClass/subscribe", r -> {
            JsonObject live = store.byId("openLives", r.longParam("id", 0));
            long userId = r.longParam("userId", 0);
            if (live == null) {
                return result(-1, "公开课不存在", null);
            }
            if (userId <= 0) {
                return result(-1, "请先登录", null);
            }
            JsonArray subscribers = live.has("subscribers") ? live.getAsJsonArray("subscribers") : new JsonArray();
            live.add("subscribers", subscribers);
            boolean already = false;
            for (JsonElement e : subscribers) {
                if (e.getAsLong() == userId) {
                    already = true;
                }
            }
            if (!already) {
                subscribers.add(userId);
                live.addProperty("subscribeNum", Store.num(live, "subscribeNum", 0) + 1);
            }
            return result(1, "成功", live.get("subscribeNum"));
        });
        routes.get("course/promotion", r -> {
            JsonObject c = store.find("courseProducts", "stage", r.intParam("comId", 0));
            JsonObject holder = new JsonObject();
            if (c != null && c.has("promotionId")) {
                holder.add("value", c.get("promotionId"));
            }
            return result(1, "成功", holder);
        });
        routes.post("order/create", r -> {
            long userId = r.longParam("userId", 0);
            JsonObject user = store.userByToken(r.param("token"));
            if (userId <= 0 || user == null || Store.num(user, "id", -1) != userId) {
                return result(-4, "请先登录", null);
            }
            int comId = r.intParam("comId", 0);
            JsonObject c = store.find("courseProducts", "stage", comId);
            if (c == null) {
                return result(-2, "商品不存在", label("", "商品不存在"));
            }
            for (JsonObject o : store.where("courseOrders", "userId", userId)) {
                if (Store.num(o, "comId", 0) == comId && o.get("paid").getAsBoolean()) {
                    return result(-2, "已报名", label("", "已报名该课程"));
                }
            }
            boolean free = c.get("price").getAsDouble() == 0;
            JsonObject order = new JsonObject();
            order.addProperty("userId", userId);
            order.addProperty("comId", comId);
            order.addProperty("promotionId", r.intParam("promotionId", 0));
            order.addProperty("paid", free);
            store.add("courseOrders", order);
            String orderNo = "CO" + Store.num(order, "id", 0);
            order.addProperty("orderNo", orderNo);
            if (!free) {
                // Paying is not possible here: the order stays unpaid.
                return result(-4, "订单未支付", label(orderNo, "订单未支付"));
            }
            return result(0, "成功", label(orderNo, ""));
        });
        routes.get("order/status", r -> {
            JsonObject order = store.find("courseOrders", "orderNo", r.param("orderNo"));
            if (order == null || Store.num(order, "userId", -1) != r.longParam("userId", 0)) {
                return result(-1, "订单不存在", null);
            }
            return result(order.get("paid").getAsBoolean() ? 1 : 0, order.get("paid").getAsBoolean() ? "已支付" : "未支付", order);
        });
    }

    /** A course as the list shows it: the user's paid state is not known here (the app marks it). */
    private static JsonObject product(Store store, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("suggest");
        o.remove("promotionId");
        int buyers = 0;
        for (JsonObject order : store.where("courseOrders", "comId", Store.num(c, "stage", 0))) {
            if (order.get("paid").getAsBoolean()) {
                buyers++;
            }
        }
        o.addProperty("status", Store.num(c, "status", 0) + buyers);
        return o;
    }

    private static Reply openClasses(Store store, int sku, long userId, boolean special) {
        JsonArray out = new JsonArray();
        for (JsonObject live : store.where("openLives", "skuId", sku)) {
            boolean isSpecial = live.has("special") && live.get("special").getAsBoolean();
            if (isSpecial != special || Store.num(live, "dayOffset", 0) < 0) {
                continue;
            }
            JsonObject o = CyleriaEndpoints.view(live, userId);
            o.addProperty("isAppointment", o.get("state").getAsInt() == 1);
            o.addProperty("istoday", Store.num(live, "dayOffset", 0) == 0);
            out.add(o);
        }
        return result(1, "成功", out);
    }

    private static JsonObject label(String heading, String subtitle) {
        JsonObject o = new JsonObject();
        o.addProperty("heading", heading);
        o.addProperty("subtitle", subtitle);
        return o;
    }

    private static Reply result(int code, String message, Object resInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (resInfo instanceof JsonElement) {
            o.add("resInfo", (JsonElement) resInfo);
        } else if (resInfo != null) {
            o.add("resInfo", new com.google.gson.Gson().toJsonTree(resInfo));
        }
        return Reply.json(o);
    }
}
