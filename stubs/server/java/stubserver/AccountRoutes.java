/*
 * Stand-in for the app's own server: accounts (register, password / SMS / third-party login,
 * phone bind, tokens, logout, profile changes), the SMS gateway, the recruiting teacher and
 * sign-ins, and the personal lists: orders, messages, feedback and questions with follow-ups.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Server.Fail;
import stubserver.Server.Req;
import stubserver.Store.Order;
import stubserver.Store.Problem;
import stubserver.Store.User;

import static stubserver.Store.obj;

final class AccountRoutes {
    /** Salt of the sign-in QR code the app shows (ui.activity.mine.signin.SignInActivity). */
    static final String QR_SALT = "QR_SIGN_SALT_PLACEHOLDER";

    private AccountRoutes() {
    }

    static Fail fail(String msg) {
        return new Fail(Server.ERROR, msg);
    }

    static void register(Server s) {
        Store st = s.store;

        s.route("/system/sms/send", false, r -> {
            String phone = r.str("phone").trim();
            String type = !r.str("smsType").isEmpty() ? r.str("smsType") : !r.str("codeType").isEmpty() ? r.str("codeType") : r.str("type");
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            User u = st.byPhone(phone);
            if (type.equals("REGISTER") && u != null) throw fail("该手机号已注册");
            if (type.equals("RESET_PASSWORD") && u == null) throw fail("该手机号未注册");
            st.sendSms(phone, type);
            return "验证码已发送";
        });
        s.route("/auth/user/register", false, r -> {
            String phone = r.str("phone").trim();
            if (st.byPhone(phone) != null) throw fail("该手机号已注册");
            if (r.str("password").isEmpty()) throw fail("请输入密码");
            st.useCode(phone, r.str("code"));
            st.createUser(phone).password = r.str("password");
            return "注册成功";
        });
        s.route("/auth/user/login_state", false, r -> {
            User u = st.byPhone(r.str("phone").trim());
            return obj("loginState", u != null && st.hasSession(u) ? 1 : 0);
        });
        s.route("/auth/user/login", false, r -> {
            User u = st.byPhone(r.str("phone").trim());
            if (u == null) throw fail("该手机号未注册");
            if (r.i("loginType") == 1) st.useCode(u.phone, r.str("code"));
            if (u.password.isEmpty() || !u.password.equalsIgnoreCase(r.str("password"))) throw fail("账号或密码错误");
            return login(st, u, r);
        });
        s.route("/auth/user/sms_login", false, r -> {
            String phone = r.str("phone").trim();
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            st.useCode(phone, r.str("code"));
            User u = st.byPhone(phone);
            return login(st, u != null ? u : st.createUser(phone), r);
        });
        s.route("/auth/user/quick_login", false, r -> {
            Integer id = st.unions.get(r.i("type") + ":" + r.str("unionId"));
            if (r.str("unionId").isEmpty() || id == null) throw new Fail(10044, "该账号尚未绑定手机号，请先绑定");
            return login(st, st.users.get(id), r);
        });
        s.route("/auth/user/bind", false, r -> {
            String phone = r.str("phone").trim();
            if (r.str("unionId").isEmpty()) throw fail("缺少第三方账号");
            st.useCode(phone, r.str("code"));
            User u = st.byPhone(phone);
            if (u == null) u = st.createUser(phone);
            st.unions.put(r.i("type") + ":" + r.str("unionId"), u.id);
            JsonObject data = login(st, u, r);
            r.msg = "绑定成功";
            return data;
        });
        s.route("/auth/user/resetPassword", false, r -> {
            User u = st.byPhone(r.str("phone").trim());
            if (u == null) throw fail("该手机号未注册");
            if (r.str("newPassword").isEmpty()) throw fail("请输入新密码");
            st.useCode(u.phone, r.str("code"));
            u.password = r.str("newPassword");
            st.dropSessions(u);
            return "修改密码成功";
        });
        s.route("/auth/user/change_password", true, r -> {
            User u = r.user;
            if (!u.password.equalsIgnoreCase(r.str("password"))) throw fail("原密码错误");
            if (r.str("newPassword").isEmpty()) throw fail("请输入新密码");
            u.password = r.str("newPassword");
            st.dropSessions(u);
            return "修改密码成功";
        });
        s.route("/auth/user/change_phone", true, r -> {
            User u = r.user;
            String phone = r.str("phone").trim();
            if (phone.equals(u.phone)) {
                st.useCode(phone, r.str("code"));
                u.oldPhoneVerifiedUntil = System.currentTimeMillis() + Store.SMS_LIFE;
                return "原手机号验证成功";
            }
            if (u.oldPhoneVerifiedUntil < System.currentTimeMillis()) throw fail("请先验证原手机号");
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if (st.byPhone(phone) != null) throw fail("该手机号已被注册");
            st.useCode(phone, r.str("code"));
            for (Order o : st.ordersOf(u)) o.phone = phone;
            u.phone = phone;
            u.oldPhoneVerifiedUntil = 0;
            st.dropSessions(u);
            return "手机号修改成功";
        });
        s.route("/auth/user/change_user_info", true, r -> {
            User u = r.user;
            if (r.params.has("nickname")) {
                if (r.str("nickname").trim().isEmpty()) throw fail("昵称不能为空");
                u.nickname = r.str("nickname").trim();
            }
            if (r.params.has("sex")) u.sex = r.i("sex");
            if (r.params.has("birthday")) {
                String b = r.str("birthday").trim();
                if (!b.isEmpty()) LocalDate.parse(b.length() > 10 ? b.substring(0, 10) : b);
                u.birthday = b;
            }
            return "修改成功";
        });
        s.route("/auth/user/change_user_head_portrait", true, r -> {
            if (r.str("url").isEmpty()) throw fail("头像地址为空");
            r.user.head = r.base + "/files/upload/" + r.str("url");
            r.msg = "修改头像成功";
            return r.user.head;
        });
        // Not a signed Qiniu upload token (access key, signature, encoded policy); only the user
        // id and random hex.
        s.route("/auth/user/get_upload_token", true, r -> obj("token", "upload-" + r.user.id + "-" + Store.hex(12)));
        s.route("/auth/user/current", true, r -> st.userJson(r.user));
        s.route("/auth/user/logout", true, r -> {
            st.sessions.remove(r.token);
            return "退出登录成功";
        });
        s.route("/auth/teacher/get_current", true, r -> Store.arr(st.seed, "teachers").stream()
                .map(JsonElement::getAsJsonObject).filter(t -> Store.n(t, "id") == r.user.teacherId).findFirst()
                .map(t -> obj("name", Store.s(t, "name"), "phone", Store.s(t, "phone")))
                .orElseThrow(() -> fail("暂无招生老师")));
        // The teacher's scanner side of the sign-in QR code: "<userId>&MD5(<userId> + salt)".
        s.route("/auth/teacher/scan_sign", false, r -> {
            String[] qr = r.str("qrCode").split("&");
            User u = qr.length == 2 && Server.md5(qr[0] + QR_SALT).equals(qr[1]) ? st.users.get(Store.num(qr[0])) : null;
            if (u == null) throw fail("无效的签到码");
            String section = r.str("sectionName").isEmpty() ? "线下课堂" : r.str("sectionName");
            String today = LocalDate.now().toString();
            boolean again = u.signIns.stream().anyMatch(x -> Store.s(x, "sectionName").equals(section) && Store.s(x, "signDate").startsWith(today));
            String teacher = Store.arr(st.seed, "teachers").stream().map(JsonElement::getAsJsonObject)
                    .filter(t -> Store.n(t, "id") == u.teacherId).map(t -> Store.s(t, "name")).findFirst().orElse("");
            u.signIns.add(obj("sectionName", section, "teacherName", teacher, "state", again ? 2 : 1, "signDate", Store.time(System.currentTimeMillis())));
            return again ? "重复签到" : "签到成功";
        });
        s.route("/auth/user/sign_record", true, r -> {
            List<JsonObject> l = new ArrayList<>(r.user.signIns);
            Collections.reverse(l);
            return Store.page(l, r.i("pageNum"), r.i("pageSize")).getAsJsonArray("datas");
        });

        // ------------------------------------------------------------ orders and messages
        s.route("/member/order/list", true, r -> {
            List<JsonObject> l = st.ordersOf(r.user).stream().sorted((a, b) -> b.id - a.id).map(o -> obj("id", o.id, "payMoney", o.payMoney,
                    "isFaceTeaching", o.isFaceTeaching, "userPhone", o.phone, "expireDate", o.expireDate, "userName", o.userName,
                    "isConfirm", o.confirmed ? "YES" : "NO", "classList", Store.array(o.subjects.stream()
                            .map(id -> obj("id", id, "name", Store.s(st.subjects.get(id), "name"))).collect(Collectors.toList()))))
                    .collect(Collectors.toList());
            return Store.page(l, r.i("pageNum"), r.i("pageSize"));
        });
        s.route("/member/order/edit", true, r -> {
            Order o = st.ordersOf(r.user).stream().filter(x -> x.id == r.i("id")).findFirst().orElseThrow(() -> fail("订单不存在"));
            if (!r.str("state").equals("YES")) return "已暂不确认";
            o.confirmed = true;
            return "确认成功";
        });
        s.route("/member/message/list", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : Store.arr(st.seed, "messages")) {
                JsonObject m = e.getAsJsonObject();
                int id = Store.id(m);
                if (r.user.deletedMessages.contains(id)) continue;
                JsonObject out = m.deepCopy();
                out.addProperty("url", r.file(Store.s(m, "url")));
                out.addProperty("viewState", r.user.readMessages.contains(id) ? "YES" : "NO");
                l.add(out);
            }
            l.sort((a, b) -> Store.s(b, "sendDate").compareTo(Store.s(a, "sendDate")));
            return Store.page(l, r.i("pageNum"), r.i("pageSize"));
        });
        s.route("/member/message/messageStatus", true, r -> {
            for (String id : r.str("schoolMessageId").split(",")) if (!id.trim().isEmpty()) r.user.readMessages.add(Store.num(id));
            return "已标记为已读";
        });
        s.route("/member/message/deleteMessage", true, r -> {
            for (String id : r.str("schoolMessage").split(",")) if (!id.trim().isEmpty()) r.user.deletedMessages.add(Store.num(id));
            return "删除成功";
        });
        s.route("/system/feedback_advice/add", true, r -> {
            if (r.str("content").trim().isEmpty()) throw fail("请输入您的意见建议");
            st.feedback.add(obj("userId", r.user.id, "content", r.str("content"), "imageUrls", r.str("imageUrls"), "date", Store.time(System.currentTimeMillis())));
            return "提交成功";
        });

        // ------------------------------------------------------------ questions and follow-ups
        Server.Route ask = r -> {
            if (r.str("title").trim().isEmpty() && r.str("describe").trim().isEmpty()) throw fail("请输入问题");
            Problem p = new Problem();
            p.id = st.nextId();
            p.title = r.str("title").trim().isEmpty() ? r.str("describe") : r.str("title");
            p.category = r.str("category");
            p.tag = r.str("tag");
            p.problemsType = r.str("problemsType");
            p.created = System.currentTimeMillis();
            p.entries.add(entry(r, p.title, 1));
            r.user.problems.add(p);
            return "提问成功";
        };
        s.route("/user/problems/add", true, ask);
        s.route("/member/problems/add", true, ask);
        s.route("/user/problems/add_continue", true, r -> {
            Problem p = problem(r);
            long asked = p.entries.stream().filter(e -> Store.n(e, "type") == 1).count();
            if (asked >= 9) throw fail("追问次数已用完");
            if (r.str("describe").trim().isEmpty()) throw fail("请输入追问内容");
            p.entries.add(entry(r, p.title, (int) asked + 1));
            return "追问成功";
        });
        Server.Route select = r -> {
            int status = r.i("staus");
            List<JsonObject> l = new ArrayList<>();
            for (int i = r.user.problems.size() - 1; i >= 0; i--) {
                Problem p = r.user.problems.get(i);
                JsonObject last = p.entries.get(p.entries.size() - 1);
                boolean answered = Store.n(last, "type") == 2;
                if (answered != (status == 1)) continue;
                l.add(obj("id", p.id, "title", p.title, "createDate", Store.time(p.created),
                        "answerDate", answered ? Store.s(last, "createDate") : "", "read", p.read, "type", p.problemsType));
            }
            return Store.page(l, r.i("pageNum"), r.i("pageSize"));
        };
        s.route("/user/problems/select", true, select);
        s.route("/member/problems/select", true, select);
        s.route("/user/problems/detail", true, r -> {
            Problem p = problem(r);
            p.read = 1;
            return Store.array(p.entries);
        });
    }

    private static JsonObject login(Store st, User u, Req r) {
        st.dropSessions(u);
        JsonObject o = st.userJson(u);
        o.addProperty("token", st.issueToken(u));
        r.msg = "登录成功";
        return o;
    }

    private static Problem problem(Req r) {
        int id = (int) r.l(r.params.has("problemId") ? "problemId" : "parentId");
        return r.user.problems.stream().filter(p -> p.id == id).findFirst().orElseThrow(() -> fail("问题不存在"));
    }

    /** One entry of a question thread as the app shows it (bean.QuestionDetailBean). */
    private static JsonObject entry(Req r, String title, int number) {
        JsonArray images = new JsonArray();
        for (JsonElement pic : Store.arr(r.params, "pics")) images.add(r.base + "/files/upload/" + Store.s(pic.getAsJsonObject(), "key"));
        return obj("type", 1, "userName", r.user.nickname, "headPortraitUrl", r.user.head, "title", title,
                "describe", r.str("describe"), "createDate", Store.time(System.currentTimeMillis()), "relatedImage", images, "problemNumber", number);
    }
}
