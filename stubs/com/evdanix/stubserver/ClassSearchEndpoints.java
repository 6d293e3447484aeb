package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The user's classes as the class search page acts on them ("classStudents"): pinning (kept list
 * "classTops": userId, classStudentId, time; the newest pin first), deleting an ended class, and
 * whether an ended class's service period can still be extended (ended, and its deadLine not passed).
 */
public class ClassSearchEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        routes.post("classes/userClassTopList", r -> Reply.ok(tops(store, r.longParam("userId", 0))));
        routes.post("classes/saveTop", r -> {
            long userId = r.longParam("userId", 0);
            long csId = r.longParam("classStudentId", 0);
            JsonObject cs = store.byId("classStudents", csId);
            if (cs == null || Store.num(cs, "userId", 0) != userId) {
                return Reply.fail(1, "未找到该班级");
            }
            for (JsonObject top : store.where("classTops", "userId", userId)) {
                if (Store.num(top, "classStudentId", 0) == csId) {
                    store.remove("classTops", Store.num(top, "id", 0));
                }
            }
            if (r.intParam("topStatus", 0) == 1) {
                JsonObject top = new JsonObject();
                top.addProperty("userId", userId);
                top.addProperty("classStudentId", csId);
                top.addProperty("time", System.nanoTime());
                store.add("classTops", top);
            }
            return Reply.ok(tops(store, userId));
        });
        routes.post("classes/delEndClass", r -> {
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            if (cs == null) {
                return Reply.fail(1, "未找到该班级");
            }
            if (CyleriaDates.millis(Store.str(cs, "classStopTime")) > System.currentTimeMillis()) {
                return Reply.fail(1, "班级未结束，不能删除");
            }
            store.remove("classStudents", Store.num(cs, "id", 0));
            return Reply.ok("删除成功");
        });
        routes.post("classes/findClassDelayEntrance", r -> {
            JsonObject cs = store.byId("classStudents", r.longParam("classStudentId", 0));
            long now = System.currentTimeMillis();
            JsonObject out = new JsonObject();
            out.addProperty("showEntrance", cs != null && Store.num(cs, "userId", 0) == r.longParam("userId", 0)
                    && CyleriaDates.millis(Store.str(cs, "classStopTime")) < now
                    && CyleriaDates.millis(Store.str(cs, "deadLine")) > now);
            out.addProperty("noticeStatus", false);
            return Reply.ok(out);
        });
    }

    /** The user's pinned classStudentIds, the newest pin first. */
    private static JsonObject tops(Store store, long userId) {
        java.util.List<JsonObject> list = store.where("classTops", "userId", userId);
        list.sort((a, b) -> Long.compare(Store.num(b, "time", 0), Store.num(a, "time", 0)));
        JsonArray ids = new JsonArray();
        for (JsonObject top : list) {
            ids.add(Store.num(top, "classStudentId", 0));
        }
        JsonObject out = new JsonObject();
        out.add("classStudentIdList", ids);
        return out;
    }

    /** "yyyy-MM-dd" (local time) as epoch milliseconds; 0 when absent or unreadable. */
    static final class CyleriaDates {
        static long millis(String date) {
            if (date == null || date.isEmpty()) {
                return 0;
            }
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).parse(date.substring(0, 10)).getTime();
            } catch (java.text.ParseException | StringIndexOutOfBoundsException e) {
                return 0;
            }
        }
    }
}
