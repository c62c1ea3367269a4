// Part of the stand-in for the platform's server: signing in, SMS codes, registering, recovering a password, the agreement.
package standin.server;

import com.sylalin.zljr_new.util.Default;

import java.util.Map;

public class AuthApi {
    public static void register(StandInServer s) {
        s.on(Default.LOGIN, AuthApi::login);
        s.on(Default.REGISTER_PHONE, r -> sendCode(r, false));
        s.sealed(Default.REGISTER, AuthApi::signUp);
        s.on(Default.AUTHENTICATION, r -> sendCode(r, true));
        s.on(Default.FORGOT_PWD, AuthApi::resetPassword);
        s.on(Default.RULESERVER, r -> HomeApi.page(r, "rule"));
    }

    static Object login(Req r) throws Req.Fail {
        String name = r.need("sUserName", "请输入用户名"), password = r.need("sPassword", "请输入密码");
        Store.User u = r.store.user(name);
        if (u == null || !u.password.equals(password)) throw new Req.Fail("用户名或密码错误");
        r.setCookie(Req.COOKIE, r.store.login(u));
        return Req.json("status", 1, "message", "登录成功", "uid", u.id, "username", u.phone);
    }

    static void checkPhone(String phone) throws Req.Fail {
        if (!phone.matches("1\\d{10}")) throw new Req.Fail("请输入正确的手机号");
    }

    static void checkPassword(String password) throws Req.Fail {
        if (password.length() < 6 || password.length() > 16) throw new Req.Fail("密码长度为6-16位");
    }

    /** Registration codes go to new phones, recovery codes to registered ones. */
    static Object sendCode(Req r, boolean registered) throws Req.Fail {
        String phone = r.get("phone");
        checkPhone(phone);
        if (registered && r.store.user(phone) == null) throw new Req.Fail("该手机号未注册");
        if (!registered && r.store.user(phone) != null) throw new Req.Fail("该手机号已注册");
        r.store.sendCode(phone);
        return Req.ok("验证码已发送至" + Store.mask(phone));
    }

    static Object signUp(Req r) throws Req.Fail {
        String phone = r.get("tel");
        checkPhone(phone);
        if (r.store.user(phone) != null) throw new Req.Fail("该手机号已注册");
        if (!r.get("tel2").equals(r.store.codes.get(phone))) throw new Req.Fail("验证码错误");
        checkPassword(r.get("password"));
        Store.User referrer = null;
        if (!r.get("people").isEmpty()) {
            referrer = r.store.user(r.get("people"));
            if (referrer == null) referrer = Store.get(r.store.users, r.num("people", 0));
            if (referrer == null) throw new Req.Fail("推荐人不存在");
        }
        r.store.codes.remove(phone);
        r.store.register(phone, r.get("password"), referrer == null ? 0 : referrer.id, r.get("channels"));
        return Req.ok("注册成功");
    }

    /** The code alone tells the phone: it is the one kept with a registered phone. */
    static Object resetPassword(Req r) throws Req.Fail {
        String code = r.need("code", "请输入验证码");
        Store.User u = null;
        for (Map.Entry<String, String> e : r.store.codes.entrySet()) if (e.getValue().equals(code)) u = r.store.user(e.getKey());
        if (u == null) throw new Req.Fail("验证码错误");
        checkPassword(r.get("password"));
        r.store.codes.remove(u.phone);
        u.password = r.get("password");
        int id = u.id;
        r.store.sessions.values().removeIf(uid -> uid == id);
        return Req.ok("密码已重置，请重新登录");
    }
}
