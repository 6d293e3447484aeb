// Stands in for the app's HTTP servers (part of the local server stand-in): the core part's online
// configuration endpoints (online parameters, app version, internal-build info and its install count).
package com.evdanix.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CoreEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // XnTongjiCall's statistics (registration, exam type chosen, consultation).
        for (String event : new String[]{"register", "choosesku", "consultation"}) {
            routes.post("track/v1/000000001/" + event, r -> track(store, event, r));
        }
        // The mock pages' AI statistics click (AiMockStatistic): the same signed track, kept as "oclick".
        routes.post("track/v2/oclick", r -> track(store, "oclick", r));

        // OnlineConfigApi.getParamList: query appType, platform, time → [{paramKey, paramValue,
        // platform, appType}] of that app type and platform.
        routes.get("appBack/getParamList", r -> {
            int appType = r.intParam("appType", -1);
            int platform = r.intParam("platform", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : store.where("onlineParams", "appType", appType)) {
                if (Store.num(p, "platform", -1) == platform) {
                    out.add(p);
                }
            }
            return Reply.ok(out);
        });

        // OnlineConfigApi.downloadStream: the package of a stored version or internal build (its
        // downloadUrl's file name), from the byte the RANGE header names ("bytes=N-"), 206 when it starts
        // past 0; 416 past its end. A package whose item has acceptRanges 0 is always sent whole (200).
        routes.get("apk/{name}", r -> {
            String name = r.param("name");
            boolean known = false;
            boolean ranges = true;
            for (String list : new String[]{"appVersions", "appInternals"}) {
                for (JsonObject v : store.all(list)) {
                    String url = Store.str(v, "downloadUrl");
                    if (url != null && url.endsWith("/apk/" + name)) {
                        known = true;
                        ranges = Store.num(v, "acceptRanges", 1) != 0;
                    }
                }
            }
            if (!known) {
                return Reply.text(404, "no such package");
            }
            byte[] apk = ("PK\u0003\u0004 package " + name + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            String range = r.header("RANGE");
            int from = ranges && range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
            if (from >= apk.length) {
                return Reply.text(416, "range not satisfiable");
            }
            return Reply.bytes(from > 0 ? 206 : 200, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(apk, from, apk.length));
        });

        // OnlineConfigApi.getVersion: query appType, platform → the newest published version of
        // that app type and platform (highest versionCode), or a failure when there is none.
        routes.get("appBack/getVersion", r -> {
            JsonObject best = newest(store, "appVersions", r.intParam("appType", -1), r.intParam("platform", -1));
            if (best == null) {
                return Reply.fail(-1, "暂无版本信息");
            }
            JsonObject out = best.deepCopy();
            out.remove("versionCode");
            return Reply.ok(out);
        });

        // OnlineConfigApi.getAppInternalInfo: query appType, platform → {curInternalInfo,
        // newInternalInfo}: the internal build the app reports (appVersion) when known, else the
        // newest; the newest one as the new build.
        routes.get("appInternal/getAppInternalInfo", r -> {
            int appType = r.intParam("appType", -1);
            int platform = r.intParam("platform", -1);
            JsonObject newest = newest(store, "appInternals", appType, platform);
            if (newest == null) {
                return Reply.fail(-1, "暂无内测版本");
            }
            JsonObject current = newest;
            String version = r.param("appVersion", "");
            for (JsonObject i : store.where("appInternals", "version", version)) {
                current = i;
            }
            JsonObject out = new JsonObject();
            out.add("curInternalInfo", current);
            out.add("newInternalInfo", newest);
            return Reply.ok(out);
        });

        // OnlineConfigApi.updateAppInternalNum: query id, platform, signtoken, appVersion → counts one
        // install of the internal build (once per device token) and answers the new count.
        routes.get("appInternal/updateAppInternalNum", r -> {
            JsonObject build = store.byId("appInternals", r.longParam("id", -1));
            if (build == null) {
                return Reply.fail(-1, "内测版本不存在");
            }
            String device = r.param("signtoken", "");
            if (device.isEmpty()) {
                return Reply.fail(-1, "缺少设备标识");
            }
            synchronized (store) {
                if (!build.has("installedBy")) {
                    build.add("installedBy", new com.google.gson.JsonArray());
                }
                com.google.gson.JsonArray by = build.getAsJsonArray("installedBy");
                boolean known = false;
                for (int i = 0; i < by.size(); i++) {
                    known |= device.equals(by.get(i).getAsString());
                }
                if (!known) {
                    by.add(device);
                    build.addProperty("installers", Store.num(build, "installers", 0) + 1);
                }
            }
            return Reply.ok((int) Store.num(build, "installers", 0));
        });
    }

    /**
     * XnTongjiApi.track: JSON {"track": Base64 of the signed parameters}. A track without the app
     * type, device and signature is refused; a taken track is kept in "trackEvents" with its event.
     */
    private static Reply track(Store store, String event, Request r) {
        JsonObject body = r.jsonObject();
        if (body == null || !body.has("track")) {
            return Reply.fail(-1, "缺少统计数据");
        }
        JsonObject params;
        try {
            byte[] raw = java.util.Base64.getDecoder().decode(body.get("track").getAsString());
            params = com.google.gson.JsonParser.parseString(
                    new String(raw, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail(-1, "统计数据无法解析");
        }
        for (String field : new String[]{"appType", "deviceId", "signature"}) {
            if (!params.has(field) || params.get(field).getAsString().isEmpty()) {
                return Reply.fail(-1, "统计数据缺少" + field);
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("event", event);
        item.add("params", params);
        store.add("trackEvents", item);
        return Reply.ok("");
    }

    private static JsonObject newest(Store store, String list, int appType, int platform) {
        JsonObject best = null;
        for (JsonObject v : store.where(list, "appType", appType)) {
            if (Store.num(v, "platform", -1) != platform || Store.num(v, "publish", 1) == 0) {
                continue;
            }
            if (best == null || Store.num(v, "versionCode", 0) > Store.num(best, "versionCode", 0)) {
                best = v;
            }
        }
        return best;
    }
}
