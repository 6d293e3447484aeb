// Stands in for the app's HTTP servers (part of the local server stand-in): the points module
// (points balance, tasks, sign-in, points mall commodities and exchanges, points record).
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * com.evdanix.integral.api.RestClassApi and the task call of RestCoreApi, over the store: the
 * user's points ("points" on the user, changes logged in "pointsLog"), the tasks ("pointsTasks",
 * done once a day or once ever, "tasksDone"), the mall ("commodities", exchanges in "exchanges").
 * Sign-in is the task with id 1.
 */
public class IntegralEndpoints implements Endpoints {

    /** The task that a daily sign-in completes. */
    static final long SIGN_TASK_ID = 1;

    /** Points for a new account and for sharing an exchange. */
    static final int REGISTER_POINTS = 50;
    static final int SHARE_POINTS = 8;

    @Override
    public void register(Routes routes, Store store) {
        // form userId → UserIntegralEntity
        routes.post("integral/getUserIntegral", r -> {
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "用户不存在");
            }
            JsonObject o = new JsonObject();
            int signDays = 0;
            for (JsonObject d : store.where("tasksDone", "userId", userId)) {
                if (Store.num(d, "taskId", -1) == SIGN_TASK_ID) {
                    signDays++;
                }
            }
            o.addProperty("userIntegralSum", store.points(userId));
            o.addProperty("userIntegralTodaySum", todayPoints(store, userId));
            o.addProperty("userSignSum", signDays);
            o.addProperty("userSignCount", signDays);
            o.addProperty("userSignStatus", store.taskDone(userId, SIGN_TASK_ID) ? 1 : 0);
            return Reply.ok(o);
        });

        // form userId → UserSignShareEntity
        routes.post("integral/getUserSignShare", r -> {
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "用户不存在");
            }
            JsonObject task = store.byId("pointsTasks", SIGN_TASK_ID);
            int signDays = 0;
            int signPoints = 0;
            for (JsonObject d : store.where("tasksDone", "userId", userId)) {
                if (Store.num(d, "taskId", -1) == SIGN_TASK_ID) {
                    signDays++;
                    signPoints += (int) Store.num(task, "points", 0);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("nowDate", System.currentTimeMillis());
            o.addProperty("signExplain", "每日签到可得" + Store.num(task, "points", 0) + "积分");
            o.addProperty("signImgUrl", "");
            o.addProperty("userActionForce", store.points(userId));
            o.addProperty("userSignIntegralSum", signPoints);
            o.addProperty("userSignSum", signDays);
            return Reply.ok(o);
        });

        // form userId, type → [UserTaskEntity], userTaskStatus 1 when done (today, or ever for "once" tasks)
        routes.post("integral/task/list", r -> {
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "用户不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonObject t : store.all("pointsTasks")) {
                out.add(task(store, userId, t));
            }
            return Reply.ok(out);
        });

        // form userId, taskId (RestClassApi.completeTask and RestCoreApi.completeTasks) → CompleteTaskEntity
        routes.post("integral/task/complete", r -> {
            long userId = r.longParam("userId", 0);
            long taskId = r.longParam("taskId", 0);
            JsonObject t = store.byId("pointsTasks", taskId);
            int award = store.completeTask(userId, taskId);
            if (award < 0 || t == null) {
                return Reply.fail(-1, "任务不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", taskId);
            o.addProperty("taskName", Store.str(t, "name"));
            o.addProperty("integralNum", award);
            // a toast only when this call gave points
            o.addProperty("toastStatus", award > 0 ? 0 : 1);
            o.addProperty("userTaskStatus", 1);
            return Reply.ok(o);
        });

        // form userId, classCategory: the rewards are given when a task completes; answers the balance
        routes.post("integral/task/receive", r -> {
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "用户不存在");
            }
            return Reply.ok(store.points(userId));
        });

        // form userId, startTime, classCategory → [UserIntegralInfoEntity], newest first
        routes.post("integral/record/list", r -> {
            long userId = r.longParam("userId", 0);
            long since = r.longParam("startTime", 0);
            List<JsonObject> log = store.where("pointsLog", "userId", userId);
            JsonArray out = new JsonArray();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            for (int i = log.size() - 1; i >= 0; i--) {
                JsonObject l = log.get(i);
                long time = Store.num(l, "time", 0);
                if (time < since) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("integralNum", Store.num(l, "delta", 0));
                o.addProperty("remark", describe(store, Store.str(l, "reason")));
                o.addProperty("createTime", time);
                o.addProperty("createDate", day.format(new Date(time)));
                out.add(o);
            }
            return Reply.ok(out);
        });

        routes.any("integral/register/points", r -> Reply.ok(String.valueOf(REGISTER_POINTS)));
        routes.any("integral/share/points", r -> Reply.ok(SHARE_POINTS));

        // ---- wallet: the WeChat account that receives withdrawals (list "walletWechat") ----

        // form userId, nickName, openId, unionId → WeChatBindResult {code 0, meg}
        routes.post("wallet/wechat/bind", r -> {
            long userId = r.longParam("userId", 0);
            String openId = r.param("openId", "");
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "用户不存在");
            }
            JsonObject other = store.find("walletWechat", "openId", openId);
            if (other != null && Store.num(other, "userId", 0) != userId) {
                return Reply.fail(-2, "该微信已绑定其他账号");
            }
            for (JsonObject old : store.where("walletWechat", "userId", userId)) {
                store.remove("walletWechat", Store.num(old, "id", 0));
            }
            JsonObject bind = new JsonObject();
            bind.addProperty("userId", userId);
            bind.addProperty("nickName", r.param("nickName", ""));
            bind.addProperty("openId", openId);
            bind.addProperty("unionId", r.param("unionId", ""));
            store.add("walletWechat", bind);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("meg", "绑定成功");
            return Reply.ok(o);
        });

        // form openId, unionId → CheckBindWxEntity: state 0 when free, else 1 with the owner's phone and nick name
        routes.post("wallet/wechat/checkBind", r -> {
            JsonObject bind = store.find("walletWechat", "openId", r.param("openId", ""));
            JsonObject o = new JsonObject();
            if (bind == null) {
                o.addProperty("state", 0);
            } else {
                JsonObject owner = store.byId("users", Store.num(bind, "userId", 0));
                o.addProperty("state", 1);
                o.addProperty("phone", owner == null ? "" : Store.str(owner, "mobile"));
                o.addProperty("nickName", owner == null ? "" : Store.str(owner, "nickName"));
            }
            return Reply.ok(o);
        });

        // form userId → "" (the bind is removed)
        routes.post("wallet/wechat/unbind", r -> {
            long userId = r.longParam("userId", 0);
            for (JsonObject old : store.where("walletWechat", "userId", userId)) {
                store.remove("walletWechat", Store.num(old, "id", 0));
            }
            return Reply.ok("");
        });

        // form userId → CashWxBindVo {bind 0/1, nickName}
        routes.post("wallet/wechat/get", r -> {
            List<JsonObject> binds = store.where("walletWechat", "userId", r.longParam("userId", 0));
            JsonObject o = new JsonObject();
            o.addProperty("bind", binds.isEmpty() ? 0 : 1);
            if (!binds.isEmpty()) {
                o.addProperty("nickName", Store.str(binds.get(0), "nickName"));
            }
            return Reply.ok(o);
        });

        // ---- wallet: changes and withdrawal (list "walletChanges" {accountId, type, status, money, remark, changeTime}) ----

        // form accountId, lastTime → [WalletChangeRecordVo] older than lastTime (0: newest), newest first, 20 a page
        routes.post("wallet/changeRecords", r -> {
            String accountId = r.param("accountId", "");
            long lastTime = r.longParam("lastTime", 0);
            List<JsonObject> changes = store.where("walletChanges", "accountId", accountId);
            changes.sort((a, b) -> Long.compare(Store.num(b, "changeTime", 0), Store.num(a, "changeTime", 0)));
            JsonArray out = new JsonArray();
            for (JsonObject c : changes) {
                if (lastTime > 0 && Store.num(c, "changeTime", 0) >= lastTime) {
                    continue;
                }
                if (out.size() >= 20) {
                    break;
                }
                out.add(c);
            }
            return Reply.ok(out);
        });

        // form accountId → DrawMoneyCheckVo: code 0 with a ticket for the SMS step when the account is known
        routes.post("wallet/checkDrawMoney", r -> {
            String accountId = r.param("accountId", "");
            JsonObject o = new JsonObject();
            if (store.find("users", "username", accountId) == null && store.find("users", "mobile", accountId) == null) {
                o.addProperty("code", 202);
            } else {
                o.addProperty("code", 0);
                o.addProperty("validateTicket", "draw-" + accountId + "-" + System.currentTimeMillis());
            }
            o.addProperty("pwdErrorNum", 0);
            return Reply.ok(o);
        });

        // form phone, validateTicket → IntegralVerCodeEntity: code 0 when a ticket of the check step is given
        routes.post("wallet/sendVerifyCode", r -> {
            String ticket = r.param("validateTicket", "");
            JsonObject o = new JsonObject();
            o.addProperty("code", ticket.startsWith("draw-") ? 0 : 208);
            o.addProperty("pwdErrorNum", 0);
            o.addProperty("validateTicket", ticket);
            return Reply.ok(o);
        });

        // form userId, commodityId, price, num, type: spends the commodity's price (from the store,
        // not from the request) times max(num, 1) and records the exchange → IntegraCommdityEntity
        routes.post("integral/commodity/exchange", r -> {
            long userId = r.longParam("userId", 0);
            long commodityId = r.longParam("commodityId", 0);
            JsonObject c = store.byId("commodities", commodityId);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "用户不存在");
            }
            if (c == null) {
                return Reply.fail(-1, "商品不存在");
            }
            int num = Math.max(1, r.intParam("num", 1));
            int stock = (int) Store.num(c, "sumNum", 0);
            if (stock < num) {
                return Reply.fail(-2, "商品已兑完");
            }
            int cost = (int) Store.num(c, "money", 0) * num;
            if (store.points(userId) < cost) {
                return Reply.fail(-3, "积分不足");
            }
            store.addPoints(userId, -cost, "exchange:" + commodityId);
            c.addProperty("sumNum", stock - num);
            JsonObject e = new JsonObject();
            e.addProperty("userId", userId);
            e.addProperty("commodityId", commodityId);
            e.addProperty("num", num);
            e.addProperty("cost", cost);
            e.addProperty("time", System.currentTimeMillis());
            store.add("exchanges", e);
            JsonObject o = new JsonObject();
            o.add("changeId", e.get("id"));
            o.addProperty("commodityId", commodityId);
            return Reply.ok(o);
        });

        // form id → CommodityInfoEntity
        routes.post("integral/commodity/get", r -> {
            JsonObject c = store.byId("commodities", r.longParam("id", 0));
            return c == null ? Reply.fail(-1, "商品不存在") : Reply.ok(c);
        });

        // form classId, sku → the VIP commodity of the SKU (IntegraVipSkuEntity: id, money), or none
        routes.post("integral/commodity/vipBySku", r -> {
            long sku = r.longParam("sku", 0);
            for (JsonObject c : store.where("commodities", "type", 1)) {
                if (Store.num(c, "skuId", -1) == sku && Store.num(c, "sumNum", 0) > 0) {
                    JsonObject o = new JsonObject();
                    o.add("id", c.get("id"));
                    o.add("money", c.get("money"));
                    return Reply.ok(o);
                }
            }
            return Reply.ok(JsonNull.INSTANCE);
        });

        // form classCategory → IntegralKnowledgeExecuteEntity (vip, discount, eBook lists of the mall)
        routes.post("integral/knowledge", r -> {
            JsonObject o = new JsonObject();
            JsonArray vip = new JsonArray();
            JsonArray books = new JsonArray();
            for (JsonObject c : store.all("commodities")) {
                JsonObject item = new JsonObject();
                item.add("id", c.get("id"));
                item.add("name", c.get("name"));
                item.add("money", c.get("money"));
                if (Store.num(c, "type", 0) == 2) {
                    item.add("eBookPicUrl", c.get("picUrl"));
                    books.add(item);
                } else {
                    vip.add(item);
                }
            }
            o.add("vip", vip);
            o.add("discount", new JsonArray());
            o.add("eBook", books);
            return Reply.ok(o);
        });

        routes.post("integral/limitBuy/list", r -> Reply.ok(new JsonArray()));
        routes.post("integral/activity/now", r -> Reply.ok(JsonNull.INSTANCE));
    }

    static JsonObject task(Store store, long userId, JsonObject t) {
        JsonObject o = new JsonObject();
        long id = Store.num(t, "id", 0);
        o.addProperty("id", id);
        o.addProperty("taskName", Store.str(t, "name"));
        o.addProperty("integralNum", Store.num(t, "points", 0));
        o.addProperty("remark", "完成可得" + Store.num(t, "points", 0) + "积分");
        o.addProperty("taskType", (t.has("once") && t.get("once").getAsBoolean()) ? 1 : 2);
        o.addProperty("enabledShow", 1);
        o.addProperty("userTaskStatus", store.taskDone(userId, id) ? 1 : 0);
        return o;
    }

    static int todayPoints(Store store, long userId) {
        long today = System.currentTimeMillis() / 86_400_000L;
        int sum = 0;
        for (JsonObject l : store.where("pointsLog", "userId", userId)) {
            long delta = Store.num(l, "delta", 0);
            if (delta > 0 && Store.num(l, "time", 0) / 86_400_000L == today) {
                sum += delta;
            }
        }
        return sum;
    }

    static String describe(Store store, String reason) {
        if (reason == null) {
            return "";
        }
        if (reason.startsWith("task:")) {
            JsonObject t = store.byId("pointsTasks", Long.parseLong(reason.substring(5)));
            return t == null ? "完成任务" : Store.str(t, "name");
        }
        if (reason.startsWith("exchange:")) {
            JsonObject c = store.byId("commodities", Long.parseLong(reason.substring(9)));
            return c == null ? "兑换商品" : "兑换" + Store.str(c, "name");
        }
        return reason;
    }
}
