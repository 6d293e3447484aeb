// Stands in for the app's HTTP servers (part of the local server stand-in): the file server that the
// courseware / textbook / PDF downloads and the video downloads fetch from.
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * {@code files/{name}}: the files of the seeded list {@code downloadFiles} (path, size). The bytes are
 * made from the file's entry (a PDF header, then the title and id repeated up to the size), so the same
 * file always has the same content; a {@code Range: bytes=N-} header (the download queue resumes with
 * it) gets the bytes from N on.
 * <p>
 * {@code video/getVideoUrl}: the play/download address of a lecture's video (seeded list
 * {@code videos}, by video id or lecture id, on the line asked for); {@code media/{name}}: that
 * video's file (its size follows its duration), with the same Range resume.
 */
public class VideoEndpoints implements Endpoints {

    @Override
    public void register(Routes routes, Store store) {
        routes.get("files/{name}", r -> {
            JsonObject file = store.find("downloadFiles", "path", "files/" + r.param("name"));
            if (file == null) {
                return Reply.text(404, "no such file");
            }
            byte[] data = content(file);
            long from = rangeStart(r.header("Range"));
            if (from > 0) {
                if (from >= data.length) {
                    return Reply.bytes("application/pdf", new byte[0]);
                }
                data = Arrays.copyOfRange(data, (int) from, data.length);
            }
            return Reply.bytes("application/pdf", data);
        });
        registerVideos(routes, store);
        registerBooks(routes, store);
    }

    /** Routes of the player's book sale (Pop_SellBook). */
    private static void registerBooks(Routes routes, Store store) {
        // The book commodities of a SKU ("bookCommodities", skuId 0 for every SKU), by their ids.
        routes.post("commodity/getBookCommodityList", r -> {
            long skuId = r.longParam("skuId", 0);
            JsonArray ids = new JsonArray();
            for (JsonObject c : store.all("bookCommodities")) {
                long sku = Store.num(c, "skuId", 0);
                if (sku == 0 || sku == skuId) {
                    ids.add(Store.num(c, "id", 0));
                }
            }
            JsonObject out = new JsonObject();
            out.add("bookCommodityList", ids);
            return Reply.ok(out);
        });
        // After a book is paid the page asks to open the SKU's area (areaId) for the user: only with a
        // book order of the user and SKU ("bookOrders") whose payment (PayEndpoints' "payOrders", by
        // orderId = orderNum) is paid, kept in "bookAreaOpens"; else refused.
        routes.post("area/startUpArea", r -> {
            long userId = r.longParam("userId", 0);
            long areaId = r.longParam("areaId", 0);
            for (JsonObject order : store.where("bookOrders", "userId", userId)) {
                JsonObject pay = store.find("payOrders", "orderId", Store.str(order, "orderNum"));
                if (Store.num(order, "skuId", 0) == areaId && pay != null && pay.has("paid") && pay.get("paid").getAsBoolean()) {
                    JsonObject open = new JsonObject();
                    open.addProperty("userId", userId);
                    open.addProperty("areaId", areaId);
                    store.add("bookAreaOpens", open);
                    return Reply.ok("");
                }
            }
            return Reply.fail(-1, "订单未支付");
        });
    }

    /** Routes of the lectures' videos. */
    private static void registerVideos(Routes routes, Store store) {
        // The player's lecture list (video/getCourseLectures): the course (seeded list courses) with
        // its videos as lectures (lecture id = video id), grouped into chapters by chapter name.
        routes.post("video/getCourseLectures", r -> {
            long courseId = r.longParam("courseId", -1);
            JsonObject c = store.byId("courses", courseId);
            if (c == null) {
                return Reply.fail(-1, "没有该课程");
            }
            JsonObject course = new JsonObject();
            course.addProperty("id", courseId);
            course.addProperty("title", Store.str(c, "name"));
            course.addProperty("authorName", Store.str(c, "teacher"));
            course.addProperty("image", "");
            JsonArray chapters = new JsonArray();
            JsonArray lectures = new JsonArray();
            java.util.Map<String, JsonObject> byName = new java.util.LinkedHashMap<>();
            for (JsonObject v : store.where("videos", "courseId", courseId)) {
                String name = Store.str(v, "chapterName");
                JsonObject chapter = byName.get(name);
                if (chapter == null) {
                    chapter = new JsonObject();
                    chapter.addProperty("id", courseId * 100 + byName.size() + 1);
                    chapter.addProperty("courseId", courseId);
                    chapter.addProperty("chapterOrder", byName.size() + 1);
                    chapter.addProperty("chapterName", name);
                    chapter.add("lectures", new JsonArray());
                    byName.put(name, chapter);
                    chapters.add(chapter);
                }
                JsonObject lecture = new JsonObject();
                lecture.addProperty("id", Store.num(v, "id", 0));
                lecture.addProperty("courseId", courseId);
                lecture.addProperty("chapterId", chapter.get("id").getAsLong());
                lecture.addProperty("lectureName", Store.str(v, "title"));
                lecture.addProperty("lectureOrder", Store.num(v, "lectureId", 0));
                lecture.addProperty("videoLength", String.valueOf(Store.num(v, "duration", 0)));
                lecture.addProperty("publishState", 1);
                chapter.getAsJsonArray("lectures").add(lecture);
                lectures.add(lecture);
            }
            JsonObject video = new JsonObject();
            video.add("course", course);
            video.add("chapters", chapters);
            video.add("lectures", lectures);
            return Reply.ok(video);
        });
        routes.post("video/getVideoUrl", r -> {
            long lectureId = r.longParam("lectureId", -1);
            JsonObject video = store.byId("videos", lectureId);
            if (video == null) {
                video = store.find("videos", "lectureId", lectureId);
            }
            if (video == null) {
                return Reply.fail(-1, "没有该视频");
            }
            JsonArray urls = new JsonArray();
            JsonObject url = new JsonObject();
            url.addProperty("videoDefinition", 1);
            url.addProperty("videoType", r.intParam("videoLine", 1));
            url.addProperty("videoUrl", "http://" + (r.host() == null ? "media.eduapp.example" : r.host()) + Store.str(video, "url"));
            url.addProperty("videoPlay", String.valueOf(Store.num(video, "duration", 0)));
            urls.add(url);
            return Reply.ok(urls);
        });
        // The player's consultation count of a course: the consultations kept for it ("videoConsults");
        // video/commitZixun adds one for the user.
        routes.post("video/getZixunCount", r -> {
            long courseId = r.longParam("courseId", -1);
            if (store.byId("courses", courseId) == null) {
                return Reply.fail(-1, "没有该课程");
            }
            JsonObject count = new JsonObject();
            count.addProperty("count", store.where("videoConsults", "courseId", courseId).size());
            return Reply.ok(count);
        });
        routes.post("video/commitZixun", r -> {
            long courseId = r.longParam("courseId", -1);
            if (store.byId("courses", courseId) == null) {
                return Reply.fail(-1, "没有该课程");
            }
            JsonObject consult = new JsonObject();
            consult.addProperty("courseId", courseId);
            consult.addProperty("userId", r.longParam("userId", 0));
            consult.addProperty("time", System.currentTimeMillis());
            store.add("videoConsults", consult);
            return Reply.ok(null);
        });
        // The player's tabs, buttons and ads (NavigatEntity) of the app type and SKU ("videoCourseConfigs",
        // skuId 0 for every SKU); none: state 1, and the player keeps its own tabs.
        routes.post("video/getCourseConfigs", r -> {
            long skuId = r.longParam("skuId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject c : store.where("videoCourseConfigs", "appType", r.longParam("appType", 0))) {
                long sku = Store.num(c, "skuId", 0);
                if (sku != 0 && sku != skuId) {
                    continue;
                }
                JsonObject o = c.deepCopy();
                o.remove("id");
                o.remove("appType");
                o.remove("skuId");
                out.add(o);
            }
            return out.size() == 0 ? Reply.fail(1, "暂无配置") : Reply.ok(out);
        });
        // The forced share of the app type and share type ("forceShares"): the latest started one.
        routes.post("video/appShare/findForceShareList", r -> {
            JsonObject best = null;
            for (JsonObject s : store.where("forceShares", "appType", r.longParam("appType", 0))) {
                if (Store.num(s, "shareTypeId", 0) == r.longParam("shareTypeId", 0)
                        && (best == null || Store.num(s, "startTime", 0) > Store.num(best, "startTime", 0))) {
                    best = s;
                }
            }
            if (best == null) {
                return Reply.fail(-1, "暂无分享");
            }
            JsonObject share = new JsonObject();
            share.addProperty("txTitle", Store.str(best, "txTitle"));
            share.addProperty("weiboLink", Store.str(best, "weiboLink"));
            share.addProperty("startTime", Store.num(best, "startTime", 0));
            share.addProperty("spareTime", Store.num(best, "spareTime", 0));
            return Reply.ok(share);
        });
        // A complaint / feedback on a course's video (form classify, type, content, mobile: the contact,
        // sealed by the app, kept as it came), kept in "videoFeedbacks"; no content: refused.
        routes.post("video/collectFeedBack", r -> {
            String content = r.param("content", "");
            if (content.trim().isEmpty()) {
                return Reply.fail(-1, "反馈内容不能为空");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("appType", r.longParam("appType", 0));
            feedback.addProperty("skuId", r.longParam("skuId", 0));
            feedback.addProperty("courseId", r.longParam("courseId", 0));
            feedback.addProperty("userId", r.longParam("userId", 0));
            feedback.addProperty("classify", r.longParam("classify", 0));
            feedback.addProperty("type", r.longParam("type", 0));
            feedback.addProperty("content", content);
            feedback.addProperty("mobile", r.param("mobile", ""));
            feedback.addProperty("time", System.currentTimeMillis());
            store.add("videoFeedbacks", feedback);
            return Reply.ok(null);
        });
        // The player's watch records of a user (form userTakings: a JSON array of records), kept in
        // "videoWatchRecords" with the user id.
        routes.post("video/uploadVideoHistory", r -> {
            long userId = r.longParam("userId", 0);
            int n = keep(store, "videoWatchRecords", userId, r.param("userTakings"));
            if (n < 0) {
                return Reply.fail(-1, "记录格式错误");
            }
            return Reply.ok(null);
        });
        // The user's watch records kept by video/uploadVideoHistory, of the app type (a record without one
        // counts for all), changed after synchronousTime, oldest first (the app keeps the last one's time
        // as its next start); a lecture's later record replaces its earlier one.
        routes.post("video/downloadTakingHistory", r -> {
            long userId = r.longParam("userId", 0);
            long after = r.longParam("synchronousTime", 0);
            long appType = r.longParam("appType", 0);
            java.util.Map<Long, JsonObject> byLecture = new java.util.LinkedHashMap<>();
            for (JsonObject rec : store.where("videoWatchRecords", "userId", userId)) {
                long type = Store.num(rec, "appType", 0);
                if (Store.num(rec, "updateTime", 0) <= after || (type != 0 && type != appType)) {
                    continue;
                }
                long lecture = Store.num(rec, "lectureId", 0);
                JsonObject had = byLecture.get(lecture);
                if (had == null || Store.num(rec, "updateTime", 0) >= Store.num(had, "updateTime", 0)) {
                    byLecture.put(lecture, rec);
                }
            }
            java.util.List<JsonObject> found = new java.util.ArrayList<>(byLecture.values());
            found.sort((a, b) -> Long.compare(Store.num(a, "updateTime", 0), Store.num(b, "updateTime", 0)));
            JsonArray out = new JsonArray();
            for (JsonObject rec : found) {
                out.add(rec.deepCopy());
            }
            return Reply.ok(out);
        });
        // The player's share button: the share texts of the share type ("shareContents", by shareTypeId; one
        // with an appType only for that app type).
        routes.post("video/appShare/findCommonShareList", r -> {
            for (JsonObject s : store.where("shareContents", "shareTypeId", r.longParam("shareTypeId", -1))) {
                if (!s.has("appType") || Store.num(s, "appType", 0) == r.longParam("appType", 0)) {
                    return Reply.ok(s);
                }
            }
            return Reply.fail(-1, "没有分享内容");
        });
        routes.get("media/{name}", r -> {
            JsonObject video = store.find("videos", "url", "/media/" + r.param("name"));
            if (video == null) {
                return Reply.text(404, "no such video");
            }
            JsonObject file = new JsonObject();
            file.addProperty("id", Store.num(video, "id", 0));
            file.addProperty("title", Store.str(video, "title"));
            file.addProperty("size", Store.num(video, "duration", 0) * 64);
            byte[] data = content(file);
            long from = rangeStart(r.header("Range"));
            if (from > 0) {
                data = from >= data.length ? new byte[0] : Arrays.copyOfRange(data, (int) from, data.length);
            }
            return Reply.bytes("video/mp4", data);
        });
    }

    /** Adds each object of the JSON array text to the list with the user id; -1 when it is no array. */
    private static int keep(Store store, String list, long userId, String records) {
        JsonArray array;
        try {
            array = com.google.gson.JsonParser.parseString(records == null ? "" : records).getAsJsonArray();
        } catch (RuntimeException e) {
            return -1;
        }
        int n = 0;
        for (com.google.gson.JsonElement e : array) {
            if (e.isJsonObject()) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                record.addProperty("userId", userId);
                store.add(list, record);
                n++;
            }
        }
        return n;
    }

    /** The whole file of an entry of {@code downloadFiles}. */
    static byte[] content(JsonObject file) {
        int size = (int) Store.num(file, "size", 0);
        byte[] data = new byte[size];
        byte[] head = "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII);
        byte[] body = (Store.str(file, "title") + " #" + Store.num(file, "id", 0) + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) {
            data[i] = i < head.length ? head[i] : body[(i - head.length) % body.length];
        }
        return data;
    }

    /** N of "bytes=N-", 0 when there is no range. */
    static long rangeStart(String range) {
        if (range == null) {
            return 0;
        }
        String v = range.trim();
        if (!v.startsWith("bytes=")) {
            return 0;
        }
        int dash = v.indexOf('-');
        try {
            return Long.parseLong(v.substring(6, dash < 0 ? v.length() : dash).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
