// Stands in for the app's HTTP servers (part of the local server stand-in): the endpoints of the
// app shell's first screens and home screen (MockApi of the shell: the exam types are SharedEndpoints'
// mainApp/getBigMainList; here the home screen's mock-exam tip and state, its modules, the posters
// (banners and notices) of the start screens, and the pictures the data names under /images/, such as
// the exam types' covers).
package com.evdanix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonArray;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import javax.imageio.ImageIO;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The home screen's mock exam and estimate of a SKU (seed list {@code mockExams}: id, skuId, type 1
 * mock / 2 estimate, popUpsUrl, startTime/endTime "yyyy-MM-dd HH:mm:ss", limit 0 open to all / 1
 * by order): an exam counts while the current time is inside its window.
 */
public class StartEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        // MockApi.getMockTip: form classType (the SKU) -> {mockId, estimateId, mock{id, popUpsUrl},
        // estimate{id, popUpsUrl}}; 0 and no object when the SKU has none open.
        routes.post("mock/getMockTip", r -> {
            long skuId = r.longParam("classType", 0);
            JsonObject tip = new JsonObject();
            JsonObject mock = openExam(store, skuId, 1);
            JsonObject estimate = openExam(store, skuId, 2);
            tip.addProperty("mockId", mock == null ? 0 : Store.num(mock, "id", 0));
            tip.addProperty("estimateId", estimate == null ? 0 : Store.num(estimate, "id", 0));
            if (mock != null) {
                tip.add("mock", popUp(mock));
            }
            if (estimate != null) {
                tip.add("estimate", popUp(estimate));
            }
            return Reply.ok(tip);
        });

        // MockApi.getMockState: form classType (the SKU) -> {mock 1/0, estimate 1/0, mockLimit}.
        routes.post("mock/getMockState", r -> {
            long skuId = r.longParam("classType", 0);
            JsonObject mock = openExam(store, skuId, 1);
            JsonObject estimate = openExam(store, skuId, 2);
            JsonObject state = new JsonObject();
            state.addProperty("mock", mock == null ? 0 : 1);
            state.addProperty("estimate", estimate == null ? 0 : 1);
            state.addProperty("mockLimit", mock == null ? 0 : Store.num(mock, "limit", 0));
            return Reply.ok(state);
        });

        // QbankApiService.getModelInfos (home screen modules): JSON {skuId, subId} -> the modules the
        // subject has content for, {code, isDefault, isVip, modelName}: 2 chapters (the default page
        // when present), 21 testing points, 8 specials, 3 past papers, 5 predicted papers (qbankPapers
        // of that type), 12 quick training and 20 smart assembly (the subject has questions); a module is open to all (isVip 1) unless the subject lists it as VIP-only.
        routes.post("subject/modelinfos", r -> {
            long subId = r.longParam("subId", 0);
            JsonObject subject = store.byId("subjects", subId);
            if (subject == null || Store.num(subject, "skuId", -1) != r.longParam("skuId", -2)) {
                return Reply.fail(-1, "科目不存在");
            }
            JsonArray out = new JsonArray();
            boolean chapters = !store.where("chapters", "subjectId", subId).isEmpty();
            if (chapters) {
                out.add(module(2, 1, "章节练习"));
            }
            if (!store.where("qbankPoints", "subjectId", subId).isEmpty()) {
                out.add(module(21, 0, "考点练习"));
            }
            if (!store.where("qbankSpecials", "subjectId", subId).isEmpty()) {
                out.add(module(8, 0, "专项练习"));
            }
            boolean past = false, predicted = false;
            for (JsonObject paper : store.where("qbankPapers", "subjectId", subId)) {
                past |= Store.num(paper, "type", 0) == 3;
                predicted |= Store.num(paper, "type", 0) == 5;
            }
            if (past) {
                out.add(module(3, 0, "历年真题"));
            }
            if (predicted) {
                out.add(module(5, 0, "考前押题"));
            }
            if (!chapters && out.size() > 0) {
                out.get(0).getAsJsonObject().addProperty("isDefault", 1);
            }
            // Quick training and smart assembly make their papers of the subject's questions.
            if (!store.where("questions", "subjectId", subId).isEmpty()) {
                out.add(module(12, 0, "快速练习"));
                out.add(module(20, 0, "智能组卷"));
            }
            // The subject's VIP-only modules (seed "vipModules": codes) answer isVip 2.
            if (subject.has("vipModules")) {
                for (JsonElement m : out) {
                    if (subject.getAsJsonArray("vipModules").contains(m.getAsJsonObject().get("code"))) {
                        m.getAsJsonObject().addProperty("isVip", 2);
                    }
                }
            }
            return Reply.ok(out);
        });

        // PosterApi.getPosterByPosition / getPosterNotice: form appType, displayArea, skuId, vipType
        // (1 not VIP, 2 VIP) -> {code, data, message}: the posters of that kind (seed list posters:
        // kind banner/notice, displayArea, skuId 0 for every SKU, vipType 0 for everyone,
        // startTime/endTime) shown now, in their order.
        routes.post("app/ad/getAdByPosition", r -> posters(store, r, "banner"));
        routes.post("app/ad/getNotice", r -> posters(store, r, "notice"));

        // MockApi.getOpenClasses / getOpenClassesByUser (course tab's left page, 今日直播公开课): form skuId,
        // type, userId -> the SKU's open classes of today (the shared openLives, as the open-live host
        // shows them: date, state, the user's booking), soonest first.
        routes.post("openclass/getOpenClasses", r -> openClasses(store, r.intParam("skuId", 0), 0));
        routes.post("openclass/getOpenClassesByUser", r ->
                openClasses(store, r.intParam("skuId", 0), r.longParam("userId", 0)));

        // MockApi.getBaobanList (course tab's left page): form skuId, appType -> the SKU's course
        // products offered with a pass guarantee (courseProducts with baoban true), BaobanEntity shape,
        // with the day each starts (classStart).
        routes.post("baoban/getBaobanList", r -> {
            long skuId = r.longParam("skuId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject product : store.where("courseProducts", "sku", skuId)) {
                if (product.has("baoban") && product.get("baoban").getAsBoolean()) {
                    JsonObject o = new JsonObject();
                    o.add("id", product.get("id"));
                    o.add("classTypeId", product.get("id"));
                    o.add("name", product.get("name"));
                    o.add("realPrice", product.get("price"));
                    o.add("costPrice", product.get("discount"));
                    o.add("enrollNum", product.get("count"));
                    o.addProperty("charge", Store.num(product, "price", 0) > 0 ? 1 : 0);
                    o.addProperty("classStart", CyleriaEndpoints.millis(Store.str(product, "classStart")));
                    out.add(o);
                }
            }
            return Reply.ok(out);
        });

        // The pictures the data names ("/images/<name>": covers, avatars): a plain square of a colour
        // made from the name; a name no item of the data holds is not found.
        routes.get("images/{name}", r -> {
            String path = "/images/" + r.param("name");
            if (!names(store.data(), path)) {
                return Reply.text(404, "no such image");
            }
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int colour = 0x808080 | (path.hashCode() & 0x7f7f7f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                return Reply.text(500, e.toString());
            }
            return Reply.bytes("image/png", out.toByteArray());
        });
    }

    private static Reply openClasses(Store store, int skuId, long userId) {
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject live : store.where("openLives", "skuId", skuId)) {
            if (Store.num(live, "dayOffset", 0) == 0) {
                lives.add(live);
            }
        }
        lives.sort(Comparator.comparingLong((JsonObject l) -> Store.num(l, "dayOffset", 0))
                .thenComparing(l -> String.valueOf(Store.str(l, "startTime"))));
        JsonArray out = new JsonArray();
        for (JsonObject live : lives) {
            out.add(CyleriaEndpoints.view(live, userId));
        }
        return Reply.ok(out);
    }

    private static JsonObject module(int code, int isDefault, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("isDefault", isDefault);
        o.addProperty("isVip", 1);
        o.addProperty("modelName", name);
        return o;
    }

    private static Reply posters(Store store, Request r, String kind) {
        long now = System.currentTimeMillis();
        String area = r.param("displayArea", "0");
        long skuId = r.longParam("skuId", 0);
        long vipType = r.longParam("vipType", 1);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject poster : store.where("posters", "kind", kind)) {
            long sku = Store.num(poster, "skuId", 0);
            long vip = Store.num(poster, "vipType", 0);
            if (area.equals(Store.str(poster, "displayArea")) && (sku == 0 || sku == skuId)
                    && (vip == 0 || vip == vipType)
                    && time(Store.str(poster, "startTime")) <= now && now <= time(Store.str(poster, "endTime"))) {
                shown.add(poster);
            }
        }
        shown.sort(Comparator.comparingLong(p -> Store.num(p, "order", 0)));
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("message", "成功");
        JsonArray data = new JsonArray();
        shown.forEach(data::add);
        out.add("data", data);
        return Reply.json(out);
    }

    /** Whether some string of the data (at any depth) is this value. */
    private static boolean names(JsonElement e, String value) {
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (e.isJsonPrimitive()) {
            return e.getAsJsonPrimitive().isString() && value.equals(e.getAsString());
        }
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (names(item, value)) {
                    return true;
                }
            }
            return false;
        }
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            if (names(entry.getValue(), value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject popUp(JsonObject exam) {
        JsonObject o = new JsonObject();
        o.add("id", exam.get("id"));
        o.add("popUpsUrl", exam.get("popUpsUrl"));
        return o;
    }

    /** The SKU's exam of the type whose window holds the current time (the latest starting one). */
    static JsonObject openExam(Store store, long skuId, int type) {
        long now = System.currentTimeMillis();
        JsonObject best = null;
        long bestStart = Long.MIN_VALUE;
        for (JsonObject exam : store.where("mockExams", "skuId", skuId)) {
            if (Store.num(exam, "type", 0) != type) {
                continue;
            }
            long start = time(Store.str(exam, "startTime"));
            long end = time(Store.str(exam, "endTime"));
            if (start <= now && now <= end && start > bestStart) {
                best = exam;
                bestStart = start;
            }
        }
        return best;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
