// Stands in for the app's HTTP servers (part of the local server stand-in): the endpoints of the
// app shell's first screens and home screen (MockApi of the shell: the exam types are SharedEndpoints'
// mainApp/getBigMainList; here the home screen's mock-exam tip and state).
package com.evdanix.stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
