// Stands in for the live-class SDK's red-packet service (part of the local server stand-in): the
// requests of com.gensee.service.RedEnvelopes (create, grab, balance of the room, the red packets
// of a room, who grabbed one, what a user grabbed).
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The service answers {"rc": code, "response": ...}; rc 0 is success. Paths are those under the
 * room's red-packet address ("hongbao/..."). Data: "genseeConfBalances" (money of a room, by
 * siteid and confid), "genseeHongbaos" (red packets: id, siteid, confid, userid, username, sum,
 * count, type 1 = random amounts, timelimit, touserid, comment, ctime, countleft, balance, state)
 * and "genseeHongbaoGrabs" (who grabbed what; filled by the grab request).
 */
public class LivingRedEnvelopeEndpoints implements Endpoints {
    static final int RC_OK = 0;
    static final int RC_NOT_FOUND = 1;
    static final int RC_ALREADY_GRABBED = 2;
    static final int RC_EMPTY = 3;
    static final int RC_NOT_FOR_YOU = 4;
    static final int RC_NO_BALANCE = 5;

    @Override
    public void register(Routes routes, Store store) {
        // createHongbao: the room's balance pays the sum; count parts, to one user when touserid
        // is given. The id is the one the client made.
        routes.any("hongbao/createHongbao", r -> {
            long siteId = r.longParam("siteid", 0);
            String confId = r.param("confid", "");
            int sum = r.intParam("sum", 0);
            int count = r.intParam("count", 0);
            String id = r.param("id", "");
            if (id.isEmpty() || sum <= 0 || count <= 0 || sum < count) {
                return rc(-1, null);
            }
            synchronized (store) {
                JsonObject balance = confBalance(store, siteId, confId);
                if (balance == null || Store.num(balance, "balance", 0) < sum) {
                    return rc(RC_NO_BALANCE, null);
                }
                balance.addProperty("balance", Store.num(balance, "balance", 0) - sum);
                JsonObject hb = new JsonObject();
                hb.addProperty("id", id);
                hb.addProperty("siteid", siteId);
                hb.addProperty("confid", confId);
                hb.addProperty("userid", r.longParam("userid", 0));
                hb.addProperty("username", r.param("username", ""));
                hb.addProperty("sum", sum);
                hb.addProperty("count", count);
                hb.addProperty("type", r.intParam("type", 0));
                hb.addProperty("timelimit", r.intParam("timelimit", 0));
                hb.addProperty("touserid", r.longParam("touserid", 0));
                hb.addProperty("tousername", r.param("tousername", ""));
                hb.addProperty("comment", r.param("comment", ""));
                hb.addProperty("ctime", System.currentTimeMillis() / 1000);
                hb.addProperty("countleft", count);
                hb.addProperty("balance", sum);
                hb.addProperty("state", 0);
                store.list("genseeHongbaos").add(hb);
                JsonObject res = new JsonObject();
                res.addProperty("id", id);
                return rc(RC_OK, res);
            }
        });

        // grabHongbao: one grab a user; even parts, or for random red packets up to twice the
        // even part of what is left (the last part takes the rest).
        routes.any("hongbao/grabHongbao", r -> {
            String hongbaoId = r.param("hongbaoid", "");
            long userId = r.longParam("userid", 0);
            synchronized (store) {
                JsonObject hb = store.find("genseeHongbaos", "id", hongbaoId);
                if (hb == null) {
                    return rc(RC_NOT_FOUND, null);
                }
                for (JsonObject g : store.where("genseeHongbaoGrabs", "hongbaoid", hongbaoId)) {
                    if (Store.num(g, "userid", -1) == userId) {
                        return rc(RC_ALREADY_GRABBED, null);
                    }
                }
                long toUser = Store.num(hb, "touserid", 0);
                if (toUser != 0 && toUser != userId) {
                    return rc(RC_NOT_FOR_YOU, null);
                }
                int left = (int) Store.num(hb, "countleft", 0);
                int money = (int) Store.num(hb, "balance", 0);
                if (left <= 0 || money <= 0) {
                    return rc(RC_EMPTY, null);
                }
                int amount;
                if (left == 1) {
                    amount = money;
                } else if (Store.num(hb, "type", 0) == 1) {
                    int max = Math.max(1, money * 2 / left - 1);
                    int spread = (int) (Math.abs((hongbaoId + ":" + userId).hashCode()) % max);
                    amount = Math.min(money - (left - 1), 1 + spread);
                } else {
                    amount = money / left;
                }
                hb.addProperty("countleft", left - 1);
                hb.addProperty("balance", money - amount);
                if (left - 1 == 0) {
                    hb.addProperty("state", 1);
                }
                JsonObject grab = new JsonObject();
                grab.addProperty("hongbaoid", hongbaoId);
                grab.addProperty("userid", userId);
                grab.addProperty("username", r.param("username", ""));
                grab.addProperty("amount", amount);
                grab.addProperty("time", System.currentTimeMillis() / 1000);
                store.add("genseeHongbaoGrabs", grab);
                JsonObject res = new JsonObject();
                res.addProperty("amount", amount);
                return rc(RC_OK, res);
            }
        });

        routes.any("hongbao/getConfBalance", r -> {
            JsonObject balance = confBalance(store, r.longParam("siteid", 0), r.param("confid", ""));
            if (balance == null) {
                return rc(RC_NOT_FOUND, null);
            }
            JsonObject res = new JsonObject();
            res.addProperty("balance", Store.num(balance, "balance", 0));
            return rc(RC_OK, res);
        });

        routes.any("hongbao/getHongbaoList", r -> {
            long siteId = r.longParam("siteid", 0);
            String confId = r.param("confid", "");
            JsonArray out = new JsonArray();
            for (JsonObject hb : store.where("genseeHongbaos", "confid", confId)) {
                if (Store.num(hb, "siteid", 0) == siteId) {
                    out.add(hb.deepCopy());
                }
            }
            return rc(RC_OK, out);
        });

        // getHongbaoGrabLog: the grabs of one red packet; "best" marks the largest amount.
        routes.any("hongbao/getHongbaoGrabLog", r -> {
            String hongbaoId = r.param("hongbaoid", "");
            if (store.find("genseeHongbaos", "id", hongbaoId) == null) {
                return rc(RC_NOT_FOUND, null);
            }
            List<JsonObject> grabs = store.where("genseeHongbaoGrabs", "hongbaoid", hongbaoId);
            long best = bestAmount(grabs);
            JsonArray out = new JsonArray();
            for (JsonObject g : grabs) {
                JsonObject o = new JsonObject();
                o.addProperty("time", Store.num(g, "time", 0));
                o.addProperty("amount", Store.num(g, "amount", 0));
                o.addProperty("username", Store.str(g, "username"));
                o.addProperty("userid", Store.num(g, "userid", 0));
                o.addProperty("best", Store.num(g, "amount", 0) == best);
                out.add(o);
            }
            return rc(RC_OK, out);
        });

        // getUserGrabLog: what the user grabbed in the room, with who sent each red packet.
        routes.any("hongbao/getUserGrabLog", r -> {
            long userId = r.longParam("userid", 0);
            long siteId = r.longParam("siteid", 0);
            String confId = r.param("confid", "");
            JsonArray out = new JsonArray();
            for (JsonObject g : store.where("genseeHongbaoGrabs", "userid", userId)) {
                JsonObject hb = store.find("genseeHongbaos", "id", Store.str(g, "hongbaoid"));
                if (hb == null || Store.num(hb, "siteid", 0) != siteId || !confId.equals(Store.str(hb, "confid"))) {
                    continue;
                }
                long best = bestAmount(store.where("genseeHongbaoGrabs", "hongbaoid", Store.str(g, "hongbaoid")));
                JsonObject o = new JsonObject();
                o.addProperty("best", Store.num(g, "amount", 0) == best);
                o.addProperty("time", Store.num(g, "time", 0));
                o.addProperty("hongbaoid", Store.str(g, "hongbaoid"));
                o.addProperty("amount", Store.num(g, "amount", 0));
                o.addProperty("suserid", Store.num(hb, "userid", 0));
                o.addProperty("susername", Store.str(hb, "username"));
                out.add(o);
            }
            return rc(RC_OK, out);
        });
    }

    private static JsonObject confBalance(Store store, long siteId, String confId) {
        for (JsonObject b : store.where("genseeConfBalances", "confid", confId)) {
            if (Store.num(b, "siteid", 0) == siteId) {
                return b;
            }
        }
        return null;
    }

    private static long bestAmount(List<JsonObject> grabs) {
        long best = -1;
        for (JsonObject g : grabs) {
            best = Math.max(best, Store.num(g, "amount", 0));
        }
        return best;
    }

    private static Reply rc(int rc, Object response) {
        JsonObject out = new JsonObject();
        out.addProperty("rc", rc);
        if (response instanceof JsonObject) {
            out.add("response", (JsonObject) response);
        } else if (response instanceof JsonArray) {
            out.add("response", (JsonArray) response);
        }
        return Reply.json(out);
    }
}
