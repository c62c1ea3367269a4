// Part of the stand-in for the platform's server: investing (loan and debt details, expected interest, red packets and
// rate coupons for an investment, investment records, rewards) and the depository pages for investing and buying a debt.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylalin.zljr_new.util.Default;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class InvestApi {
    /** Red packet money of the reward slots: "5" the first investment, "6" the one that fills the loan, "7" the largest. */
    static final int FIRST_PRIZE = 18, LAST_PRIZE = 28, TOP_PRIZE = 58;

    public static void register(StandInServer s) {
        s.on(Default.TZ_LIST_DETAILS, InvestApi::loanDetail);
        s.on("/mobile/loan", InvestApi::loanPage);
        s.on(Default.CALCULATION_PROFIT, InvestApi::profit);
        s.on(Default.TZ_LIST_RED_PACKET, InvestApi::redPackets);
        s.on(Default.GET_RATE_LIST, InvestApi::coupons);
        s.on(Default.CHANGESTATUS_JXQ, InvestApi::activate);
        s.on(Default.DEBT_DETAIL, InvestApi::debtDetail);
        s.on(Default.INVESTMENT_RECORD, InvestApi::records);
        s.on(Default.INVEST_REWARD, InvestApi::rewards);
        s.sealed(Default.TZ_FINAL, r -> {
            Store.User u = r.user();
            Store.Loan l = loan(r, "borrow_id");
            invest(r.store, u, l, money(r.get("num")), r.get("coupon_id"), r.get("rate_id"), false);
            return Depository.answer(r, u, "invest", "borrow_id", l.id, "num", r.get("num"), "coupon_id", r.get("coupon_id"), "rate_id", r.get("rate_id"));
        });
        Depository.operation(s, "invest", (r, u, f) -> invest(r.store, u, Store.get(r.store.loans, Integer.parseInt(f.get("borrow_id"))),
                money(f.get("num")), f.get("coupon_id"), f.get("rate_id"), true));
        s.sealed(Default.DEBT_INVESTMONEY, r -> {
            Store.User u = r.user();
            Store.Debt d = null;
            for (Store.Debt x : r.store.debts) if (x.investmentId == r.num("id", 0) && x.status == Store.ON_SALE) d = x;
            if (d == null) throw new Req.Fail("该债权已售出或已撤销");
            buy(r.store, u, d, money(r.get("money")), false);
            return Depository.answer(r, u, "buy_debt", "debt_id", d.id, "money", r.get("money"));
        });
        Depository.operation(s, "buy_debt", (r, u, f) -> buy(r.store, u, Store.get(r.store.debts, Integer.parseInt(f.get("debt_id"))),
                money(f.get("money")), true));
    }

    static double money(String s) {
        try {
            return Store.r2(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Store.Loan loan(Req r, String key) throws Req.Fail {
        Store.Loan l = Store.get(r.store.loans, r.num(key, 0));
        if (l == null) throw new Req.Fail("项目不存在");
        return l;
    }

    /** The loan's term in days from today. */
    static int days(Store.Loan l) {
        if (l.unit == Store.DAY) return l.term;
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.add(Calendar.MONTH, l.term);
        return (int) Math.round((c.getTimeInMillis() - now) / 86400000.0);
    }

    /** The user's unused red packets for the loan's term, smallest minimum first. */
    static List<Store.RedPacket> packets(Store s, Store.User u, Store.Loan l) {
        return Store.of(s.redPackets, u.id).stream().filter(p -> RewardsApi.status(p) == 1 && p.durationLimit <= days(l))
                .sorted(Comparator.comparingDouble(p -> p.minInvest)).collect(Collectors.toList());
    }

    /** Whoever made the investment: for one bought through a debt, the debt's seller. */
    static Store.User investor(Store s, Store.Investment i) {
        return Store.get(s.users, i.debtId == 0 ? i.uid : Store.get(s.debts, i.debtId).uid);
    }

    static Object loanDetail(Req r) throws Req.Fail {
        Store.Loan l = loan(r, "id");
        Store.User u = r.userOrNull();
        JSONObject o = Req.json("status", 1);
        o.putAll(HomeApi.loanRow(l));
        String page = r.base() + "/mobile/loan?id=" + l.id;
        o.put("source_url", page);
        o.put("borrow_url", page);
        o.put("duration", days(l));
        o.put("user_account", u == null ? "" : Store.m(u.balance));
        if (u == null) return o;
        o.put("expand_min_money", Store.m(packets(r.store, u, l).stream().mapToDouble(p -> p.minInvest).min().orElse(0)));
        if (l.status != Store.OPEN) o.put("payments", payments(r.store, l).toJSONString());
        return o;
    }

    /** The loan's repayment plan: each period summed over its investments. */
    static JSONObject payments(Store s, Store.Loan l) {
        List<Store.Investment> invs = s.investments.stream().filter(i -> i.loanId == l.id).collect(Collectors.toList());
        JSONArray list = new JSONArray();
        for (int k = 1; k <= invs.stream().mapToInt(i -> i.plan.size()).max().orElse(0); k++) {
            double capital = 0, interest = 0, paid = 0;
            long deadline = 0;
            for (Store.Investment i : invs)
                for (Store.Payment p : i.plan)
                    if (p.period == k) {
                        capital += p.capital;
                        interest += p.interest;
                        if (p.paidTime != 0) paid += p.capital + p.interest;
                        deadline = Math.max(deadline, p.deadline);
                    }
            double need = Store.r2(capital + interest);
            list.add(Req.json("borrow_id", l.id, "sort_order", k, "capital", Store.m(capital), "interest", Store.m(interest),
                    "deadline", deadline / 1000, "needpay", Store.m(need), "paid", Store.m(paid), "status", paid >= need ? "已还款" : "待还款"));
        }
        return Req.json("list", list);
    }

    static Object loanPage(Req r) throws Req.Fail {
        Store.Loan l = loan(r, "id");
        return Req.html(l.name, "借款用途：" + l.use + "；借款金额：" + Store.m(l.amount) + "元；年化利率：" + HomeApi.pct(l.rate)
                + "%；期限：" + l.duration() + "；还款方式：" + Store.REPAY_TYPES.get(l.repayType) + "。", "");
    }

    static Object profit(Req r) throws Req.Fail {
        Store.Loan l = loan(r, "id");
        double interest = 0;
        for (Store.Payment p : Store.plan(money(r.get("amount")), l.rate, l.term, l.unit, l.repayType, Store.now())) interest += p.interest;
        return Req.json("status", 1, "interest", Store.m(interest));
    }

    static Object redPackets(Req r) throws Req.Fail {
        Store.User u = r.user();
        double amount = money(r.get("invest_money"));
        JSONArray list = new JSONArray();
        for (Store.RedPacket p : packets(r.store, u, loan(r, "borrow_id")))
            if (p.minInvest <= amount)
                list.add(Req.json("id", String.valueOf(p.id), "money", Store.m(p.money), "invest_money", String.valueOf((long) p.minInvest),
                        "type", p.kind, "borrow_duration_limit", p.durationLimit + "天及以上标的可用", "exptime", RewardsApi.date(p.expire) + "到期"));
        return Req.json("status", 1, "list", list);
    }

    static Object coupons(Req r) throws Req.Fail {
        Store.User u = r.user();
        Store.Loan l = loan(r, "borrow_id");
        JSONArray list = new JSONArray();
        for (Store.Coupon c : Store.of(r.store.coupons, u.id))
            if (RewardsApi.status(c) == 1 && c.durationLimit <= days(l))
                list.add(Req.json("id", String.valueOf(c.id), "rate", HomeApi.pct(c.rate), "type", c.kind, "user_agent", "3",
                        "invest_money", String.valueOf((long) c.minInvest), "invest_duration", String.valueOf(c.durationLimit),
                        "last_time", String.valueOf(c.expire / 1000), "last_time_second", RewardsApi.secondsLeft(c)));
        return Req.json("status", 1, "ratelist", list);
    }

    /** Activates a rate coupon: from now it serves for its lastSeconds. */
    static Object activate(Req r) throws Req.Fail {
        Store.User u = r.user();
        Store.Coupon c = Store.get(r.store.coupons, r.num("id", 0));
        if (c == null || c.uid != u.id) throw new Req.Fail("加息券不存在");
        if (RewardsApi.status(c) != 1) throw new Req.Fail("加息券已使用或已过期");
        if (c.activated != 0) throw new Req.Fail("加息券已激活");
        c.activated = Store.now();
        return Req.json("status", 1, "info", "激活成功", "last_time_second", c.lastSeconds);
    }

    /** Checks an investment of amount in the loan with the red packets (ids joined by commas) or rate coupon; carries it out if apply. */
    static String invest(Store s, Store.User u, Store.Loan l, double amount, String packetIds, String couponId, boolean apply) throws Req.Fail {
        if (l.status != Store.OPEN) throw new Req.Fail("该项目已满标");
        if (amount <= 0) throw new Req.Fail("请输入投资金额");
        if (amount > l.need()) throw new Req.Fail("投资金额超过剩余可投" + Store.m(l.need()) + "元");
        if (amount < l.min) throw new Req.Fail("投资金额小于起投金额" + (long) l.min + "元");
        List<Store.RedPacket> used = new ArrayList<>();
        double bonus = 0, needed = 0;
        for (String id : packetIds.split(","))
            if (!id.isEmpty()) {
                Store.RedPacket p = Store.get(s.redPackets, (int) money(id));
                if (p == null || used.contains(p) || !packets(s, u, l).contains(p)) throw new Req.Fail("红包不可用");
                used.add(p);
                bonus += p.money;
                needed += p.minInvest;
            }
        if (needed > amount) throw new Req.Fail("投资金额不足以使用所选红包");
        Store.Coupon c = couponId.isEmpty() ? null : Store.get(s.coupons, (int) money(couponId));
        if (!couponId.isEmpty() && (c == null || c.uid != u.id || RewardsApi.status(c) != 1 || c.durationLimit > days(l) || c.minInvest > amount))
            throw new Req.Fail("加息券不可用");
        if (c != null && !used.isEmpty()) throw new Req.Fail("红包和加息券不能同时使用");
        if (u.balance + bonus < amount) throw new Req.Fail(1008, "账户余额不足，请先充值");
        if (!apply) return null;
        u.balance = Store.r2(u.balance + bonus);
        Store.Investment inv = s.invest(u, l, amount);
        for (Store.RedPacket p : used) {
            p.status = 4;
            p.useTime = Store.now();
        }
        if (c != null) {
            c.status = 2;
            Store.Payment last = inv.plan.get(inv.plan.size() - 1);
            last.interest = Store.r2(last.interest + days(l) * c.rate * amount / 36500);
        }
        return "投资成功";
    }

    /** Checks buying the whole debt for money; if apply, the buyer pays it, the seller gets it less the fee, and the investment moves to the buyer. */
    static String buy(Store s, Store.User u, Store.Debt d, double money, boolean apply) throws Req.Fail {
        if (d.status != Store.ON_SALE) throw new Req.Fail("该债权已售出或已撤销");
        if (d.uid == u.id) throw new Req.Fail("不能购买自己转让的债权");
        if (money != d.money) throw new Req.Fail("购买金额须为" + Store.m(d.money) + "元");
        if (u.balance < money) throw new Req.Fail(1008, "账户余额不足，请先充值");
        if (!apply) return null;
        Store.Investment inv = Store.get(s.investments, d.investmentId);
        Store.User seller = Store.get(s.users, d.uid);
        String name = Store.get(s.loans, inv.loanId).name;
        inv.uid = u.id;
        inv.debtId = d.id;
        d.status = Store.SOLD;
        d.buyer = u.id;
        d.soldTime = Store.now();
        u.balance = Store.r2(u.balance - money);
        seller.balance = Store.r2(seller.balance + money - d.fee);
        s.move(u, Store.TRANSFER, -money, "购买债权" + name);
        s.move(seller, Store.TRANSFER, money - d.fee, "转让债权" + name);
        return "购买成功";
    }

    static Object debtDetail(Req r) throws Req.Fail {
        Store s = r.store;
        Store.Debt d = Store.get(s.debts, r.num("id", 0));
        if (d == null) throw new Req.Fail("债权不存在");
        Store.Investment inv = Store.get(s.investments, d.investmentId);
        Store.Loan l = Store.get(s.loans, inv.loanId);
        Store.User u = r.userOrNull();
        JSONObject row = HomeApi.debtRow(s, d);
        return Req.json("status", 1, "borrow_id", String.valueOf(l.id), "borrow_name", l.name, "repayment_type_name", Store.REPAY_TYPES.get(l.repayType),
                "borrow_interest_rate", HomeApi.pct(l.rate), "progress", row.get("progress"), "remain_duration", row.get("borrow_duration"),
                "sell_uname", Store.mask(Store.get(s.users, d.uid).phone), "money", Store.m(d.money), "source_url", r.base() + "/mobile/loan?id=" + l.id,
                "debt_et", RewardsApi.date(inv.plan.get(inv.plan.size() - 1).deadline), "borrow_min", Store.m(d.money),
                "need", Store.m(d.status == Store.ON_SALE ? d.money : 0), "account", u == null ? "" : Store.m(u.balance),
                "investor_capital", d.capital, "investor_interest", d.interest, "debt_status", String.valueOf(d.status));
    }

    /** type 301: the investors of loan id; 101: the buyer of the debt of investment id. */
    static Object records(Req r) {
        Store s = r.store;
        int id = r.num("id", 0);
        boolean debt = r.num("type", 301) == 101;
        List<Store.Investment> rows = s.investments.stream().filter(i -> debt ? i.id == id && i.debtId != 0 : i.loanId == id)
                .sorted(Comparator.comparingInt(i -> -i.id)).collect(Collectors.toList());
        return r.paged(rows, i -> {
            Store.Debt d = debt ? Store.get(s.debts, i.debtId) : null;
            return Req.json("user_name", Store.mask((d == null ? investor(s, i) : Store.get(s.users, i.uid)).phone),
                    "investor_capital", Store.m(d == null ? i.capital : d.money), "add_time", Store.time(d == null ? i.time : d.soldTime));
        });
    }

    static Object rewards(Req r) throws Req.Fail {
        Store s = r.store;
        Store.Loan l = loan(r, "id");
        List<Store.Investment> invs = s.investments.stream().filter(i -> i.loanId == l.id).sorted(Comparator.comparingInt(i -> i.id))
                .collect(Collectors.toList());
        JSONObject o = Req.json("status", 1);
        if (invs.isEmpty()) return o;
        o.put("5", winner(s, invs.get(0), FIRST_PRIZE));
        if (l.status == Store.OPEN) return o;
        o.put("6", winner(s, invs.get(invs.size() - 1), LAST_PRIZE));
        o.put("7", winner(s, invs.stream().max(Comparator.comparingDouble(i -> i.capital)).get(), TOP_PRIZE));
        return o;
    }

    static JSONObject winner(Store s, Store.Investment i, int prize) {
        return Req.json("money", prize, "user_name", Store.mask(investor(s, i).phone));
    }
}
