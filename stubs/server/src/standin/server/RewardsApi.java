// Part of the stand-in for the platform's server: red packets, rate coupons, points and what they buy, daily sign-in, invitations, missions.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylalin.zljr_new.util.Default;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class RewardsApi {
    static final long DAY = 86400000L;
    static final int ACTIVE_SECONDS = 7200;                 // an activated coupon serves for two hours
    static final String INVITE = "邀请奖励";

    public static void register(StandInServer s) {
        Store st = s.store;
        // 新用户注册即送红包，首投享加息
        st.onRegister.add(u -> {
            packet(st, u, "注册红包", 10, 1000, 30, 30);
            coupon(st, u, "注册奖励", 1.0, 1000, 30, 30);
        });
        // one point for each 100 yuan invested; an invited friend's first investment rewards the inviter
        st.onInvest.add((u, inv) -> {
            if (inv.capital >= 100) points(st, u, (int) (inv.capital / 100), "投资" + Store.m(inv.capital) + "元获得积分");
            Store.User by = Store.get(st.users, u.referrer);
            if (by != null && u.opened && Store.of(st.investments, u.id).size() == 1) {
                packet(st, by, INVITE, 20, 1000, 30, 30);
                coupon(st, by, INVITE, 0.5, 1000, 30, 30);
            }
        });
        s.on(Default.MY_REDPACKET, RewardsApi::redPackets);
        s.on(Default.MEMBERRATE_LIST, RewardsApi::coupons);
        s.on(Default.INTEGRAL_INDEX, RewardsApi::integral);
        s.on(Default.EXCHANGE_RECORD, RewardsApi::exchanged);
        s.on(Default.AJAXCREDIT, RewardsApi::exchange);
        s.on(Default.SIGN, RewardsApi::sign);
        s.on(Default.INVITE_INDEX, RewardsApi::invites);
        s.on(Default.INVITE_LINK, RewardsApi::link);
        s.on("/mobile/invite", RewardsApi::invitePage);
        s.on(Default.MY_TASK, RewardsApi::tasks);
    }

    public static Store.RedPacket packet(Store s, Store.User u, String kind, double money, double minInvest, int durationLimit, int days) {
        Store.RedPacket p = new Store.RedPacket();
        p.uid = u.id;
        p.kind = kind;
        p.money = money;
        p.minInvest = minInvest;
        p.durationLimit = durationLimit;
        s.add(s.redPackets, p).expire = p.time + days * DAY;
        return p;
    }

    public static Store.Coupon coupon(Store s, Store.User u, String kind, double rate, double minInvest, int durationLimit, int days) {
        Store.Coupon c = new Store.Coupon();
        c.uid = u.id;
        c.kind = kind;
        c.rate = rate;
        c.minInvest = minInvest;
        c.durationLimit = durationLimit;
        c.lastSeconds = ACTIVE_SECONDS;
        s.add(s.coupons, c).expire = c.time + days * DAY;
        return c;
    }

    public static void points(Store s, Store.User u, int points, String info) {
        u.points += points;
        Store.PointLog log = new Store.PointLog();
        log.uid = u.id;
        log.points = points;
        log.info = info;
        s.add(s.pointLogs, log);
    }

    /** 1 unused, 2 expired, 4 used. */
    public static int status(Store.RedPacket p) {
        return p.status == 1 && p.expire < Store.now() ? 2 : p.status;
    }

    /** Seconds left of an activated coupon's two hours, 0 if it is not activated. */
    public static long secondsLeft(Store.Coupon c) {
        return c.activated == 0 ? 0 : Math.max(0, c.lastSeconds - (Store.now() - c.activated) / 1000);
    }

    /** 1 unused, 2 used, 3 expired (past its date, or its two hours since activation are over). */
    public static int status(Store.Coupon c) {
        return c.status == 1 && (c.expire < Store.now() || c.activated != 0 && secondsLeft(c) == 0) ? 3 : c.status;
    }

    static <T extends Store.Row> List<T> mine(List<T> table, Store.User u, Predicate<T> which) {
        return Store.of(table, u.id).stream().filter(which).sorted(Comparator.comparingInt(r -> -r.id)).collect(Collectors.toList());
    }

    static String date(long t) {
        return Store.time(t).substring(0, 10);
    }

    /** type 1 unused, 3 unused ending within seven days, 4 used, 2 expired; 0 or none: all. */
    static Object redPackets(Req r) throws Req.Fail {
        Store.User u = r.user();
        int type = r.num("type", 5);
        List<Store.RedPacket> rows = mine(r.store.redPackets, u, type == 3 ? p -> status(p) == 1 && p.expire < Store.now() + 7 * DAY
                : type == 1 || type == 2 || type == 4 ? p -> status(p) == type : p -> true);
        JSONObject o = r.paged(rows, p -> Req.json("id", p.id, "money", Store.m(p.money), "borrow_duration_limit", p.durationLimit,
                "invest_money", String.valueOf((long) p.minInvest), "funds", date(p.expire), "exp_type", p.kind, "status", String.valueOf(status(p))));
        for (int st : new int[]{1, 4}) {
            List<Store.RedPacket> some = mine(r.store.redPackets, u, p -> status(p) == st);
            o.put(st == 1 ? "n_money" : "y_money", Store.m(some.stream().mapToDouble(p -> p.money).sum()));
            o.put(st == 1 ? "n_num" : "y_num", String.valueOf(some.size()));
        }
        return o;
    }

    static Object coupons(Req r) throws Req.Fail {
        Store.User u = r.user();
        int status = r.num("status", 1);
        JSONObject o = r.paged(mine(r.store.coupons, u, c -> status(c) == status), c -> Req.json("id", String.valueOf(c.id),
                "rate", HomeApi.pct(c.rate), "type", c.kind, "invest_money", String.valueOf((long) c.minInvest),
                "invest_duration", String.valueOf(c.durationLimit), "user_agent", "3", "expire_time", c.expire / 1000,
                "last_time", String.valueOf(c.expire / 1000), "last_time_second", secondsLeft(c), "type_status", status(c),
                "status", String.valueOf(status(c))));
        o.put("rate_money", o.remove("list"));
        o.put("instructions", "加息券激活后" + ACTIVE_SECONDS / 3600 + "小时内所投项目均可使用，" + ACTIVE_SECONDS / 3600 + "小时后自动失效且不能叠加使用，确定激活？");
        return o;
    }

    static JSONObject withPoints(Req r, Store.User u, JSONObject o) {
        o.put("active_integral", String.valueOf(u.points));
        o.put("integral_use", String.valueOf(-mine(r.store.pointLogs, u, l -> l.points < 0).stream().mapToInt(l -> l.points).sum()));
        return o;
    }

    /** code 2: the vouchers that points buy; code 1: the points log. */
    static Object integral(Req r) throws Req.Fail {
        Store.User u = r.user();
        if (r.num("code", 2) == 1)
            return withPoints(r, u, r.paged(mine(r.store.pointLogs, u, l -> true), l -> Req.json("affect_integral", l.points < 0 ? "使用" : "获取",
                    "integral_log", (l.points < 0 ? "" : "+") + l.points, "info", l.info, "add_time", Store.time(l.time))));
        return withPoints(r, u, r.paged(r.store.goods, g -> Req.json("goodid", String.valueOf(g.id), "money", Store.m(g.money),
                "integral", String.valueOf(g.points), "investmoney", String.valueOf((long) g.minInvest),
                "duration_limit", String.valueOf(g.durationLimit), "expirydate", String.valueOf(g.days / 30))));
    }

    static Object exchanged(Req r) throws Req.Fail {
        Store.User u = r.user();
        return withPoints(r, u, r.paged(mine(r.store.redPackets, u, p -> p.goodId != 0), p -> Req.json("money", Store.m(p.money),
                "add_time", Store.time(p.time), "expired_time", date(p.expire), "invest_money", String.valueOf((long) p.minInvest),
                "borrow_duration_limit", String.valueOf(p.durationLimit))));
    }

    /** Buys amount vouchers of a good with points: each becomes a red packet of the good's terms. */
    static Object exchange(Req r) throws Req.Fail {
        Store.User u = r.user();
        Store.Good g = Store.get(r.store.goods, r.num("goodid", 0));
        if (g == null) throw new Req.Fail("没有这个兑换商品");
        int n = r.num("amount", 0), cost = n * g.points;
        if (n < 1) throw new Req.Fail("请输入正确的兑换数量");
        if (u.points < cost) throw new Req.Fail("积分不足：需要" + cost + "积分，您有" + u.points + "积分");
        points(r.store, u, -cost, "兑换" + n + "张" + Store.m(g.money) + "元抵现券");
        for (int i = 0; i < n; i++) packet(r.store, u, "积分兑换", g.money, g.minInvest, g.durationLimit, g.days).goodId = g.id;
        return Req.ok("兑换成功，消耗" + cost + "积分");
    }

    /** Points for a sign-in on the n-th day in a row: 5 more each day, up to 35 from the seventh. */
    static int award(int days) {
        return 5 * Math.min(days, 7);
    }

    /** With "sign": signs in for today, once; without: the state. */
    static Object sign(Req r) throws Req.Fail {
        Store.User u = r.user();
        Set<String> days = Store.of(r.store.signIns, u.id).stream().map(x -> x.day).collect(Collectors.toSet());
        String today = LocalDate.now().toString();
        boolean signed = days.contains(today);
        int streak = 0;
        for (LocalDate d = LocalDate.now().minusDays(signed ? 0 : 1); days.contains(d.toString()); d = d.minusDays(1)) streak++;
        JSONObject o = Req.json("status", 1);
        if (!r.get("sign").isEmpty()) {
            if (signed) throw new Req.Fail("今天已经签到过了，明天再来吧");
            Store.SignIn in = new Store.SignIn();
            in.uid = u.id;
            in.day = today;
            in.points = award(++streak);
            r.store.add(r.store.signIns, in);
            points(r.store, u, in.points, "连续签到" + streak + "天");
            signed = true;
            o.put("message", "签到成功，获得" + in.points + "积分");
        }
        o.putAll(Req.json("active_integral", String.valueOf(u.points), "signnum", String.valueOf(streak),
                "scourse", String.valueOf(award(signed ? streak : streak + 1)), "today", signed ? 1 : 0));
        return o;
    }

    static Object invites(Req r) throws Req.Fail {
        Store.User u = r.user();
        List<Store.User> invited = r.store.users.stream().filter(x -> x.referrer == u.id).sorted(Comparator.comparingInt(x -> -x.id)).collect(Collectors.toList());
        JSONObject o = r.paged(invited, x -> Req.json("user_name", Store.mask(x.phone), "add_time", Store.time(x.time)));
        o.put("count", String.valueOf(invited.size()));
        o.put("effective", Store.m(mine(r.store.redPackets, u, p -> INVITE.equals(p.kind)).stream().mapToDouble(p -> p.money).sum()));
        return o;
    }

    static String linkOf(Req r, Store.User u) {
        return r.base() + "/mobile/invite?people=" + u.phone;
    }

    static Object link(Req r) throws Req.Fail {
        return Req.json("status", 1, "message", "注册即送红包，首投享加息，和我一起来投资吧！", "url", linkOf(r, r.user()));
    }

    static Object invitePage(Req r) {
        Store.User u = r.store.user(r.get("people"));
        return u == null ? Req.html("邀请链接无效", "", "")
                : Req.html("邀请好友", "您的好友" + Store.mask(u.phone) + "邀请您注册，注册时推荐人填写" + u.phone + "，即送新手红包。", "");
    }

    /** A done mission's red packet is credited once, when the list first finds it done. */
    static Object tasks(Req r) throws Req.Fail {
        Store.User u = r.user();
        Store s = r.store;
        Object[][] tasks = {{"完善会员资料", 3, 20, u.opened, ""}, {"首次投资", 2, 50, !Store.of(s.investments, u.id).isEmpty(), ""},
                {"邀请好友", 4, 20, !mine(s.redPackets, u, p -> INVITE.equals(p.kind)).isEmpty(), linkOf(r, u)}};
        JSONArray list = new JSONArray();
        for (Object[] t : tasks) {
            boolean done = (Boolean) t[3];
            String kind = "任务奖励：" + t[0];
            if (done && mine(s.redPackets, u, p -> kind.equals(p.kind)).isEmpty()) packet(s, u, kind, (Integer) t[2], 1000, 30, 30);
            list.add(Req.json("name", t[0], "type", t[1], "type_info", String.valueOf(t[2]), "status", done ? 1 : 0,
                    "is_h5", ((String) t[4]).isEmpty() ? 0 : 1, "url", t[4]));
        }
        return Req.json("status", 1, "list", list);
    }
}
