/*
 * Stand-in for the app's own server (the one at constant.HttpAddress.getURL(), the "urlSetting"
 * setting), which cannot be had here: HTTP and the request/answer protocol of
 * api.RequestUtil / api.MyStringCallback. Requests are GET (query parameters) or POST with
 * {"data": AES({"datas": <request JSON>, "sign": MD5(datas without backslashes + md5_key
 * [+ randomKey of the token])})}; answers are {"data": AES({"code","msg","data"})}.
 * 1001 = success, 1005 = login expired or unknown token. It also stands in for the SMS gateway
 * (codes go to stdout) and serves the small placeholder files its URLs point at and the files the
 * app uploaded (/files/...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Server {
    static final int OK = 1001, SIGN_ERROR = 1002, BAD_REQUEST = 1003, NOT_FOUND = 1004, RELOGIN = 1005, ERROR = 1006;
    /** Last SMS code sent to each phone (the stand-in SMS gateway), for tests. */
    static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    /** A route answers its data: a JsonElement, or a String that is both msg and data. */
    interface Route {
        Object handle(Req r);
    }

    /** An error answer with its code and the message the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters (query or decrypted datas), the caller and the address it used. */
    static final class Req {
        JsonObject params = new JsonObject();
        Store.User user;
        String token = "";
        String base;
        /** Message of a success answer when the route sets one. */
        String msg;

        String str(String k) {
            JsonElement e = params.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long l(String k) {
            String s = str(k).trim();
            try {
                return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String k) {
            return (int) l(k);
        }

        double d(String k) {
            try {
                return Double.parseDouble(str(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Store.User need() {
            if (user == null) throw new Fail(RELOGIN, "登录失效，请重新登录");
            return user;
        }

        /** Address of a file served by this server (a seed path), or an outside address as is. */
        String file(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : base + "/files/" + path;
        }
    }

    private static final class Entry {
        final boolean needUser;
        final Route route;

        Entry(boolean needUser, Route route) {
            this.needUser = needUser;
            this.route = route;
        }
    }

    private final HttpServer http;
    private final Map<String, Entry> routes = new HashMap<>();
    private final byte[] aesKey;
    private final String md5Key;
    final Store store;

    private Server(int port, Path settings, Path seed) throws IOException {
        String xml = new String(Files.readAllBytes(settings), StandardCharsets.UTF_8);
        aesKey = setting(xml, "aes_key").getBytes(StandardCharsets.UTF_8);
        md5Key = setting(xml, "md5_key");
        store = new Store(Store.parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
        AccountRoutes.register(this);
        StudyRoutes.register(this);
        InfoRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = a free one) with the paths of system properties or the defaults. */
    public static Server start(int port) {
        return start(port, Paths.get(System.getProperty("stubserver.settings", "src/main/res/values/settings.xml")),
                Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
    }

    public static Server start(int port, Path settings, Path seed) {
        try {
            return new Server(port, settings, seed);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code this stand-in "sent" to the phone, or null. */
    public static String lastSmsCode(String phone) {
        return LAST_CODES.get(phone);
    }

    /**
     * Stands in for the teachers' back office (not part of the app): the user's teacher answers the
     * user's latest question; the answer keeps the number of the ask it answers.
     */
    public void answerLatest(String phone, String text) {
        synchronized (store) {
            Store.User u = store.byPhone(phone);
            Store.Problem p = u.problems.get(u.problems.size() - 1);
            String teacher = Store.arr(store.seed, "teachers").stream().map(JsonElement::getAsJsonObject)
                    .filter(t -> Store.id(t) == u.teacherId).map(t -> Store.s(t, "name")).findFirst().orElse("老师");
            p.entries.add(Store.obj("type", 2, "userName", teacher, "headPortraitUrl", "", "title", p.title, "describe", text,
                    "createDate", Store.time(System.currentTimeMillis()), "relatedImage", new JsonArray(),
                    "problemNumber", Store.n(p.entries.get(p.entries.size() - 1), "problemNumber")));
            p.read = 0;
        }
    }

    /** Stands in for the back office's feedback list (not part of the app): what the app has posted, as JSON. */
    public String feedback() {
        synchronized (store) {
            return store.feedback.toString();
        }
    }

    /** Stands in for the back office's list of error reports (not part of the app), as JSON. */
    public String corrections() {
        synchronized (store) {
            return store.corrections.toString();
        }
    }

    /** Arguments: port (0 = free) [settings.xml path] [seed.json path]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Server s = args.length > 2 ? start(port, Paths.get(args[1]), Paths.get(args[2]))
                : args.length > 1 ? start(port, Paths.get(args[1]), Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")))
                : start(port);
        System.out.println("stub server listening on " + s.url());
    }

    void route(String path, boolean needUser, Route r) {
        routes.put(path, new Entry(needUser, r));
    }

    private static String setting(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no " + name + " in settings");
        return m.group(1).trim();
    }

    // ---------------------------------------------------------------- protocol

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                InfoRoutes.serveFile(ex, path.substring(7));
                return;
            }
            Entry e = routes.get(path);
            if (e == null) {
                answer(ex, path, NOT_FOUND, "接口不存在", JsonNull.INSTANCE);
                return;
            }
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host == null ? "127.0.0.1:" + http.getAddress().getPort() : host);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            r.token = auth != null && auth.startsWith("Bearer") ? auth.substring(6).trim() : "";
            query(ex.getRequestURI().getRawQuery(), r.params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) body(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r);
            String permission = ex.getRequestHeaders().getFirst("Permission");
            if (permission != null && !permission.isEmpty() && !decrypt(permission).startsWith("/"))
                throw new Fail(BAD_REQUEST, "权限标识无效");
            Object data;
            synchronized (store) {
                r.user = store.userByToken(r.token);
                if (e.needUser) r.need();
                data = e.route.handle(r);
            }
            String msg = r.msg != null ? r.msg : data instanceof String ? (String) data : "请求成功";
            if (data instanceof String) answer(ex, path, OK, msg, new JsonPrimitive((String) data));
            else answer(ex, path, OK, msg, data == null ? JsonNull.INSTANCE : (JsonElement) data);
        } catch (Fail f) {
            answer(ex, path, f.code, f.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException bug) {
            bug.printStackTrace();
            answer(ex, path, ERROR, "服务器错误", JsonNull.INSTANCE);
        } finally {
            ex.close();
        }
    }

    private static void query(String raw, JsonObject into) {
        if (raw == null) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.addProperty(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Decrypts {"data": AES(...)}, checks the sign over the raw "datas" text and takes its keys. */
    private void body(String text, Req r) {
        if (text.trim().isEmpty()) return;
        String plain;
        Map<String, String> top;
        try {
            plain = decrypt(Store.parse(text).getAsJsonObject().get("data").getAsString());
            top = topLevel(plain);
        } catch (RuntimeException e) {
            throw new Fail(BAD_REQUEST, "请求数据无效");
        }
        String datas = top.get("datas");
        String sign = top.containsKey("sign") ? Store.parse(top.get("sign")).getAsString() : "";
        if (datas == null) throw new Fail(BAD_REQUEST, "请求数据无效");
        String expected = md5(datas.replace("\\", "") + md5Key + Store.randomKeyOf(r.token));
        if (!expected.equals(sign)) throw new Fail(SIGN_ERROR, "签名校验失败");
        JsonElement parsed = Store.parse(datas.replace("{<!--;}", "\\n"));
        if (parsed.isJsonObject()) parsed.getAsJsonObject().entrySet().forEach(en -> r.params.add(en.getKey(), en.getValue()));
    }

    private void answer(HttpExchange ex, String path, int code, String msg, JsonElement data) throws IOException {
        JsonObject model = new JsonObject();
        model.addProperty("code", code);
        model.addProperty("msg", msg);
        // no "data" key when there is none: the app reads it into typed beans (BaseCallModel<JsonObject>), which a JSON null fails
        if (!data.isJsonNull()) model.add("data", data);
        JsonObject out = new JsonObject();
        out.addProperty("data", encrypt(model.toString()));
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + code + (code == OK ? "" : " " + msg));
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Raw text of each value of the top-level object, so the sign is checked over the bytes sent. */
    static Map<String, String> topLevel(String s) {
        Map<String, String> m = new HashMap<>();
        int i = ws(s, 0);
        if (s.charAt(i) != '{') throw new IllegalArgumentException("not an object");
        i = ws(s, i + 1);
        while (s.charAt(i) != '}') {
            int k = i;
            i = skip(s, i);
            String key = Store.parse(s.substring(k, i)).getAsString();
            i = ws(s, i);
            if (s.charAt(i) != ':') throw new IllegalArgumentException("no colon");
            int v = i = ws(s, i + 1);
            i = skip(s, i);
            m.put(key, s.substring(v, i));
            i = ws(s, i);
            if (s.charAt(i) == ',') i = ws(s, i + 1);
        }
        return m;
    }

    private static int ws(String s, int i) {
        while (Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    private static int skip(String s, int i) {
        char c = s.charAt(i);
        if (c == '"') {
            for (i++; s.charAt(i) != '"'; i++) if (s.charAt(i) == '\\') i++;
            return i + 1;
        }
        if (c == '{' || c == '[') {
            int depth = 0;
            do {
                c = s.charAt(i);
                if (c == '"') {
                    i = skip(s, i);
                    continue;
                }
                if (c == '{' || c == '[') depth++;
                else if (c == '}' || c == ']') depth--;
                i++;
            } while (depth > 0);
            return i;
        }
        while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
        return i;
    }

    String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(BAD_REQUEST, "请求数据无法解密");
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
