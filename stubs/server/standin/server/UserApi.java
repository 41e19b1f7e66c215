/*
 * Part of the stand-in for the app's backend (see StandInServer): the User API (/User/...) as
 * QhDataProvider calls it - accounts, passwords, bearer tokens, SMS codes, WeChat binding, head
 * icons.
 */
package standin.server;

import static standin.server.StandInServer.route;
import static standin.server.State.need;

import java.util.*;
import standin.server.Model.*;
import standin.server.StandInServer.Fail;

final class UserApi {
    private UserApi() {}

    static void register() {
        route("POST", "/User/login", (s, r) -> {
            String account = need(r.p("account"), "请输入账号");
            User u = s.userByAccount(account);
            if (u == null) u = s.userByPhone(account);
            if (u == null || u.password.isEmpty() || !u.password.equals(r.p("pass"))) throw new Fail("账号或密码错误");
            return s.login(u);
        });
        route("POST", "/User/new", (s, r) -> {
            String account = need(r.p("account"), "请输入账号");
            String pass = need(r.p("password"), "请输入密码");
            if (s.userByAccount(account) != null) throw new Fail("账号已存在");
            User u = s.newUser(account, r.p("nickname").isEmpty() ? account : r.p("nickname"));
            u.password = pass;
            u.phone = r.p("phone");
            u.title = r.p("title");
            u.org = r.p("org");
            s.ensureRoots(u);
            return u;
        });
        route("POST", "/User/saveheadicon", (s, r) -> {
            User u = s.user(r);
            if (r.files.isEmpty()) throw new Fail("没有收到图片");
            u.icon = r.files.get(0).bytes;
            u.headIcon = "/User/headicon/" + u.id;
            return true;
        });
        route("POST", "/User/saveinfo", (s, r) -> {
            User u = s.user(r);
            String value = r.p("value");
            switch (r.p("key").toLowerCase()) {
                case "nickname": u.nickname = value; break;
                case "email": u.email = value; break;
                case "title": u.title = value; break;
                default: throw new Fail("不能修改该项: " + r.p("key"));
            }
            return true;
        });
        route("GET", "/User/find/*", (s, r) -> {
            String key = r.seg(2).toLowerCase();
            List<User> out = new ArrayList<>();
            for (User u : s.users.values())
                if (u.nickname.toLowerCase().contains(key) || u.account.toLowerCase().contains(key)) out.add(u);
            return out;
        });
        route("POST", "/User/loginbysms", (s, r) -> s.sendSms(need(r.p("phone"), "请输入手机号"), "login"));
        route("POST", "/User/verify/smslogin", (s, r) -> {
            String phone = need(r.p("phone"), "请输入手机号");
            s.checkSms(phone, "login", r.p("code"));
            User u = s.userByPhone(phone);
            if (u == null) {
                u = s.newUser(s.userByAccount(phone) == null ? phone : s.newId("phone"), phone);
                u.phone = phone;
            }
            u.phoneVerified = true;
            s.ensureRoots(u);
            return s.login(u);
        });
        route("POST", "/User/bind/phone", (s, r) -> {
            User u = s.user(r);
            String phone = need(r.p("phone"), "请输入手机号");
            User other = s.userByPhone(phone);
            if (other != null && other != u && other.phoneVerified) throw new Fail("该手机号已绑定其他账号");
            return s.sendSms(phone, "bind");
        });
        route("POST", "/User/verify/bindphone", (s, r) -> {
            User u = s.user(r);
            String phone = need(r.p("phone"), "请输入手机号");
            s.checkSms(phone, "bind", r.p("code"));
            u.phone = phone;
            u.phoneVerified = true;
            return true;
        });
        route("POST", "/User/resendsms", (s, r) -> {
            String phone = need(r.p("phone"), "请输入手机号");
            String id = r.p("id").trim();
            // The previous code's id tells which flow (login, bind, reset) to resend for; without a
            // known id the phone's newest code is used.
            Sms byId = null, prev = null;
            for (Sms m : s.sms) if (m.phone.equals(phone)) { prev = m; if (String.valueOf(m.id).equals(id)) byId = m; }
            if (byId != null) prev = byId;
            if (prev == null) throw new Fail("请先获取验证码");
            return s.sendSms(phone, prev.purpose);
        });
        route("POST", "/User/resetpass", (s, r) -> {
            String phone = need(r.p("phone"), "请输入手机号");
            if (s.userByPhone(phone) == null) throw new Fail("该手机号未注册");
            return s.sendSms(phone, "reset");
        });
        route("POST", "/User/renewpass", (s, r) -> {
            String phone = need(r.p("phone"), "请输入手机号");
            String pass = need(r.p("pass"), "请输入新密码");
            User u = s.userByPhone(phone);
            if (u == null) throw new Fail("该手机号未注册");
            s.checkSms(phone, "reset", r.p("code"));
            u.password = pass;
            u.phoneVerified = true;
            return true;
        });
        route("POST", "/User/wechatlogin", (s, r) -> {
            String unionid = need(r.p("unionid"), "微信授权信息无效");
            User u = s.userByOpenId(unionid);
            if (u == null) {
                u = s.newUser(s.newId("wx"), r.p("nickname").isEmpty() ? "微信用户" : r.p("nickname"));
                u.openId = unionid;
                String icon = r.p("headicon");
                if (!icon.isEmpty() && !icon.equals("null")) u.headIcon = icon;
            }
            s.ensureRoots(u);
            return s.login(u);
        });
        route("POST", "/User/bind/wechat", (s, r) -> {
            User u = s.user(r);
            String unionid = need(r.p("unionid"), "微信授权信息无效");
            User other = s.userByOpenId(unionid);
            if (other != null && other != u) throw new Fail("该微信已绑定其他账号");
            u.openId = unionid;
            return true;
        });
        // Auto-login at app start: the saved bearer token is the credential, checked against the
        // phone or WeChat unionid the app remembers. A bad token is a failed login here, not a 401.
        route("POST", "/User/check/phone", (s, r) -> {
            User u = s.userOrNull(r);
            if (u == null) throw new Fail("登录已过期，请重新登录");
            boolean byPhone = r.params.containsKey("phone");
            String given = need(r.p(byPhone ? "phone" : "unionid"), "登录信息不完整，请重新登录");
            if (!given.equals(byPhone ? u.phone : u.openId)) throw new Fail("登录信息不匹配，请重新登录");
            return new LoginResult(r.token, u);
        });
        route("POST", "/User/changepass", (s, r) -> {
            User u = s.user(r);
            if (!u.password.equals(r.p("oldpass"))) throw new Fail("原密码错误");
            u.password = need(r.p("newpass"), "请输入新密码");
            u.needChangePass = false;
            return true;
        });
        route("POST", "/User/close/account", (s, r) -> {
            User u = s.user(r);
            s.users.remove(u.id);
            s.tokens.values().removeIf(id -> id.equals(u.id));
            s.nodes.values().removeIf(n -> n.owner.equals(u.id));
            s.docUploads.values().removeIf(n -> n.owner.equals(u.id));
            for (Meizhi m : new ArrayList<>(s.meizhis.values())) {
                if (m.owner == u) s.removeMeizhi(m);
                else m.comments.removeIf(c -> c.owner == u);
            }
            s.follows.removeIf(e -> e.from.equals(u.id) || e.to.equals(u.id));
            s.favs.removeIf(e -> e.from.equals(u.id));
            s.footprints.removeIf(f -> f.owner == u);
            s.gcBlobs();
            return true;
        });
        route("GET", "/User/headicon/*", (s, r) -> {
            User u = s.users.get(r.seg(2));
            return State.image(u == null ? null : u.icon);
        });
    }
}
