// Part of the stand-in for the platform's server: the account (profile, real name, recharge, withdrawal, bank card,
// passwords, e-mail, signing out) and the depository's (存管) pages for it.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sylalin.zljr_new.util.Default;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AccountApi {
    public static void register(StandInServer s) {
        s.on(Default.TESTING_CGT, r -> {
            opened(r);
            return Req.ok("存管账户正常");
        });
        s.on(Default.PEO_INFO_SAFE, AccountApi::profile);
        s.sealed(Default.PEO_INFOSMRZ, AccountApi::realName);
        s.sealed(Default.MODIFY_PASSWORD, r -> Depository.answer(r, opened(r), "reset_password"));
        s.sealed(Default.MODIFY_PASSWORD_CGT, AccountApi::tradePassword);
        s.sealed(Default.RECHARGE, r -> Depository.answer(r, withCard(r), "recharge", "money", Store.m(amount(r, "money", "请输入充值金额"))));
        s.on(Default.VALIDATE, r -> Req.json("status", 1, "all_money", Store.m(r.user().balance), "withdraw_fee", Store.m(r.store.withdrawFee)));
        s.sealed(Default.VALIDATE_INDEX, AccountApi::withdraw);
        s.sealed(Default.ADDBANKCARD, r -> Depository.answer(r, opened(r), "card"));
        s.on(Default.BANK_INDEX, AccountApi::card);
        s.sealed(Default.UNBINDBANK, AccountApi::unbind);
        s.on(Default.BINDING_EMAIL, r -> email(r, false));
        s.on(Default.SEND_EMAIL, r -> email(r, true));
        s.on(Default.CHANGE_PASS, AccountApi::changePassword);
        s.on(Default.EXIT, r -> {
            if (r.session != null) r.store.sessions.remove(r.session);
            return Req.ok("退出成功");
        });
        Depository.operation(s, "open", AccountApi::open);
        Depository.operation(s, "reset_password", (page, u, o) -> {
            u.tradePassword = true;
            return "交易密码重置成功";
        });
        Depository.operation(s, "trade_password", (page, u, o) -> "交易密码修改成功");
        Depository.operation(s, "recharge", (page, u, o) -> {
            double money = Double.parseDouble(o.get("money"));
            u.balance = Store.r2(u.balance + money);
            page.store.move(u, Store.RECHARGE, money, "充值");
            return "充值成功";
        });
        Depository.operation(s, "withdraw", AccountApi::takeOut);
        Depository.operation(s, "card", AccountApi::bindCard, "bank_name", "开户银行", "bank_card", "银行卡号");
    }

    /** Every caller of TESTING_CGT goes on to an operation that needs an opened account. */
    static Store.User opened(Req r) throws Req.Fail {
        Store.User u = r.user();
        if (!u.opened) throw new Req.Fail(2, "请先实名认证，开通存管账户");
        return u;
    }

    static Store.User withCard(Req r) throws Req.Fail {
        Store.User u = opened(r);
        if (u.bankCard == null) throw new Req.Fail(3, "请先绑定银行卡");
        return u;
    }

    static double amount(Req r, String key, String message) throws Req.Fail {
        double v;
        try {
            v = Double.parseDouble(r.need(key, message));
        } catch (NumberFormatException e) {
            throw new Req.Fail("金额格式不正确");
        }
        if (!(v >= 0.01)) throw new Req.Fail("金额须大于0");
        return Store.r2(v);
    }

    static Object profile(Req r) throws Req.Fail {
        Store.User u = r.user();
        double invested = Store.of(r.store.investments, u.id).stream().mapToDouble(i -> i.capital).sum();
        return Req.json("status", 1, "head_title", invested >= 100000 ? "黄金会员" : invested >= 10000 ? "白银会员" : "普通会员",
                "real_status", u.realName == null ? 0 : 1, "real", u.realName, "real_id", u.idNumber, "phone", u.phone,
                "email_status", u.email == null ? 0 : 1, "email", u.email, "card_status", u.bankCard == null ? 0 : 1);
    }

    /** An 18-character ID number with its check character (GB 11643), used by no one yet. */
    static void checkId(Store s, String id) throws Req.Fail {
        if (!id.matches("\\d{17}[\\dX]")) throw new Req.Fail("身份证号格式不正确");
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        if (id.charAt(17) != "10X98765432".charAt(sum % 11)) throw new Req.Fail("身份证号有误");
        for (Store.User x : s.users) if (id.equals(x.idNumber)) throw new Req.Fail("该身份证号已被使用");
    }

    static Object realName(Req r) throws Req.Fail {
        Store.User u = r.user();
        if (u.opened) throw new Req.Fail("已开通存管账户");
        String name = r.need("real_name", "请输入真实姓名"), id = r.need("personal_id", "请输入身份证号").toUpperCase();
        checkId(r.store, id);
        return Depository.answer(r, u, "open", "real_name", name, "personal_id", id);
    }

    /** Opening the account sets its trade password too. */
    static String open(Req page, Store.User u, Map<String, String> o) throws Req.Fail {
        if (u.opened) throw new Req.Fail("已开通存管账户");
        checkId(page.store, o.get("personal_id"));
        u.realName = o.get("real_name");
        u.idNumber = o.get("personal_id");
        u.opened = u.tradePassword = true;
        return "实名认证成功，存管账户已开通";
    }

    static Object tradePassword(Req r) throws Req.Fail {
        Store.User u = opened(r);
        if (!u.tradePassword) throw new Req.Fail("请先设置交易密码");
        return Depository.answer(r, u, "trade_password");
    }

    static void checkWithdrawal(Store.User u, double amount, double fee) throws Req.Fail {
        if (amount <= fee) throw new Req.Fail("提现金额须大于手续费" + Store.m(fee) + "元");
        if (amount > u.balance) throw new Req.Fail("可用余额不足");
    }

    static Object withdraw(Req r) throws Req.Fail {
        Store.User u = withCard(r);
        double amount = amount(r, "amount", "请输入提现金额");
        checkWithdrawal(u, amount, r.store.withdrawFee);
        return Depository.answer(r, u, "withdraw", "amount", Store.m(amount), "fee", Store.m(r.store.withdrawFee));
    }

    /** The balance falls by the amount; the card gets the amount less the fee. */
    static String takeOut(Req page, Store.User u, Map<String, String> o) throws Req.Fail {
        double amount = Double.parseDouble(o.get("amount")), fee = Double.parseDouble(o.get("fee"));
        if (u.bankCard == null) throw new Req.Fail("请先绑定银行卡");
        checkWithdrawal(u, amount, fee);
        u.balance = Store.r2(u.balance - amount);
        page.store.move(u, Store.WITHDRAW, -amount, "提现（手续费" + Store.m(fee) + "元）");
        return "提现成功，到账" + Store.m(amount - fee) + "元";
    }

    /** Binds the card the user enters on the page, or changes to it. */
    static String bindCard(Req page, Store.User u, Map<String, String> o) throws Req.Fail {
        String card = page.get("bank_card").replace(" ", "");
        if (!card.matches("\\d{16,19}")) throw new Req.Fail("银行卡号格式不正确");
        for (Store.User x : page.store.users) if (x != u && card.equals(x.bankCard)) throw new Req.Fail("该银行卡已被绑定");
        String message = u.bankCard == null ? "银行卡绑定成功" : "银行卡更换成功";
        u.bankCard = card;
        u.bankName = page.get("bank_name");
        return message;
    }

    /** A user has at most one card: its bank_id is the user's id. */
    static Object card(Req r) throws Req.Fail, UnsupportedEncodingException {
        Store.User u = r.user();
        JSONObject a = Req.json("status", 1);
        if (u.bankCard != null)
            a.putAll(Req.json("bank_id", String.valueOf(u.id), "bank_num", u.bankName + " **** **** " + u.bankCard.substring(u.bankCard.length() - 4),
                    "bank_icon", r.base() + "/mobile/pic?name=" + URLEncoder.encode(u.bankName, "UTF-8")));
        return a;
    }

    /** A card with money still in the account or to collect is unbound only through customer service (1001). */
    static Object unbind(Req r) throws Req.Fail {
        Store.User u = r.user();
        if (u.bankCard == null || !r.get("bank_id").equals(String.valueOf(u.id))) throw new Req.Fail("没有这张银行卡");
        if (u.balance + u.frozen + r.store.holdings(u.id)[0] > 0)
            throw new Req.Fail(1001, "账户中尚有余额或待收本金，不能自行解绑银行卡，请联系客服办理。");
        u.bankCard = u.bankName = null;
        return Req.ok("银行卡已解绑");
    }

    static Object email(Req r, boolean change) throws Req.Fail {
        Store.User u = r.user();
        String email = r.need("email", "请输入邮箱地址");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Req.Fail("邮箱格式不正确");
        if (!change && u.email != null) throw new Req.Fail("已绑定邮箱");
        if (change && !r.get("oldemail").equalsIgnoreCase(String.valueOf(u.email))) throw new Req.Fail("原邮箱不正确");
        u.email = email;
        return Req.ok(change ? "邮箱修改成功" : "邮箱绑定成功");
    }

    /** A new password ends every session of the user. */
    static Object changePassword(Req r) throws Req.Fail {
        Store.User u = r.user();
        if (!u.password.equals(r.get("oldpwd"))) throw new Req.Fail("原密码错误");
        AuthApi.checkPassword(r.get("newpwd"));
        u.password = r.get("newpwd");
        r.store.sessions.values().removeIf(id -> id == u.id);
        return Req.ok("密码修改成功，请重新登录");
    }
}
