// Stands in for the live-class SDK's red-packet service (part of the local server stand-in): the
// requests of com.gensee.service.RedEnvelopes (create, grab, balance of the room, the red packets
// of a room, who grabbed one, what a user grabbed), and the live room's own red-packet service
// (/redpackRecordDetail/*: the room's red packet, grab, who grabbed it).
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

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

    /**
     * The live room's red-packet service's private key (PKCS#8, Base64): the app seals the grab
     * request with its public half (duia.living.sdk.core.utils.rsa.RSAUtil).
     */
    private static final String RP_PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALYGYaf1N9AbEmiypXQLbaoP8wIku/Orn4Msce9jfIAI9QhSM1WqWyQ8DxPY61VoagZW7QjViIzTEZVdTDjjVUevZPK+OkOqbbHbjLQ5xYV04P9LznyC8vogVzITTmpUnOZ5NGPmPu6ZIOGSYWEjK69sWyeHufN+R9YqvrbpmmVVAgMBAAECgYEAgfbyeSK8FAmQTlLnkYCrb1Zt8uTZkfTDMrxkKUGGXkCG+8b9QjgdVTTQqyIhfVzM/vPH0JvuIGZ/0n7H8oJWm2CC3VoJBc5fcvAWVnrehfCjWs1LDrpTQPTZBjb7+KkY6wg71g0M1wSl4ecTbdCf9K5frKG0FqG5G5BD0ZsEGkECQQDlxa9lxuVuLYu+2mnCaLdRRr2ysJO0Tan+A7q98dCF4Y5E1gfIfln26AcnFps22jmUIGbpsS1Bzgaf38vYDm8FAkEAys1xl3OX4U5tHbObNGjaa51NFsSRxiN7QVRq8RnV+eZI82syz7+sC+YK5wlhSRm7ZmDH16Ir05QA+yGyYUPOEQJAS5mGg0s009KCh1IfuApyPnizE6cLgiiHhP8/Ix38CQDUqYtuViZUfWuMZu0GNr8IcNdUZRGZnWwnO9ULodPl7QJAVePks+v06ys381hZ5zxxJRqdx4LA6lWkoeqK0EnM4eWyB8Xi4zGeP/vRqj/CwB7xy0451Q2N2jHYqIOA9MiuwQJBALSiK9+fRHI13gt+HsNi1pagrlWTmUA13tR1CwvqHaIQG6DBkrxRP/hRse8uzFolPxFz2YlNiyBsb9Y2o1kXtq4=";

    @Override
    public void register(Routes routes, Store store) {
        // The live room's red packets ("livingRedpacks": id, roomId, sum in cents, count, expired,
        // speedyReply; the grabs go to "livingRedpackGrabs"). getRedPackStatus: form roomId → the
        // room's last red packet: status -1 none sent, 1 parts left, 2 all grabbed, 3 expired.
        routes.post("redpackRecordDetail/getRedPackStatus", r -> {
            String roomId = r.param("roomId", "");
            synchronized (store) {
                List<JsonObject> packs = store.where("livingRedpacks", "roomId", roomId);
                JsonObject data = new JsonObject();
                if (packs.isEmpty()) {
                    data.addProperty("status", -1);
                    return living(200, "成功", data);
                }
                JsonObject pack = packs.get(packs.size() - 1);
                data.addProperty("redPackId", Store.str(pack, "id"));
                if (pack.has("expired") && pack.get("expired").getAsBoolean()) {
                    data.addProperty("status", 3);
                } else if (store.where("livingRedpackGrabs", "redpackRecordId", Store.str(pack, "id")).size()
                        >= Store.num(pack, "count", 0)) {
                    data.addProperty("status", 2);
                } else {
                    data.addProperty("status", 1);
                }
                return living(200, "成功", data);
            }
        });

        // receiveRedpack: form userName, sku, skuName, relationType, courseType, name and the sealed
        // redpackRecordDetail (JSON redpackRecordId, roomId, userId, relationId). One grab a user: the
        // even part of what is left (the last part takes the rest); a user who grabbed before gets
        // the same amount again, a late one none (amount empty). Amounts in yuan, as text.
        routes.post("redpackRecordDetail/receiveRedpack", r -> {
            JsonObject sealed;
            try {
                sealed = unseal(r.param("redpackRecordDetail", ""));
            } catch (Exception e) {
                return living(400, "请求无法解析", null);
            }
            String packId = Store.str(sealed, "redpackRecordId");
            String roomId = Store.str(sealed, "roomId");
            long userId = Store.num(sealed, "userId", 0);
            synchronized (store) {
                JsonObject pack = store.find("livingRedpacks", "id", packId);
                if (pack == null || !roomId.equals(Store.str(pack, "roomId")) || userId <= 0) {
                    return living(404, "红包不存在", null);
                }
                JsonObject data = new JsonObject();
                data.add("speedyReply", pack.has("speedyReply") ? pack.get("speedyReply").deepCopy() : new JsonArray());
                List<JsonObject> grabs = store.where("livingRedpackGrabs", "redpackRecordId", packId);
                for (JsonObject g : grabs) {
                    if (Store.num(g, "userId", 0) == userId) {
                        data.addProperty("amount", Store.str(g, "amount"));
                        return living(200, "成功", data);
                    }
                }
                long left = Store.num(pack, "count", 0) - grabs.size();
                boolean expired = pack.has("expired") && pack.get("expired").getAsBoolean();
                if (left <= 0 || expired) {
                    data.addProperty("amount", "");
                    return living(200, "成功", data);
                }
                long taken = 0;
                for (JsonObject g : grabs) {
                    taken += Store.num(g, "cents", 0);
                }
                long money = Store.num(pack, "sum", 0) - taken;
                long cents = left == 1 ? money : money / left;
                JsonObject user = store.byId("users", userId);
                JsonObject grab = new JsonObject();
                grab.addProperty("redpackRecordId", packId);
                grab.addProperty("roomId", roomId);
                grab.addProperty("userId", userId);
                grab.addProperty("relationId", Store.str(sealed, "relationId"));
                grab.addProperty("userName", r.param("userName", ""));
                grab.addProperty("picUrl", user == null ? "" : Store.str(user, "picUrl"));
                grab.addProperty("cents", cents);
                grab.addProperty("amount", String.format("%d.%02d", cents / 100, cents % 100));
                store.add("livingRedpackGrabs", grab);
                data.addProperty("amount", Store.str(grab, "amount"));
                return living(200, "成功", data);
            }
        });

        // getRecordDetail: form redpackRecordId, roomId → who grabbed the red packet, in order.
        routes.post("redpackRecordDetail/getRecordDetail", r -> {
            String packId = r.param("redpackRecordId", "");
            JsonObject pack = store.find("livingRedpacks", "id", packId);
            if (pack == null || !r.param("roomId", "").equals(Store.str(pack, "roomId"))) {
                return living(404, "红包不存在", null);
            }
            JsonArray out = new JsonArray();
            for (JsonObject g : store.where("livingRedpackGrabs", "redpackRecordId", packId)) {
                JsonObject o = new JsonObject();
                o.addProperty("userName", Store.str(g, "userName"));
                o.addProperty("picUrl", Store.str(g, "picUrl"));
                o.addProperty("amount", Store.str(g, "amount"));
                out.add(o);
            }
            return living(200, "成功", out);
        });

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

    /** The live room services' wrapper {code, msg, data} (code 200 = success). */
    private static Reply living(int code, String msg, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", Reply.GSON.toJsonTree(data));
        return Reply.json(out);
    }

    /** Opens a grab request: URL-encoded Base64 of RSA blocks (PKCS#1) of the JSON. */
    private static JsonObject unseal(String text) throws Exception {
        byte[] sealed = Base64.getDecoder().decode(URLDecoder.decode(text, "UTF-8"));
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RP_PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
        for (int offset = 0; offset < sealed.length; offset += 128) {
            plain.write(cipher.doFinal(sealed, offset, Math.min(128, sealed.length - offset)));
        }
        return com.google.gson.JsonParser.parseString(new String(plain.toByteArray(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
