// Stands in for the app's HTTP servers (part of the local server stand-in): the points module
// (points balance, tasks, sign-in, points mall commodities and exchanges, points record).
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * com.evdanix.integral.api.RestClassApi and the task call of RestCoreApi, over the store: the
 * user's points ("points" on the user, changes logged in "pointsLog"), the tasks ("pointsTasks",
 * done once a day or once ever, "tasksDone"), the mall ("commodities", exchanges in "exchanges").
 * Sign-in is the task with id 1. Also the sku groups, the entrances' jump configuration
 * ("pointsJumpConfigs"), the red-packet activities ("redPacketActivities") and the wallet
 * ("walletAccounts", "walletChanges"); requests whose parameters are SM2-sealed answer for the user
 * whose session is open.
 */
public class IntegralEndpoints implements Endpoints {

    /** The task that a daily sign-in completes. */
    static final long SIGN_TASK_ID = 1;

    /** Points for a new account and for sharing an exchange. */
    static final int REGISTER_POINTS = 50;
    static final int SHARE_POINTS = 8;

    /** Wrong codes a withdrawal ticket takes before it is spent. */
    static final int WITHDRAW_CODE_TRIES = 3;

    /** The points task of a share (its points are what a red-packet share gives). */
    static final long SHARE_TASK_ID = 4;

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

        // form userId, type → [UserTaskEntity], userTaskStatus 1 when done (today, or ever for "once" tasks), 2 once claimed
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

        // form userId, classCategory (the task's id): the rewards are given when a task completes;
        // the claim is kept on the task's done row (listed as status 2); answers the balance
        routes.post("integral/task/receive", r -> {
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "用户不存在");
            }
            JsonObject done = store.doneRow(userId, r.longParam("classCategory", 0));
            if (done != null) {
                done.addProperty("claimed", true);
            }
            return Reply.ok(store.points(userId));
        });

        // form userId, startTime, classCategory → [UserIntegralInfoEntity], newest first: the points
        // log, or for classCategory 2 (the "my exchanges" tab) the user's exchanges
        routes.post("integral/record/list", r -> {
            long userId = r.longParam("userId", 0);
            long since = r.longParam("startTime", 0);
            List<JsonObject> log = store.where("pointsLog", "userId", userId);
            JsonArray out = new JsonArray();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (r.intParam("classCategory", 1) == 2) {
                List<JsonObject> made = store.where("exchanges", "userId", userId);
                for (int i = made.size() - 1; i >= 0; i--) {
                    JsonObject e = made.get(i);
                    JsonObject c = store.byId("commodities", Store.num(e, "commodityId", 0));
                    long time = Store.num(e, "time", 0);
                    if (c == null || time < since) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.add("id", e.get("id"));
                    o.add("commodityId", e.get("commodityId"));
                    o.add("commodityType", c.get("type"));
                    o.add("skuId", c.get("skuId"));
                    o.add("remark", c.get("name"));
                    o.add("integralNum", e.get("cost"));
                    o.addProperty("createTime", time);
                    o.addProperty("createDate", day.format(new Date(time)));
                    o.addProperty("expireTime", time + Store.num(c, "validDays", 0) * 86_400_000L);
                    out.add(o);
                }
                return Reply.ok(out);
            }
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

        // RestClassApi.getShareContent: form appType, shareType → ShareContentEntity, the share texts
        // of that kind of share ("shareContents" by shareTypeId; 19: a points exchange)
        routes.post("appShare/getShareContent", r -> {
            JsonObject s = store.find("shareContents", "shareTypeId", r.longParam("shareType", -1));
            return s == null ? Reply.fail(-1, "没有分享内容") : Reply.ok(s);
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

        // form accountId (the user name), lastTime → [WalletChangeRecordVo] older than lastTime (0: newest),
        // newest first, 20 a page (the wallet host's base path ends in "app/")
        routes.post("app/wallet/changeRecords", r -> {
            JsonObject user = account(store, r.param("accountId", ""));
            if (user == null) {
                return Reply.fail(-1, "用户不存在");
            }
            long lastTime = r.longParam("lastTime", 0);
            List<JsonObject> changes = store.where("walletChanges", "userId", Store.num(user, "id", 0));
            changes.sort((a, b) -> Long.compare(Store.num(b, "changeTime", 0), Store.num(a, "changeTime", 0)));
            JsonArray out = new JsonArray();
            for (JsonObject c : changes) {
                if (lastTime > 0 && Store.num(c, "changeTime", 0) >= lastTime) {
                    continue;
                }
                if (out.size() >= 20) {
                    break;
                }
                JsonObject o = new JsonObject();
                for (String field : new String[] {"id", "type", "status", "money", "remark", "changeTime"}) {
                    o.add(field, c.get(field));
                }
                out.add(o);
            }
            return Reply.ok(out);
        });

        // form p (the ticket, SM2-sealed: not readable here), t → UserWalletVo of the user whose session
        // is open: the balance is the incomes less the withdrawals that did not fail
        routes.post("app/wallet/userWallet", sealed(store, (r, user) -> {
            long userId = Store.num(user, "id", 0);
            JsonObject account = store.find("walletAccounts", "userId", userId);
            double min = account == null ? 0 : account.get("minWithdrawMoney").getAsDouble();
            boolean black = account != null && Store.num(account, "black", 0) == 1;
            double money = balance(store, userId);
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("money", money);
            o.addProperty("minWithdrawMoney", min);
            o.addProperty("isBlackUser", black ? 1 : 0);
            o.addProperty("isAllowed", !black && money >= min ? 1 : 0);
            return Reply.ok(o);
        }));

        // form accountId → DrawMoneyCheckVo: 202 unknown account or balance under the minimum, 208
        // blacklisted, 205 no WeChat account bound, else code 0 with a ticket for the SMS step (kept in
        // "walletTickets" {userId, ticket, code, errors})
        routes.post("app/wallet/checkDrawMoney", r -> {
            String accountId = r.param("accountId", "");
            JsonObject user = account(store, accountId);
            JsonObject o = new JsonObject();
            o.addProperty("pwdErrorNum", 0);
            if (user == null) {
                o.addProperty("code", 202);
                return Reply.ok(o);
            }
            long userId = Store.num(user, "id", 0);
            JsonObject account = store.find("walletAccounts", "userId", userId);
            double money = balance(store, userId);
            if (account != null && Store.num(account, "black", 0) == 1) {
                o.addProperty("code", 208);
            } else if (money <= 0 || account != null && money < account.get("minWithdrawMoney").getAsDouble()) {
                o.addProperty("code", 202);
            } else if (store.where("walletWechat", "userId", userId).isEmpty()) {
                o.addProperty("code", 205);
            } else {
                String ticket = "draw-" + accountId + "-" + System.currentTimeMillis();
                JsonObject t = new JsonObject();
                t.addProperty("userId", userId);
                t.addProperty("ticket", ticket);
                t.addProperty("errors", 0);
                store.add("walletTickets", t);
                o.addProperty("code", 0);
                o.addProperty("validateTicket", ticket);
            }
            return Reply.ok(o);
        });

        // RestClassApi.sendVerCode: form userId, validateTicket → IntegralVerCodeEntity: code 0 when the
        // ticket is the user's, with a new six-digit code kept on the ticket (no message is sent; a
        // test reads it there), else 202
        routes.post("integral/wallet/sendCode", r -> {
            JsonObject t = store.find("walletTickets", "ticket", r.param("validateTicket", ""));
            JsonObject o = new JsonObject();
            if (t == null || Store.num(t, "userId", -1) != r.longParam("userId", 0)) {
                o.addProperty("code", 202);
            } else {
                t.addProperty("code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000)));
                o.addProperty("code", 0);
                o.add("validateTicket", t.get("ticket"));
            }
            return Reply.ok(o);
        });

        // form phone (the code the user typed), validateTicket → IntegralVerCodeEntity: the withdrawal
        // of the whole balance to WeChat (a withdrawal in "walletChanges", status 0 while it is paid)
        // when the code is the one sent for the ticket: code 0; 303 no code sent for the ticket, 305
        // a wrong code, 209 the third wrong one (the ticket is then spent)
        routes.post("app/wallet/sendVerifyCode", r -> {
            JsonObject t = store.find("walletTickets", "ticket", r.param("validateTicket", ""));
            JsonObject o = new JsonObject();
            if (t == null || !t.has("code")) {
                o.addProperty("code", 303);
                return Reply.ok(o);
            }
            long userId = Store.num(t, "userId", 0);
            if (!Store.str(t, "code").equals(r.param("phone", ""))) {
                int errors = (int) Store.num(t, "errors", 0) + 1;
                t.addProperty("errors", errors);
                if (errors >= WITHDRAW_CODE_TRIES) {
                    store.remove("walletTickets", Store.num(t, "id", 0));
                }
                o.addProperty("code", errors >= WITHDRAW_CODE_TRIES ? 209 : 305);
                o.addProperty("pwdErrorNum", errors);
                return Reply.ok(o);
            }
            store.remove("walletTickets", Store.num(t, "id", 0));
            JsonObject change = new JsonObject();
            change.addProperty("userId", userId);
            change.addProperty("type", -1);
            change.addProperty("status", 0);
            change.addProperty("money", balance(store, userId));
            change.addProperty("remark", "提现到微信");
            change.addProperty("changeTime", System.currentTimeMillis());
            store.add("walletChanges", change);
            o.addProperty("code", 0);
            o.addProperty("pwdErrorNum", 0);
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

        // RestClassApi.getCouponInfo: form userId, shareUserId (the me tab sends there the time it last
        // opened the exchange list) → CouponInfoEntity: coupon = the user's exchanges, red 1 when one is
        // newer than that time.
        routes.post("integral/coupon/info", r -> {
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "用户不存在");
            }
            long seen = r.longParam("shareUserId", 0);
            int coupons = 0;
            boolean fresh = false;
            for (JsonObject e : store.where("exchanges", "userId", userId)) {
                coupons += (int) Store.num(e, "num", 1);
                fresh |= Store.num(e, "time", 0) > seen;
            }
            JsonObject o = new JsonObject();
            o.addProperty("coupon", coupons);
            o.addProperty("red", fresh ? 1 : 0);
            return Reply.ok(o);
        });

        // form id → CommodityInfoEntity
        routes.post("integral/commodity/get", r -> {
            JsonObject c = store.byId("commodities", r.longParam("id", 0));
            return c == null ? Reply.fail(-1, "商品不存在") : Reply.ok(c);
        });

        // A commodity's file (its commodityUrl, integral/commodity/file/{id}.pdf): a small PDF naming it.
        routes.get("integral/commodity/file/{name}", r -> {
            String id = r.param("name").replace(".pdf", "");
            JsonObject c = id.matches("\\d+") ? store.byId("commodities", Long.parseLong(id)) : null;
            if (c == null || Store.str(c, "commodityUrl") == null) return Reply.text(404, "not found");
            return Reply.bytes("application/pdf", ("%PDF-1.4\n% " + Store.str(c, "name") + "\n%%EOF\n")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        // form classId, sku → the VIP commodity of the SKU (IntegraVipSkuEntity: id, money), or none
        routes.post("integral/commodity/vipBySku", r -> {
            long sku = r.longParam("sku", 0);
            for (JsonObject c : store.where("commodities", "type", 2)) {
                if (Store.num(c, "skuId", -1) == sku && Store.num(c, "sumNum", 0) > 0) {
                    JsonObject o = new JsonObject();
                    o.add("id", c.get("id"));
                    o.add("money", c.get("money"));
                    return Reply.ok(o);
                }
            }
            return Reply.ok(JsonNull.INSTANCE);
        });

        // form classCategory (the exam type's SKU) → IntegralKnowledgeExecuteEntity (vip, discount, eBook
        // lists of the mall: the commodities of that SKU)
        routes.post("integral/knowledge", r -> {
            JsonObject o = new JsonObject();
            JsonArray vip = new JsonArray();
            JsonArray books = new JsonArray();
            for (JsonObject c : store.where("commodities", "skuId", r.longParam("classCategory", 0))) {
                JsonObject item = new JsonObject();
                item.add("id", c.get("id"));
                item.add("name", c.get("name"));
                item.add("money", c.get("money"));
                if (Store.num(c, "type", 0) == 1) {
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

        // form type (2: the SKUs of commodity classCategory, else all), classCategory → [SkuGroupEntity]:
        // the SKUs grouped by their group name, groups in the order of their first SKU
        routes.post("integral/sku/list", r -> {
            int type = r.intParam("type", 1);
            long skuOnly = -1;
            if (type == 2) {
                JsonObject c = store.byId("commodities", r.longParam("classCategory", 0));
                if (c == null) {
                    return Reply.fail(-1, "商品不存在");
                }
                skuOnly = Store.num(c, "skuId", 0);
            }
            List<JsonObject> skus = store.all("skus");
            skus.sort((a, b) -> Long.compare(Store.num(a, "order", 0), Store.num(b, "order", 0)));
            JsonArray out = new JsonArray();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject sku : skus) {
                long skuId = Store.num(sku, "skuId", 0);
                if (skuOnly >= 0 && skuId != skuOnly) {
                    continue;
                }
                String name = Store.str(sku, "groupName");
                JsonObject g = groups.get(name);
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("id", groups.size() + 1);
                    g.addProperty("name", name);
                    g.add("duiaSkus", new JsonArray());
                    groups.put(name, g);
                    out.add(g);
                }
                JsonObject s = new JsonObject();
                s.add("parentId", g.get("id"));
                s.addProperty("name", Store.str(sku, "skuName"));
                s.addProperty("skuId", skuId);
                g.getAsJsonArray("duiaSkus").add(s);
            }
            return Reply.ok(out);
        });

        // → [IntegralJumpConfigEntity] of the points pages' entrances that are online, by activity type
        routes.post("integral/jumpConfig", r -> {
            List<JsonObject> configs = store.all("pointsJumpConfigs");
            configs.sort((a, b) -> Long.compare(Store.num(a, "activityType", 0), Store.num(b, "activityType", 0)));
            JsonArray out = new JsonArray();
            for (JsonObject c : configs) {
                if (c.has("online") && c.get("online").getAsBoolean()) {
                    JsonObject o = new JsonObject();
                    for (String field : new String[] {"activityType", "jumpType", "title", "url"}) {
                        o.add(field, c.get(field));
                    }
                    out.add(o);
                }
            }
            return Reply.ok(out);
        });

        // → the points a share of the red-packet page gives (the share task's points)
        routes.post("redPacket/integral", r -> {
            JsonObject task = store.byId("pointsTasks", SHARE_TASK_ID);
            return task == null ? Reply.fail(-1, "任务不存在") : Reply.ok(Store.num(task, "points", 0));
        });

        // form p (the ticket, SM2-sealed: not readable here), t → [RedActivityEntity] for the user whose
        // session is open: the window, the packets the user opened (kept list "redPacketRobs"
        // {userId, activityId}) and whether the user's points reach the exchange price
        routes.post("redPacket/activity", sealed(store, (r, user) -> {
            long userId = Store.num(user, "id", 0);
            long now = System.currentTimeMillis();
            SimpleDateFormat clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            JsonArray out = new JsonArray();
            for (JsonObject a : store.all("redPacketActivities")) {
                long id = Store.num(a, "id", 0);
                long start = clock.parse(Store.str(a, "startTime")).getTime();
                long end = clock.parse(Store.str(a, "endTime")).getTime();
                int robbed = 0;
                for (JsonObject rob : store.where("redPacketRobs", "userId", userId)) {
                    if (Store.num(rob, "activityId", -1) == id) {
                        robbed++;
                    }
                }
                int packets = packets(store, userId, a);
                int price = (int) Store.num(a, "useIntegralNum", 0);
                JsonObject o = new JsonObject();
                o.addProperty("redPackageExecuteId", id);
                o.add("commodityId", a.get("commodityId"));
                o.add("conversionNum", a.get("conversionNum"));
                o.add("covers", a.get("covers"));
                o.add("rule", a.get("rule"));
                o.add("timeType", a.get("timeType"));
                o.add("weekDay", a.get("weekDay"));
                o.addProperty("packetNum", packets);
                o.addProperty("useIntegralNum", price);
                o.addProperty("executeStartTime", start);
                o.addProperty("executeEndTime", end);
                o.addProperty("activityStatus", now < start ? 0 : now <= end ? 1 : 2);
                o.addProperty("robedPacketNum", robbed);
                o.addProperty("isRob", now <= end && robbed < packets ? 1 : 0);
                // 0: the user's points reach the price (exchange open), 1: they do not
                o.addProperty("conversionStatus", store.points(userId) >= price ? 0 : 1);
                out.add(o);
            }
            return Reply.ok(out);
        }));

        // form p (ticket, redPackageExecuteId, appType, platform: SM2-sealed), t → RobEntity for the
        // session user and the activity the page shows (the first not ended with packets left, as
        // RedPackagePresenter picks it): status 3 not started, 4 ended, 2 none left, else 1 with the
        // amount, kept in "redPacketRobs" and paid into the user's wallet ("walletChanges").
        routes.post("redPacket/rob", sealed(store, (r, user) -> {
            long userId = Store.num(user, "id", 0);
            long now = System.currentTimeMillis();
            JsonObject shown = shownActivity(store, userId, now);
            JsonObject o = new JsonObject();
            if (shown == null) {
                o.addProperty("robRedPackageStatus", 4);
                return Reply.ok(o);
            }
            long id = Store.num(shown, "id", 0);
            o.addProperty("redPackageExecuteId", id);
            if (now < time(shown, "startTime")) {
                o.addProperty("robRedPackageStatus", 3);
            } else if (robs(store, userId, id) >= packets(store, userId, shown)) {
                o.addProperty("robRedPackageStatus", 2);
            } else {
                double money = (10 + RANDOM.nextInt(191)) / 100.0;
                JsonObject rob = new JsonObject();
                rob.addProperty("userId", userId);
                rob.addProperty("activityId", id);
                rob.addProperty("money", money);
                rob.addProperty("time", now);
                store.add("redPacketRobs", rob);
                JsonObject change = new JsonObject();
                change.addProperty("userId", userId);
                change.addProperty("type", 1);
                change.addProperty("status", 1);
                change.addProperty("money", money);
                change.addProperty("remark", "红包奖励");
                change.addProperty("changeTime", now);
                store.add("walletChanges", change);
                o.addProperty("robRedPackageStatus", 1);
                o.addProperty("money", money);
            }
            return Reply.ok(o);
        }));

        // form p (ticket, redPackageExecuteId: SM2-sealed), t → RobRobRecordEntity: who opened packets
        // of the activity the session user's page shows, latest first.
        routes.post("redPacket/robRecord", sealed(store, (r, user) -> {
            JsonObject shown = shownActivity(store, Store.num(user, "id", 0), System.currentTimeMillis());
            JsonObject o = new JsonObject();
            JsonArray records = new JsonArray();
            if (shown != null) {
                long id = Store.num(shown, "id", 0);
                o.addProperty("redPackageExecuteId", id);
                List<JsonObject> robs = store.where("redPacketRobs", "activityId", id);
                for (int i = robs.size() - 1; i >= 0; i--) {
                    JsonObject who = store.byId("users", Store.num(robs.get(i), "userId", 0));
                    JsonObject rec = new JsonObject();
                    rec.addProperty("userNickname", who == null ? "" : Store.str(who, "username"));
                    rec.addProperty("userAvatar", who == null ? "" : Store.str(who, "picUrl"));
                    rec.add("money", robs.get(i).get("money"));
                    records.add(rec);
                }
            }
            o.add("robRecords", records);
            return Reply.ok(o);
        }));

        // form p (ticket, redPackageExecuteId, commodityId: SM2-sealed), t → ConversionEntity: the
        // session user buys an entry ticket of the shown activity with points (one more packet to
        // open): 1 done, 0 the activity's conversionNum already used, 3 points short, 4 no activity.
        routes.post("redPacket/conversion", sealed(store, (r, user) -> {
            long userId = Store.num(user, "id", 0);
            JsonObject shown = shownActivity(store, userId, System.currentTimeMillis());
            JsonObject o = new JsonObject();
            if (shown == null) {
                o.addProperty("conversionStatus", 4);
                return Reply.ok(o);
            }
            long id = Store.num(shown, "id", 0);
            o.addProperty("redPackageExecuteId", id);
            int price = (int) Store.num(shown, "useIntegralNum", 0);
            if (conversions(store, userId, id) >= Store.num(shown, "conversionNum", 0)) {
                o.addProperty("conversionStatus", 0);
            } else if (store.points(userId) < price) {
                o.addProperty("conversionStatus", 3);
            } else {
                store.addPoints(userId, -price, "redPacket:" + id);
                JsonObject c = new JsonObject();
                c.addProperty("userId", userId);
                c.addProperty("activityId", id);
                c.addProperty("time", System.currentTimeMillis());
                store.add("redPacketConversions", c);
                o.addProperty("conversionStatus", 1);
            }
            return Reply.ok(o);
        }));

        // → [IntegralBuyExecuteEntity]: the "limitBuys" (commodity on sale for points from a day and
        // time for some minutes) that end today or later, by start; activityState 1 to come, 2 on,
        // 3 ended
        routes.post("integral/limitBuy/list", r -> {
            long now = System.currentTimeMillis();
            JsonArray out = new JsonArray();
            for (JsonObject b : limitBuys(store)) {
                if (Store.num(b, "end", 0) < dayStart(now, 0)) {
                    continue;
                }
                JsonObject c = store.byId("commodities", Store.num(b, "commodityId", 0));
                JsonObject o = new JsonObject();
                o.add("activityId", b.get("id"));
                o.addProperty("commodityName", Store.str(c, "name"));
                o.addProperty("picUrl", Store.str(c, "picUrl"));
                o.add("executeTime", b.get("start"));
                o.addProperty("activityState", limitBuyState(b, now));
                out.add(o);
            }
            return Reply.ok(out);
        });

        // → IntegralExecuteByNowEntity: the limit buy on now (activityState 2), else the next one of
        // today (1), as activityType "1"; null when none is left today
        routes.post("integral/activity/now", r -> {
            long now = System.currentTimeMillis();
            JsonObject shown = null;
            for (JsonObject b : limitBuys(store)) {
                int state = limitBuyState(b, now);
                if (state == 2 || state == 1 && shown == null && Store.num(b, "start", 0) < dayStart(now, 1)) {
                    shown = b;
                }
                if (state == 2) {
                    break;
                }
            }
            if (shown == null) {
                return Reply.ok(JsonNull.INSTANCE);
            }
            JsonObject c = store.byId("commodities", Store.num(shown, "commodityId", 0));
            JsonObject o = new JsonObject();
            o.add("activityId", shown.get("id"));
            o.addProperty("activityPicUrl", Store.str(c, "picUrl"));
            o.addProperty("activityType", "1");
            o.add("executeTime", shown.get("start"));
            o.addProperty("activityState", limitBuyState(shown, now));
            return Reply.ok(o);
        });

        // form productId → [SingleSkuInfoEntity]: the SKUs of the product menu ("skuFunctions": the
        // functions each SKU has opened, "bb" the goods) with their names
        routes.post("sku/getSkuByProduct", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : store.where("skuFunctions", "productId", r.longParam("productId", 0))) {
                JsonObject sku = store.find("skus", "skuId", Store.num(f, "sku", 0));
                JsonObject o = new JsonObject();
                o.add("sku", f.get("sku"));
                o.addProperty("name", Store.str(sku, "skuName"));
                o.add("function", f.get("function"));
                out.add(o);
            }
            return Reply.ok(out);
        });
    }

    /** Midnight of the day {@code days} after the day of {@code time}. */
    static long dayStart(long time, int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /** The "limitBuys" with their start and end times (from dayOffset, startTime "HH:mm", minutes), by start. */
    static List<JsonObject> limitBuys(Store store) {
        List<JsonObject> out = new java.util.ArrayList<>();
        long today = dayStart(System.currentTimeMillis(), 0);
        for (JsonObject b : store.all("limitBuys")) {
            String[] hm = Store.str(b, "startTime").split(":");
            long start = dayStart(today, (int) Store.num(b, "dayOffset", 0))
                    + (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60_000L;
            JsonObject o = b.deepCopy();
            o.addProperty("start", start);
            o.addProperty("end", start + Store.num(b, "minutes", 0) * 60_000L);
            out.add(o);
        }
        out.sort(java.util.Comparator.comparingLong(o -> Store.num(o, "start", 0)));
        return out;
    }

    /** 1 to come, 2 on, 3 ended. */
    static int limitBuyState(JsonObject b, long now) {
        return now < Store.num(b, "start", 0) ? 1 : now < Store.num(b, "end", 0) ? 2 : 3;
    }

    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    /** The activity the red-packet page shows the user: the first not ended with packets left. */
    static JsonObject shownActivity(Store store, long userId, long now) {
        for (JsonObject a : store.all("redPacketActivities")) {
            if (now <= time(a, "endTime") && robs(store, userId, Store.num(a, "id", 0)) < packets(store, userId, a)) {
                return a;
            }
        }
        return null;
    }

    static long time(JsonObject a, String field) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(Store.str(a, field)).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Packets the user may open in the activity: its own number and one more per entry ticket bought. */
    static int packets(Store store, long userId, JsonObject a) {
        return (int) Store.num(a, "packetNum", 0) + conversions(store, userId, Store.num(a, "id", 0));
    }

    static int robs(Store store, long userId, long activityId) {
        int n = 0;
        for (JsonObject rob : store.where("redPacketRobs", "userId", userId)) {
            n += Store.num(rob, "activityId", -1) == activityId ? 1 : 0;
        }
        return n;
    }

    static int conversions(Store store, long userId, long activityId) {
        int n = 0;
        for (JsonObject c : store.where("redPacketConversions", "userId", userId)) {
            n += Store.num(c, "activityId", -1) == activityId ? 1 : 0;
        }
        return n;
    }

    /** Answers of the same handler for the user whose session is open. */
    private interface ForUser {
        Reply handle(Request r, JsonObject user) throws Exception;
    }

    /**
     * A route whose parameters are SM2-sealed (p, t): refused when they are missing or no session
     * is open, else answered by the handler for the session user.
     */
    private static Routes.Handler sealed(Store store, ForUser handler) {
        return r -> {
            if (r.param("p", "").isEmpty() || r.longParam("t", 0) <= 0) {
                return Reply.fail(-1, "参数错误");
            }
            JsonObject user = sessionUser(store);
            return user == null ? Reply.fail(-1, "请先登录") : handler.handle(r, user);
        };
    }

    /** The user whose login session is open (the last one logged in when several are), or null. */
    static JsonObject sessionUser(Store store) {
        JsonObject found = null;
        for (JsonObject u : store.all("users")) {
            if (u.has("loginToken")) {
                found = u;
            }
        }
        return found;
    }

    /** The user an account id names (user name, mobile or id), or null. */
    static JsonObject account(Store store, String accountId) {
        JsonObject u = store.find("users", "username", accountId);
        if (u == null) {
            u = store.find("users", "mobile", accountId);
        }
        return u != null ? u : store.find("users", "id", accountId);
    }

    /** The wallet balance: incomes (type 1) less withdrawals (type -1) that did not fail (status -1). */
    static double balance(Store store, long userId) {
        double money = 0;
        for (JsonObject c : store.where("walletChanges", "userId", userId)) {
            long type = Store.num(c, "type", 0);
            double amount = c.get("money").getAsDouble();
            if (type == 1) {
                money += amount;
            } else if (type == -1 && Store.num(c, "status", 0) != -1) {
                money -= amount;
            }
        }
        return Math.round(money * 100) / 100.0;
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
        JsonObject done = store.doneRow(userId, id);
        o.addProperty("userTaskStatus", done == null ? 0 : done.has("claimed") ? 2 : 1);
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
