/*
 * Stand-in for the app's own server: its state. The seed (stubs/server/seed.json) gives the study
 * content; accounts, sessions, SMS codes and everything a user does are kept in memory here.
 * Callers hold the Store's lock (Server synchronizes each request on it).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

final class Store {
    static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000, SMS_LIFE = 10 * 60 * 1000;
    static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    final Map<Integer, JsonObject> intentions = new LinkedHashMap<>(), subjects = new LinkedHashMap<>(), banks = new LinkedHashMap<>(),
            topics = new HashMap<>(), media = new LinkedHashMap<>(), rooms = new LinkedHashMap<>();
    final Map<Integer, Integer> topicBank = new HashMap<>(), mediaSubject = new HashMap<>(), mediaChapter = new HashMap<>();
    final Map<Integer, Integer> bankViewers = new HashMap<>(), mediaViewers = new HashMap<>(), roomFlowers = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Integer> unions = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>(), corrections = new ArrayList<>();
    private final String secret = hex(16);
    private int nextId = 1000;

    static final class User {
        int id, sex, teacherId;
        String phone, password = "", nickname, birthday = "", head = "";
        long oldPhoneVerifiedUntil;
        final List<Attempt> attempts = new ArrayList<>();
        final List<DayRecord> dayRecords = new ArrayList<>();
        final Map<String, Mark> errors = new LinkedHashMap<>(), collections = new LinkedHashMap<>();
        final Set<Integer> explains = new HashSet<>(), subscriptions = new HashSet<>(), flowered = new HashSet<>();
        final Set<Integer> readMessages = new HashSet<>(), deletedMessages = new HashSet<>();
        final Map<Integer, JsonObject> watches = new LinkedHashMap<>();
        final Map<Integer, Long> mediaDownloads = new LinkedHashMap<>();
        final List<JsonObject> datumDownloads = new ArrayList<>(), liveSignUps = new ArrayList<>(), signIns = new ArrayList<>(),
                liveEntries = new ArrayList<>();
        final List<Problem> problems = new ArrayList<>();
    }

    static final class Session {
        int userId;
        String randomKey;
        long expires;
    }

    static final class Sms {
        String code, type;
        long expires;
    }

    static final class Order {
        int id, payMoney;
        String phone, userName, isFaceTeaching, expireDate;
        boolean confirmed;
        List<Integer> subjects = new ArrayList<>();
    }

    /** One go at a topic bank; chapter practice, past papers and mock papers keep their answers here. */
    static final class Attempt {
        int id, bankId, time;
        long created, updated;
        boolean finished, handedIn;
        double handScore;
        final Map<Integer, Ans> answers = new LinkedHashMap<>();
        final Map<Integer, Map<Integer, Ans>> subs = new HashMap<>();
    }

    static final class Ans {
        String answer;
        int result;
        double score;
    }

    static final class DayRecord {
        int subjectId, topicId;
        LocalDate date;
        Ans ans;
    }

    /** An entry of the error book or the collection: a topic and where it was met. */
    static final class Mark {
        int bankId, topicId, subjectId;
        String bankType;
    }

    static final class Problem {
        int id;
        String title, category, tag, problemsType;
        long created;
        final List<JsonObject> entries = new ArrayList<>();
        int read;
    }

    Store(JsonObject seed) {
        this.seed = seed;
        index("intentions", "id", intentions);
        index("subjects", "id", subjects);
        index("banks", "id", banks);
        index("rooms", "roomId", rooms);
        for (JsonObject b : banks.values())
            for (JsonElement t : list(b, "topics")) {
                topics.put(id(t), t.getAsJsonObject());
                topicBank.put(id(t), id(b));
            }
        for (JsonElement c : arr(seed, "courses"))
            for (JsonElement s : arr(c.getAsJsonObject(), "sections"))
                for (JsonElement ch : arr(s.getAsJsonObject(), "chapters"))
                    for (JsonElement m : arr(ch.getAsJsonObject(), "media")) {
                        media.put(id(m), m.getAsJsonObject());
                        mediaSubject.put(id(m), c.getAsJsonObject().get("subjectId").getAsInt());
                        mediaChapter.put(id(m), id(ch));
                    }
        for (JsonElement o : arr(seed, "orders")) {
            JsonObject j = o.getAsJsonObject();
            Order order = new Order();
            order.id = id(j);
            order.phone = s(j, "phone");
            order.userName = s(j, "userName");
            order.payMoney = j.get("payMoney").getAsInt();
            order.isFaceTeaching = s(j, "isFaceTeaching");
            order.expireDate = s(j, "expireDate");
            order.confirmed = j.has("confirmed") && j.get("confirmed").getAsBoolean();
            arr(j, "subjects").forEach(e -> order.subjects.add(e.getAsInt()));
            orders.add(order);
        }
        for (JsonElement u : arr(seed, "users")) {
            JsonObject j = u.getAsJsonObject();
            User user = createUser(s(j, "phone"));
            user.password = s(j, "password");
            user.nickname = s(j, "nickname");
            user.sex = j.has("sex") ? j.get("sex").getAsInt() : 0;
            user.birthday = s(j, "birthday");
        }
    }

    private void index(String key, String idKey, Map<Integer, JsonObject> into) {
        for (JsonElement e : arr(seed, key)) into.put(e.getAsJsonObject().get(idKey).getAsInt(), e.getAsJsonObject());
    }

    int nextId() {
        return ++nextId;
    }

    // ---------------------------------------------------------------- accounts

    User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    User createUser(String phone) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.nickname = "学员" + phone.substring(Math.max(0, phone.length() - 4));
        u.birthday = "2000-01-01"; // the personal center parses it as yyyy-MM-dd, so a new account has one
        List<JsonElement> teachers = arr(seed, "teachers");
        u.teacherId = teachers.isEmpty() ? 0 : id(teachers.get(u.id % teachers.size()));
        users.put(u.id, u);
        return u;
    }

    String issueToken(User u) {
        Session s = new Session();
        s.userId = u.id;
        s.randomKey = hex(8);
        s.expires = System.currentTimeMillis() + TOKEN_LIFE;
        Base64.Encoder b64 = Base64.getEncoder();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(obj("userId", u.id, "randomKey", s.randomKey, "exp", s.expires / 1000).toString().getBytes(StandardCharsets.UTF_8));
        String token = head + "." + body + "." + Server.md5(head + "." + body + secret);
        sessions.put(token, s);
        return token;
    }

    User userByToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) return null;
        if (s.expires < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return users.get(s.userId);
    }

    boolean hasSession(User u) {
        long now = System.currentTimeMillis();
        return sessions.values().stream().anyMatch(s -> s.userId == u.id && s.expires > now);
    }

    void dropSessions(User u) {
        sessions.values().removeIf(s -> s.userId == u.id);
    }

    /** The randomKey in the middle part of a token (Base64 JSON), as the app reads it, or "". */
    static String randomKeyOf(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) return "";
        try {
            JsonObject p = Store.parse(new String(Base64.getMimeDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return p.has("randomKey") ? p.get("randomKey").getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    String sendSms(String phone, String type) {
        Sms s = new Sms();
        s.code = String.format("%06d", RANDOM.nextInt(1000000));
        s.type = type;
        s.expires = System.currentTimeMillis() + SMS_LIFE;
        sms.put(phone, s);
        Server.LAST_CODES.put(phone, s.code);
        System.out.println("[stub-server] SMS to " + phone + " (" + type + "): code " + s.code);
        return s.code;
    }

    /** Checks and uses up the last code sent to the phone. */
    void useCode(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || code == null || !s.code.equals(code.trim())) throw new Server.Fail(Server.ERROR, "验证码错误");
        if (s.expires < System.currentTimeMillis()) throw new Server.Fail(Server.ERROR, "验证码已过期");
        sms.remove(phone);
    }

    List<Order> ordersOf(User u) {
        return orders.stream().filter(o -> o.phone.equals(u.phone)).collect(Collectors.toList());
    }

    Set<Integer> bought(User u) {
        Set<Integer> s = new TreeSet<>();
        if (u != null) ordersOf(u).stream().filter(o -> o.confirmed).forEach(o -> s.addAll(o.subjects));
        return s;
    }

    int buyClass(User u) {
        return bought(u).isEmpty() ? 0 : 1;
    }

    JsonObject userJson(User u) {
        return obj("id", u.id, "phone", u.phone, "nickname", u.nickname, "sex", u.sex, "birthday", u.birthday,
                "head_portrait", u.head, "buyClass", buyClass(u));
    }

    // ---------------------------------------------------------------- study content

    List<JsonObject> subjectsOf(int intentionId) {
        return subjects.values().stream().filter(s -> s.get("intentionId").getAsInt() == intentionId).collect(Collectors.toList());
    }

    List<JsonObject> banksOf(int subjectId, String type) {
        return banks.values().stream().filter(b -> b.get("subjectId").getAsInt() == subjectId && (type == null || s(b, "type").equals(type)))
                .collect(Collectors.toList());
    }

    List<JsonObject> children(int parentId) {
        return banks.values().stream().filter(b -> b.has("parentId") && b.get("parentId").getAsInt() == parentId).collect(Collectors.toList());
    }

    List<JsonObject> topicsOf(JsonObject bank) {
        return list(bank, "topics").stream().map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    /** Single and multiple choice topics of a subject: the pool of the daily exercise. */
    List<JsonObject> dayPool(int subjectId) {
        return banksOf(subjectId, null).stream().flatMap(b -> topicsOf(b).stream()).filter(t -> type(t) == 1 || type(t) == 2)
                .collect(Collectors.toList());
    }

    JsonObject dayTopic(int subjectId, LocalDate date) {
        List<JsonObject> pool = dayPool(subjectId);
        return pool.isEmpty() ? null : pool.get((int) Math.floorMod(date.toEpochDay() + subjectId, (long) pool.size()));
    }

    static int type(JsonObject topic) {
        return topic.get("topicType").getAsInt();
    }

    /** Full marks of a topic: its own score, else 1 for single and 2 for multiple choice. */
    static double fullScore(JsonObject t) {
        if (t.has("topicScore")) return t.get("topicScore").getAsDouble();
        if (type(t) == 5) return list(t, "topicList").stream().mapToDouble(e -> fullScore(e.getAsJsonObject())).sum();
        return type(t) == 2 ? 2 : 1;
    }

    /**
     * Scores an answer against the bank's answer: 1 right (also partly right), 2 wrong, 0 unanswered.
     * A short answer (type 4) is counted right with score 0 here; its route stores the user's own score.
     */
    static Ans judge(JsonObject topic, String answer) {
        Ans a = new Ans();
        a.answer = answer == null ? "" : answer.trim();
        if (a.answer.isEmpty() || a.answer.equals("-1")) {
            a.answer = "";
            return a;
        }
        if (type(topic) == 4) {
            a.result = 1;
            return a;
        }
        List<String> right = letters(s(topic, "answer")), given = letters(a.answer);
        if (right.equals(given)) a.score = fullScore(topic);
        else if (type(topic) == 2 && right.containsAll(given)) a.score = Math.min(0.5 * given.size(), fullScore(topic) - 0.5);
        a.result = a.score > 0 ? 1 : 2;
        return a;
    }

    private static List<String> letters(String s) {
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).sorted().distinct().collect(Collectors.toList());
    }

    Attempt attempt(User u, int bankId) {
        for (int i = u.attempts.size() - 1; i >= 0; i--) if (u.attempts.get(i).bankId == bankId) return u.attempts.get(i);
        return null;
    }

    Attempt newAttempt(User u, int bankId) {
        Attempt a = new Attempt();
        a.id = nextId();
        a.bankId = bankId;
        a.created = a.updated = System.currentTimeMillis();
        u.attempts.add(a);
        return a;
    }

    static int rightCount(Attempt a) {
        return (int) a.answers.values().stream().filter(x -> x.result == 1).count();
    }

    static double score(Attempt a) {
        return a.answers.values().stream().mapToDouble(x -> x.score).sum();
    }

    static void mark(Map<String, Mark> book, int bankId, int topicId, int subjectId, String bankType) {
        Mark m = new Mark();
        m.bankId = bankId;
        m.topicId = topicId;
        m.subjectId = subjectId;
        m.bankType = bankType;
        book.put(bankId + ":" + topicId, m);
    }

    JsonObject bankOf(int topicId) {
        Integer b = topicBank.get(topicId);
        return b == null ? null : banks.get(b);
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    static List<JsonElement> arr(JsonObject o, String key) {
        return list(o, key);
    }

    static List<JsonElement> list(JsonObject o, String key) {
        List<JsonElement> l = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) o.getAsJsonArray(key).forEach(l::add);
        return l;
    }

    static int id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsInt();
    }

    static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int n(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** A page of a list in the form the app reads: {currentPage, pageSize, totalPage, totalRow, datas}. */
    static JsonObject page(List<? extends JsonElement> all, int pageNum, int pageSize) {
        int num = Math.max(pageNum, 1), size = pageSize < 1 ? 10 : pageSize;
        int from = Math.min((num - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return obj("currentPage", num, "pageSize", size, "totalPage", (all.size() + size - 1) / size, "totalRow", all.size(),
                "datas", array(all.subList(from, to)));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long startOf(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
