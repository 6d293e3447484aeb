package com.evdanix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Endpoints of the app part: the customer-service entries, their scripted dialogues and the sales
 * contacts (mini-program host). Answers have the customer-service wrapper {code, message, data,
 * timestamp} (code 0 = success). Seed lists: "customerServiceEntries" (entry number, name, switched
 * on or off, app type), "customerServiceChats" (per entry number: chat, person configs, login texts),
 * "salesContacts" (per SKU) and "customerServiceConfig" (the mini-program id).
 */
public class AppEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        registerFlash(routes, store);
        // GuideApi.queryAdvisory (the me tab's unlock entry): data holds mobile, platform and app type RSA-sealed
        // (not readable here), so the user is the one whose session is open; data true when that user already
        // has a consultant (seed "wxAdvisories" by userId), code 200; no session: code 401.
        routes.post("wxMini/queryAdvisory", r -> {
            JsonObject user = IntegralEndpoints.sessionUser(store);
            JsonObject o = new JsonObject();
            if (user == null) {
                o.addProperty("code", 401);
                o.addProperty("message", "未登录");
                return Reply.json(o);
            }
            o.addProperty("code", 200);
            o.addProperty("data", store.find("wxAdvisories", "userId", Store.num(user, "id", 0)) != null);
            return Reply.json(o);
        });
        registerReport(routes, store);
        registerOtherClasses(routes, store);
        // RestCoreApi.getLivingDateById (the open-course detail opened by an open class's id): the app
        // sends the open class's id in the field "userId"; the "openLives" item as the open-live
        // host shows it, with the booking of the user whose session is open.
        routes.post("openclass/findByUserId", r -> {
            JsonObject live = store.byId("openLives", r.longParam("userId", 0));
            if (live == null) {
                return Reply.fail(1, "公开课不存在");
            }
            JsonObject user = IntegralEndpoints.sessionUser(store);
            return Reply.ok(CyleriaEndpoints.view(live, user == null ? 0 : Store.num(user, "id", 0)));
        });
        routes.get("customerService/entries", r -> {
            int appType = r.intParam("appType", 0);
            JsonArray out = new JsonArray();
            for (JsonObject entry : store.all("customerServiceEntries")) {
                // an entry limited to one app type is listed only for that app type
                if (!entry.has("appType") || Store.num(entry, "appType", 0) == appType) {
                    JsonObject o = entry.deepCopy();
                    o.remove("appType");
                    out.add(o);
                }
            }
            return wrap(0, "成功", out);
        });
        routes.get("customerService/entry", r -> {
            int entNumber = r.intParam("entNumber", 0);
            JsonObject entry = store.find("customerServiceEntries", "entNumber", entNumber);
            JsonObject chat = store.find("customerServiceChats", "entNumber", entNumber);
            if (entry == null || chat == null) {
                return wrap(1, "入口不存在", JsonNull.INSTANCE);
            }
            if (Store.num(entry, "upState", 0) != 1) {
                return wrap(2, "入口未开启", JsonNull.INSTANCE);
            }
            JsonObject out = new JsonObject();
            out.addProperty("skuId", r.intParam("skuId", 0));
            out.addProperty("entId", Store.num(entry, "entId", 0));
            out.addProperty("entNumber", entNumber);
            out.addProperty("entName", Store.str(entry, "entName"));
            out.addProperty("upState", Store.num(entry, "upState", 0));
            for (String field : new String[]{"scene", "chat", "personConfigs", "kefuLoginText"}) {
                if (chat.has(field)) {
                    out.add(field, chat.get(field).deepCopy());
                }
            }
            return wrap(0, "成功", out);
        });
        routes.get("customerService/miniProgramId", r -> {
            List<JsonObject> config = store.all("customerServiceConfig");
            if (config.isEmpty() || !config.get(0).has("miniProgramId")) {
                return wrap(1, "未配置小程序", JsonNull.INSTANCE);
            }
            return wrap(0, "成功", config.get(0).get("miniProgramId"));
        });
        routes.post("customerService/salesInfo", r -> {
            int skuId = r.intParam("skuId", 0);
            JsonObject sales = store.find("salesContacts", "skuId", skuId);
            JsonObject out = new JsonObject();
            if (sales == null) {
                // no sales person for this SKU: the default contact, without details
                out.addProperty("isDefault", 1);
                return wrap(0, "成功", out);
            }
            out.addProperty("isDefault", 0);
            for (String field : new String[]{"salesChat", "salesHeadImg", "salesName", "salesPhone", "salesQRCode"}) {
                out.addProperty(field, Store.str(sales, field));
            }
            return wrap(0, "成功", out);
        });
    }

    /**
     * The flash sale of a SKU ("flashSales": the sale runs from the server's start of the process for
     * its duration; no sale: code 1) and its recent buyers ("flashBuyers", newest first). The sale
     * answers {code, message, data}, the buyers {resInfo}.
     */
    private static final long FLASH_START = System.currentTimeMillis();

    private static void registerFlash(Routes routes, Store store) {
        routes.post("resource/getFlash", r -> {
            int skuId = r.intParam("sku", 0);
            int num = r.intParam("num", 0);
            JsonObject sale = store.find("flashSales", "skuId", skuId);
            JsonObject out = new JsonObject();
            if (sale == null) {
                out.addProperty("code", 1);
                out.addProperty("message", "暂无秒杀");
                out.add("data", JsonNull.INSTANCE);
                return Reply.json(out);
            }
            JsonObject data = new JsonObject();
            data.addProperty("flashId", Store.num(sale, "flashId", 0));
            data.addProperty("orderNum", Store.num(sale, "orderNum", 0));
            data.addProperty("startTime", FLASH_START);
            data.addProperty("endTime", FLASH_START + Store.num(sale, "durationMinutes", 60) * 60_000L);
            data.addProperty("systemDate", System.currentTimeMillis());
            JsonArray goods = new JsonArray();
            for (JsonElement g : sale.getAsJsonArray("goods")) {
                if (num > 0 && goods.size() >= num) break;
                goods.add(g.deepCopy());
            }
            data.add("bookShopFlashs", goods);
            out.addProperty("code", 0);
            out.addProperty("message", "成功");
            out.add("data", data);
            return Reply.json(out);
        });
        routes.post("bookShop/recentlyBuyStudents", r -> {
            int skuId = r.intParam("skuId", 0);
            List<JsonObject> buyers = new java.util.ArrayList<>(store.where("flashBuyers", "skuId", skuId));
            buyers.sort((a, b) -> Long.compare(Store.num(b, "buyTime", 0), Store.num(a, "buyTime", 0)));
            JsonArray list = new JsonArray();
            for (JsonObject b : buyers) {
                JsonObject o = b.deepCopy();
                o.remove("skuId");
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("resInfo", list);
            return Reply.json(out);
        });
    }

    private static Reply wrap(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        o.addProperty("timestamp", System.currentTimeMillis());
        return Reply.json(o);
    }

    /**
     * The class learning report's rank (classes/learnRank: place of the user among the students of
     * the class by the questions each answered right; 0 when the user is not in the class) and the
     * log archive upload (log/upload?name=: kept as a list "uploadedLogs" of name and size).
     */
    private static void registerReport(Routes routes, Store store) {
        routes.post("classes/learnRank", r -> {
            long classId = r.longParam("classId", 0);
            long userId = r.longParam("userId", 0);
            boolean member = false;
            java.util.Map<Long, Integer> rights = new java.util.HashMap<>();
            for (JsonObject cs : store.where("classStudents", "classId", classId)) {
                long uid = Store.num(cs, "userId", 0);
                rights.put(uid, 0);
                if (uid == userId) member = true;
            }
            if (!member) {
                return Reply.ok(0);
            }
            for (JsonObject rec : store.all("answerRecords")) {
                long uid = Store.num(rec, "userId", 0);
                if (rights.containsKey(uid) && rec.has("right") && rec.get("right").getAsBoolean()) {
                    rights.put(uid, rights.get(uid) + 1);
                }
            }
            int mine = rights.get(userId);
            int rank = 1;
            for (int n : rights.values()) {
                if (n > mine) rank++;
            }
            return Reply.ok(rank);
        });
        routes.any("log/upload", r -> {
            String name = r.param("name");
            if (name == null || name.isEmpty()) {
                return Reply.fail(1, "缺少文件名");
            }
            JsonObject log = new JsonObject();
            log.addProperty("name", name);
            log.addProperty("size", r.body() == null ? 0 : r.body().length());
            log.addProperty("time", System.currentTimeMillis());
            store.add("uploadedLogs", log);
            return Reply.ok(log);
        });
    }

    /**
     * ClassService.getSitInOnClasses (the class home's "other classes" panel): the other classes of
     * the course of the user's class (classId), split into those still running ("classIn", end date
     * not passed) and those ended ("classEnd"), and the classes this user sat in on
     * ("classAuditRecords", kept by classes/saveAuditRecord) as "auditRecord".
     */
    private static void registerOtherClasses(Routes routes, Store store) {
        routes.post("classes/getSitInOnClasses", r -> {
            JsonObject mine = store.byId("classes", r.longParam("classId", 0));
            if (mine == null) {
                return Reply.fail(1, "未找到该班级");
            }
            long now = System.currentTimeMillis();
            JsonArray in = new JsonArray();
            JsonArray end = new JsonArray();
            for (JsonObject c : store.where("classes", "courseId", Store.num(mine, "courseId", 0))) {
                if (Store.num(c, "id", 0) == Store.num(mine, "id", 0)) {
                    continue;
                }
                JsonObject o = otherClass(c);
                (Store.num(o, "completeEndTime", 0) < now ? end : in).add(o);
            }
            JsonObject out = new JsonObject();
            out.add("classIn", in);
            out.add("classEnd", end);
            out.add("auditRecord", sitIns(store, r.longParam("userId", 0)));
            return Reply.ok(out);
        });
        // ClassService.getExpiredSitInClasses (an ended class's other-classes dialog): the classes the user
        // of the class student (classStudentId) sat in on from a class of the class type asked
        // (classTypeId, as classes/saveAuditRecord keeps it) and that have ended.
        routes.post("classes/getSitInOnExpireClasses", r -> {
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (cs == null) {
                return Reply.fail(1, "未找到该班级");
            }
            JsonArray ended = new JsonArray();
            for (JsonObject a : store.where("classAuditRecords", "userId", Store.num(cs, "userId", 0))) {
                JsonObject c = store.byId("classes", Store.num(a, "classId", 0));
                if (c != null && Store.num(a, "classTypeId", 0) == r.longParam("classTypeId", 0)
                        && Store.num(otherClass(c), "completeEndTime", 0) < System.currentTimeMillis()) {
                    ended.add(otherClass(c));
                }
            }
            return Reply.ok(ended);
        });
    }

    /** The classes the user sat in on ("classAuditRecords") as other-classes rows. */
    private static JsonArray sitIns(Store store, long userId) {
        JsonArray audited = new JsonArray();
        for (JsonObject a : store.where("classAuditRecords", "userId", userId)) {
            JsonObject c = store.byId("classes", Store.num(a, "classId", 0));
            if (c != null) {
                audited.add(otherClass(c));
            }
        }
        return audited;
    }

    /** One row of the other-classes list (OtherClassBean); the class ends at the close of its end date. */
    private static JsonObject otherClass(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("classId", Store.num(c, "id", 0));
        o.addProperty("classScheduleId", Store.num(c, "id", 0));
        o.addProperty("classNo", Store.str(c, "classNo"));
        o.addProperty("classDate", Store.str(c, "startDate"));
        long endTime = 0;
        try {
            endTime = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA)
                    .parse(Store.str(c, "endDate")).getTime() + 24L * 3600 * 1000 - 1;
        } catch (Exception ignored) {
        }
        o.addProperty("completeEndTime", endTime);
        o.addProperty("username", Store.str(c, "teacher"));
        o.addProperty("teacherSmallImg", "");
        o.addProperty("downloadInterval", 0);
        return o;
    }
}
