/*
 * Stand-in for the app's own server: app and home information (banners, advert, version,
 * regulations, exam information and the exam calendar by area), live classes (lists by date,
 * subscriptions, flowers, sign-ups, the sensitive-word filter) and the small placeholder files
 * its URLs point at (/files/<path>: a tiny PNG, a small PDF, a few bytes of video, HTML pages),
 * and the files the app uploaded (/files/upload/<key>: what the qiniu stand-in stored under the key).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import stubserver.Server.Req;
import stubserver.Store.User;

import static stubserver.AccountRoutes.fail;
import static stubserver.Store.n;
import static stubserver.Store.obj;
import static stubserver.Store.s;

final class InfoRoutes {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private InfoRoutes() {
    }

    static void register(Server s) {
        Store st = s.store;

        s.route("/app/image/banner", false, r -> Store.array(Store.arr(st.seed, "banners").stream().map(JsonElement::getAsJsonObject)
                .filter(b -> n(b, "intentionId") == r.i("categoryId"))
                // HomeFragment shows the image of "url" and opens the page of "content" on a tap
                .map(b -> obj("url", r.file(s(b, "image")), "content", r.file(s(b, "url")))).collect(Collectors.toList())));
        s.route("/app/version/check_edition", false, r -> {
            JsonObject v = st.seed.getAsJsonObject("version");
            boolean newest = r.i("versionCode") >= n(v, "versionCode");
            return obj("newState", newest ? "YES" : "NO", "url", r.file(s(v, "file")), "forceUpdate", s(v, "forceUpdate"),
                    "updateLog", s(v, "updateLog"), "versionNo", s(v, "versionNo"), "versionCode", n(v, "versionCode"));
        });
        s.route("/app/generalRegulations/get_general_regulations", false, r -> obj("url", Store.arr(st.seed, "regulations").stream()
                .map(JsonElement::getAsJsonObject).filter(x -> n(x, "intentionId") == r.i("categoryId")).map(x -> r.file(s(x, "image")))
                .findFirst().orElse("")));
        s.route("/operate/advertising/get_effective_advertising", false, r -> {
            JsonObject a = st.seed.getAsJsonObject("advert");
            return obj("imageUrl", r.file(s(a, "image")), "url", r.file(s(a, "url")), "title", s(a, "title"),
                    "endDate", Store.startOf(LocalDate.now().plusDays(n(a, "days"))));
        });
        s.route("/online/exam_info/list", false, r -> Store.page(Store.arr(st.seed, "examInfos").stream().map(JsonElement::getAsJsonObject)
                .filter(i -> n(i, "intentionId") == r.i("intention"))
                .map(i -> obj("id", Store.id(i), "title", s(i, "title"), "synopsis", s(i, "synopsis"), "imgUrl", r.file(s(i, "image")),
                        "contentUrl", r.file("page/info-" + Store.id(i) + ".html"), "recommend", n(i, "recommend"), "createDate", s(i, "createDate")))
                .collect(Collectors.toList()), r.i("pageNum"), r.i("pageSize")));
        s.route("/online/exam_calendar/area_list", false, r -> Store.array(Store.arr(st.seed, "areas").stream().map(JsonElement::getAsJsonObject)
                .filter(a -> calendar(st, r.i("intention"), Store.id(a)) != null)
                .map(a -> obj("areaId", Store.id(a), "areaName", s(a, "name"))).collect(Collectors.toList())));
        s.route("/online/exam_calendar/area", false, r -> {
            List<JsonObject> areas = Store.arr(st.seed, "areas").stream().map(JsonElement::getAsJsonObject).collect(Collectors.toList());
            JsonObject a = areas.stream().filter(x -> r.str("ip").startsWith(s(x, "ipPrefix"))).findFirst().orElse(areas.get(0));
            return obj("id", Store.id(a), "name", s(a, "name"));
        });
        s.route("/online/exam_calendar/exam_calendar", false, r -> {
            JsonObject c = calendar(st, r.i("intention"), r.i("area"));
            if (c == null) return obj("id", 0, "type", 0);
            JsonObject out = c.deepCopy();
            out.remove("intentionId");
            out.remove("areaId");
            for (String k : Arrays.asList("signUpNotice", "signUpEntrance", "printEntrance", "passFraction", "oneKeySelectFraction"))
                out.addProperty(k + "Url", r.file("page/calendar-" + Store.id(c) + "-" + k + ".html"));
            out.addProperty("type", 1);
            return out;
        });

        // ------------------------------------------------------------ live classes
        s.route("/online_live/live/trail_notice", false, r -> {
            User u = viewer(st, r);
            LocalDate today = LocalDate.now();
            return byDate(st, r, u, room -> n(room, "intentionId") == r.i("intention") && state(room) != 2
                    && !date(room).isAfter(today.plusDays(7)));
        });
        s.route("/online_live/live/list", true, r -> {
            JsonArray groups = byDate(st, r, r.user, room -> inRange(room, r));
            return Store.page(toList(groups), 1, Math.max(groups.size(), 1));
        });
        s.route("/online_live/live/free_list", false, r -> {
            JsonArray groups = byDate(st, r, viewer(st, r), room -> n(room, "nature") == 0 && inRange(room, r));
            return Store.page(toList(groups), 1, Math.max(groups.size(), 1));
        });
        s.route("/online_live/live/live_date", false, r -> Store.array(st.rooms.values().stream()
                .filter(room -> String.valueOf(n(room, "intentionId")).equals(r.str("intention")) && subjectMatches(room, r.str("subject")))
                .map(room -> date(room).toString()).distinct().sorted().map(d -> obj("liveTime", d)).collect(Collectors.toList())));
        s.route("/online_live/live/record_user_info", false, r -> {
            JsonObject room = room(st, r.i("roomId"));
            if (state(room) == 2) throw fail("直播已结束");
            User u = viewer(st, r);
            if (u != null) u.liveEntries.add(obj("roomId", r.i("roomId"), "roomName", s(room, "roomName"), "date", Store.time(System.currentTimeMillis())));
            return "记录成功";
        });
        s.route("/online_live/live/check_user_login_state", true, r -> "已登录");
        s.route("/online_live/live/subscribe", true, r -> {
            JsonObject room = room(st, r.i("roomId"));
            if (state(room) != 0) throw fail(state(room) == 1 ? "直播已开始，无法订阅" : "直播已结束");
            if (r.i("state") == 1) {
                r.user.subscriptions.add(r.i("roomId"));
                return "订阅成功，开播前将提醒您";
            }
            r.user.subscriptions.remove(r.i("roomId"));
            return "已取消订阅";
        });
        s.route("/online_live/live/room_flower_number", false, r -> obj("flowerNumber", st.roomFlowers.getOrDefault(n(room(st, r.i("roomId")), "roomId"), 0)));
        s.route("/online_live/live/send_flower", true, r -> {
            JsonObject room = room(st, r.i("roomId"));
            if (state(room) != 1) throw fail("直播未在进行中");
            if (!r.user.flowered.add(r.i("roomId"))) throw new Server.Fail(10045, "您已经送过花了");
            return obj("flowerNumber", st.roomFlowers.merge(r.i("roomId"), 1, Integer::sum));
        });
        s.route("/online_live/live/check_sensitive_word", false, r -> {
            String word = r.str("word");
            for (JsonElement w : Store.arr(st.seed, "sensitiveWords"))
                word = word.replace(w.getAsString(), "*".repeat(w.getAsString().length()));
            return obj("word", word);
        });
        s.route("/online_live/live/click_sign", false, r -> {
            JsonObject room = room(st, r.i("roomId"));
            User u = viewer(st, r);
            if (u != null && u.liveSignUps.stream().noneMatch(x -> n(x, "roomId") == r.i("roomId")))
                u.liveSignUps.add(obj("roomId", r.i("roomId"), "roomName", s(room, "roomName"), "date", Store.time(System.currentTimeMillis())));
            return "报名成功，请联系老师";
        });
    }

    // ---------------------------------------------------------------- live helpers

    /** The caller: the token's user, else the userId the request names. */
    private static User viewer(Store st, Req r) {
        return r.user != null ? r.user : st.users.get(r.i("userId"));
    }

    private static JsonObject room(Store st, int id) {
        JsonObject room = st.rooms.get(id);
        if (room == null) throw fail("直播间不存在");
        return room;
    }

    static LocalDate date(JsonObject room) {
        return LocalDate.now().plusDays(n(room, "dayOffset"));
    }

    /** 0 not started, 1 live, 2 ended, from the room's day and times. */
    static int state(JsonObject room) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = date(room).atTime(LocalTime.parse(s(room, "start"))), end = date(room).atTime(LocalTime.parse(s(room, "end")));
        return now.isBefore(start) ? 0 : now.isBefore(end) ? 1 : 2;
    }

    private static boolean subjectMatches(JsonObject room, String subjects) {
        return subjects.trim().isEmpty() || Arrays.asList(subjects.split(",")).contains(String.valueOf(n(room, "subjectId")));
    }

    private static boolean inRange(JsonObject room, Req r) {
        long day = Store.startOf(date(room));
        long from = r.l("startDate") > 0 ? Store.startOf(Store.day(r.l("startDate"))) : Long.MIN_VALUE;
        long to = r.l("endDate") > 0 ? Store.startOf(Store.day(r.l("endDate"))) : Long.MAX_VALUE;
        return String.valueOf(n(room, "intentionId")).equals(r.str("intention")) && subjectMatches(room, r.str("subject")) && day >= from && day <= to;
    }

    /** Rooms grouped by day: [{date, room:[...]}] (bean.LiveNoticeBean, LiveVideoRawBean.DataBean). */
    private static JsonArray byDate(Store st, Req r, User u, java.util.function.Predicate<JsonObject> which) {
        Map<LocalDate, JsonArray> days = new TreeMap<>();
        for (JsonObject room : st.rooms.values()) {
            if (!which.test(room)) continue;
            int id = n(room, "roomId");
            LocalDate d = date(room);
            String time = d + " " + s(room, "start") + ":00-" + s(room, "end") + ":00";
            days.computeIfAbsent(d, k -> new JsonArray()).add(obj("type", 1, "roomId", id, "ccRoomId", s(room, "ccRoomId"), "ccId", s(room, "ccId"),
                    "roomName", s(room, "roomName"), "cover", r.file(s(room, "cover")), "teacherName", s(room, "teacherName"),
                    "teacherPhoto", r.file(s(room, "teacherPhoto")), "seasonName", s(room, "seasonName"), "nature", n(room, "nature"),
                    "templateType", n(room, "templateType"), "tag", s(room, "tag"), "telephone", s(room, "telephone"),
                    "intention", String.valueOf(n(room, "intentionId")), "subject", String.valueOf(n(room, "subjectId")),
                    "liveState", state(room), "liveTime", time, "ymd", d.toString(), "speak", 1,
                    "sendFlowers", 1, "sendFlowerState", u != null && u.flowered.contains(id) ? 1 : 0,
                    "allowSendFlower", u != null && !u.flowered.contains(id) ? 1 : 0, "subscribe", u != null && u.subscriptions.contains(id) ? 1 : 0));
        }
        JsonArray out = new JsonArray();
        days.forEach((d, rooms) -> out.add(obj("date", d.toString(), "room", rooms)));
        return out;
    }

    private static List<JsonElement> toList(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    private static JsonObject calendar(Store st, int intention, int area) {
        return Store.arr(st.seed, "examCalendars").stream().map(JsonElement::getAsJsonObject)
                .filter(c -> n(c, "intentionId") == intention && n(c, "areaId") == area).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- placeholder files

    static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = path.startsWith("upload/") ? uploaded(path.substring(7)) : fileBytes(path);
        if (bytes == null) {
            System.out.println("[stub-server] GET /files/" + path + " -> 404");
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/png"
                : path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : path.endsWith(".html") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
        System.out.println("[stub-server] GET /files/" + path);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The bytes the qiniu stand-in stored under the key (its folder: "qiniu.store" or <java.io.tmpdir>/qiniu), or null. */
    private static byte[] uploaded(String key) throws IOException {
        Path root = Paths.get(System.getProperty("qiniu.store", Paths.get(System.getProperty("java.io.tmpdir"), "qiniu").toString())).normalize();
        Path file = root.resolve(key).normalize();
        return file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    /** The placeholder content of a served path, made from its extension. */
    static byte[] fileBytes(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) return PNG.clone();
        if (p.endsWith(".pdf")) return pdf("Stub material: " + path.replaceAll("[^A-Za-z0-9./_-]", "?"));
        if (p.endsWith(".mp4")) return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
        if (p.endsWith(".apk")) return new byte[]{'P', 'K', 3, 4, 0, 0, 0, 0};
        if (p.endsWith(".html")) return ("<html><head><meta charset=\"utf-8\"></head><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        return ("stub file: " + path).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] pdf(String text) {
        String stream = "BT /F1 12 Tf 20 100 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
