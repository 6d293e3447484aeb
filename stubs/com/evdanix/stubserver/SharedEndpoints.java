// Stands in for the app's HTTP servers (part of the local server stand-in): the shared endpoints
// (login and the first screens: exam types, subjects, question bank home; points tasks).
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Login (login.net.LoginService users/login, users/loginOut), the exam types and their subjects
 * (qbank subject/list), the question bank home (subject/userinfo) and the points
 * tasks (RestCoreApi completeTasks, points).
 */
public class SharedEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // LoginService.loginByAccount: form loginAccount, encryption, passWord, appType, token, type.
        // The password is checked in plain text (encryption 0); an RSA-sealed one (encryption 1)
        // cannot be read here (the server stand-in has no private key), so it is refused.
        routes.post("users/login", r -> {
            if (r.intParam("encryption", 0) != 0) {
                return Reply.fail(-1, "无法校验加密的密码");
            }
            JsonObject user = store.login(r.param("loginAccount"), r.param("passWord"));
            if (user == null) {
                return Reply.fail(-1, "账号或密码错误");
            }
            return Reply.ok(store.publicUser(user));
        });

        // LoginService.logoutUser: form userId, loginToken, appType.
        routes.post("users/loginOut", r -> {
            JsonObject user = store.userByToken(r.param("loginToken"));
            if (user == null || Store.num(user, "id", -1) != r.longParam("userId", -2)) {
                return Reply.fail(-1, "登录已失效");
            }
            store.logout(r.longParam("userId", 0));
            return Reply.ok("");
        });

        // The exam types (the first screen's list, BigMainBean shape: sku, skuName, covers, state and
        // subjectRelation of SubjectVo), in their order. For MockApi.getBigMainList / the SKU list.
        routes.any("mainApp/getBigMainList", r -> Reply.ok(skuList(store)));

        // QbankApiService.getHomeSubjects: JSON {skuId} → [{id, subName}].
        routes.post("subject/list", r -> {
            long skuId = r.longParam("skuId", r.longParam("sku", 0));
            if (store.byId("skus", skuId) == null) {
                return Reply.fail(-1, "考试类型不存在");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : store.where("subjects", "skuId", skuId)) {
                JsonObject o = new JsonObject();
                o.add("id", s.get("id"));
                o.add("subName", s.get("subName"));
                out.add(o);
            }
            return Reply.ok(out);
        });

        // QbankApiService.getUserInfo (question bank home header, the "me" tab's counts): totals of
        // the user in the subject subId: questions done, accuracy, wrong and collected questions and
        // attempts of its papers.
        routes.post("subject/userinfo", r -> {
            long subjectId = r.longParam("subId", r.longParam("subjectId", 0));
            long userId = r.longParam("userId", 0);
            int done = 0, right = 0;
            for (JsonObject q : store.where("questions", "subjectId", subjectId)) {
                Boolean last = lastAnswer(store, userId, q.get("id").getAsLong());
                if (last != null) {
                    done++;
                    if (last) right++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("doTitleCount", done);
            o.addProperty("rightCount", right);
            o.addProperty("accuracy", done == 0 ? 0 : Math.round(right * 100.0 / done));
            o.addProperty("wrongCount", store.where("wrongQuestions", "userId", userId).size());
            o.addProperty("errorTotalNum", ofSubject(store, "questions", store.where("wrongQuestions", "userId", userId), "questionId", subjectId));
            o.addProperty("collectTotalNum", ofSubject(store, "questions", store.where("qbankCollects", "userId", userId), "questionId", subjectId));
            o.addProperty("recordCount", ofSubject(store, "qbankPapers", store.where("qbankUserPapers", "userId", userId), "paperId", subjectId));
            return Reply.ok(o);
        });

        // RestCoreApi.completeTasks: form userId, taskId → the points awarded (0 when already done).
        routes.post("integral/completeTasks", r -> {
            int award = store.completeTask(r.longParam("userId", 0), r.longParam("taskId", 0));
            if (award < 0) {
                return Reply.fail(-1, "任务不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("integral", award);
            o.addProperty("total", store.points(r.longParam("userId", 0)));
            return Reply.ok(o);
        });

        // The user's points balance.
        routes.any("integral/userIntegral", r -> {
            long userId = r.longParam("userId", 0);
            if (store.byId("users", userId) == null) {
                return Reply.fail(-1, "用户不存在");
            }
            return Reply.ok(store.points(userId));
        });

        // Server time in milliseconds.
        // the server clock: online config's time sync and the core module's ServerTime read resInfo.timestamp
        for (String path : new String[] {"mainApp/getTimestamp", "system/time"}) {
            routes.any(path, r -> {
                JsonObject clock = new JsonObject();
                clock.addProperty("timestamp", System.currentTimeMillis());
                return Reply.ok(clock);
            });
        }
    }

    /** The SKUs in BigMainBean shape, each with its subjects as SubjectVo, sorted by "order". */
    public static JsonArray skuList(Store store) {
        List<JsonObject> skus = new ArrayList<>(store.all("skus"));
        skus.sort((a, b) -> Long.compare(Store.num(a, "order", 0), Store.num(b, "order", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject sku : skus) {
            JsonObject o = sku.deepCopy();
            long skuId = Store.num(sku, "skuId", Store.num(sku, "id", 0));
            o.addProperty("skuOrder", Store.num(sku, "order", 0));
            JsonArray subjects = new JsonArray();
            for (JsonObject sub : store.where("subjects", "skuId", skuId)) {
                JsonObject vo = new JsonObject();
                vo.addProperty("subjectId", Store.str(sub, "id"));
                vo.addProperty("tikuSubjectId", Store.str(sub, "id"));
                vo.add("subjectTypeName", sub.get("subName"));
                vo.addProperty("orderNo", Store.num(sub, "order", 0));
                subjects.add(vo);
            }
            o.add("subjectRelation", subjects);
            out.add(o);
        }
        return out;
    }

    /** How many of the items name (in field) an item of the list that belongs to the subject. */
    private static int ofSubject(Store store, String list, List<JsonObject> items, String field, long subjectId) {
        int n = 0;
        for (JsonObject item : items) {
            JsonObject of = store.byId(list, Store.num(item, field, 0));
            if (of != null && Store.num(of, "subjectId", 0) == subjectId) n++;
        }
        return n;
    }

    /** true/false for the user's last answer to the question, null when never answered. */
    static Boolean lastAnswer(Store store, long userId, long questionId) {
        Boolean last = null;
        for (JsonObject rec : store.where("answerRecords", "questionId", questionId)) {
            if (Store.num(rec, "userId", -1) == userId) last = rec.get("right").getAsBoolean();
        }
        return last;
    }
}
