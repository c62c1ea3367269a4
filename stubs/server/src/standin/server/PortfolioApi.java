// Part of the stand-in for the platform's server: the user's investments, repayments, money movements and debt transfers.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sylalin.zljr_new.util.Default;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class PortfolioApi {
    // investment states, as the k of InvestmentAdminActivity's filter; the stand-in's loans never wait for review (2)
    static final int RAISING = 0, SETTLED = 1, COLLECTING = 4, OVERDUE = 14;

    public static void register(StandInServer s) {
        s.on(Default.INVEST_LIST, PortfolioApi::investments);
        s.on(Default.TENDDETAIL, PortfolioApi::repayments);
        s.on(Default.TRANSACTION_RECORD, PortfolioApi::moves);
        s.on(Default.CAN_TRANSFER, PortfolioApi::transferable);
        s.on(Default.CAN_TRANSFER_IN, r -> debts(r, Store.ON_SALE, false));
        s.on(Default.CAN_TRANSFER_ALREADY, r -> debts(r, Store.SOLD, false));
        s.on(Default.CAN_TRANSFER_SUBSCRIPTION, r -> debts(r, Store.SOLD, true));
        s.on(Default.SELLHTML, PortfolioApi::sellPage);
        s.sealed(Default.SELL_DEBT, PortfolioApi::sell);
        s.sealed(Default.CANCEL_DEBT, PortfolioApi::cancel);
        s.on("/mobile/debt_agreement", PortfolioApi::agreement);
    }

    static int state(Store s, Store.Investment inv) {
        if (Store.get(s.loans, inv.loanId).status == Store.OPEN) return RAISING;
        if (inv.plan.stream().allMatch(p -> p.paidTime != 0)) return SETTLED;
        return inv.plan.stream().anyMatch(p -> p.paidTime == 0 && p.deadline < Store.now()) ? OVERDUE : COLLECTING;
    }

    static String stateName(int state) {
        return state == RAISING ? "投资中" : state == SETTLED ? "已结清" : state == OVERDUE ? "逾期中" : "收息中";
    }

    static <T extends Store.Row> List<T> newestFirst(List<T> rows, Predicate<T> keep) {
        return rows.stream().filter(keep).sorted(Comparator.comparingInt(x -> -x.id)).collect(Collectors.toList());
    }

    static Store.Investment own(Req r) throws Req.Fail {
        Store.Investment inv = Store.get(r.store.investments, r.num("id", 0));
        if (inv == null || inv.uid != r.user().id) throw new Req.Fail("没有这笔投资");
        return inv;
    }

    static Object investments(Req r) throws Req.Fail {
        Store s = r.store;
        int uid = r.user().id, k = r.num("k", RAISING);
        return r.paged(newestFirst(s.investments, i -> i.uid == uid && state(s, i) == k), i -> Req.json(
                "invest_id", String.valueOf(i.id), "borrow_id", String.valueOf(i.loanId),
                "borrow_name", Store.get(s.loans, i.loanId).name, "investor_capital", Store.m(i.capital),
                "deadline", RewardsApi.date(i.plan.get(i.plan.size() - 1).deadline), "borrow_status", stateName(state(s, i))));
    }

    static Object repayments(Req r) throws Req.Fail {
        Store.Investment inv = own(r);
        double all = 0, paid = 0;
        for (Store.Payment p : inv.plan) {
            all += p.capital + p.interest;
            if (p.paidTime != 0) paid += p.capital + p.interest;
        }
        JSONObject o = r.paged(inv.plan, p -> Req.json("deadline", RewardsApi.date(p.deadline), "yj_money", Store.m(p.capital + p.interest),
                "sj_type", p.paidTime != 0 ? "已还" : p.deadline < Store.now() ? "逾期" : "待还"));
        o.put("all_pay", Store.m(all));
        o.put("have_pay", Store.m(paid));
        o.put("fail_pay", Store.m(all - paid));
        return o;
    }

    static Object moves(Req r) throws Req.Fail {
        int uid = r.user().id, type = r.num("type", Store.ALL);
        return r.paged(newestFirst(r.store.moves, m -> m.uid == uid && (type == Store.ALL || m.type == type)), m -> Req.json(
                "type", Store.MOVE_NAMES[m.type], "affect_money", Store.m(m.amount), "add_time", Store.time(m.time),
                "info", m.info, "collect_money", Store.m(m.collect), "account_money", Store.m(m.balance)));
    }

    static String unpaidCapital(Store.Investment inv) {
        return Store.m(inv.plan.stream().filter(p -> p.paidTime == 0).mapToDouble(p -> p.capital).sum());
    }

    static boolean repaying(Store s, Store.Investment inv) {
        int state = state(s, inv);
        return state == COLLECTING || state == OVERDUE;
    }

    static boolean onSale(Store s, Store.Investment inv) {
        return s.debts.stream().anyMatch(d -> d.investmentId == inv.id && d.status == Store.ON_SALE);
    }

    /** The user's holdings in repayment; is_debt 1 for those not already up for transfer. */
    static Object transferable(Req r) throws Req.Fail {
        Store s = r.store;
        int uid = r.user().id;
        return r.paged(newestFirst(s.investments, i -> i.uid == uid && repaying(s, i)),
                i -> Req.json("id", String.valueOf(i.id), "borrow_name", Store.get(s.loans, i.loanId).name,
                        "investor_capital", unpaidCapital(i), "deadline", RewardsApi.date(i.plan.get(i.plan.size() - 1).deadline),
                        "is_debt", onSale(s, i) ? 0 : 1));
    }

    /** The user's debts of a status: those sold by the user, or bought. */
    static Object debts(Req r, int status, boolean bought) throws Req.Fail {
        Store s = r.store;
        int uid = r.user().id;
        return r.paged(newestFirst(s.debts, d -> d.status == status && (bought ? d.buyer : d.uid) == uid), d -> Req.json(
                "id", String.valueOf(d.id), "status", String.valueOf(d.status),
                "borrow_name", Store.get(s.loans, Store.get(s.investments, d.investmentId).loanId).name,
                "money", Store.m(d.capital), "buy_money", Store.m(d.money), "investor_capital", Store.m(d.capital + d.interest),
                "addtime", Store.time(d.status == Store.SOLD ? d.soldTime : d.time),
                "debt_download", r.base() + "/mobile/debt_agreement?id=" + d.id));
    }

    static Store.Investment forSale(Req r) throws Req.Fail {
        Store.Investment inv = own(r);
        if (!repaying(r.store, inv) || onSale(r.store, inv)) throw new Req.Fail("该投资不可转让");
        return inv;
    }

    static Object sellPage(Req r) throws Req.Fail {
        Store.Investment inv = forSale(r);
        return Req.json("status", 1, "capital", unpaidCapital(inv), "uncollect", Store.m(Store.accrued(inv)),
                "debt_fee_rate", r.store.debtFeeRate);
    }

    static Object sell(Req r) throws Req.Fail {
        Store.Investment inv = forSale(r);
        double discount;
        try {
            discount = r.get("discount_gold").isEmpty() ? 0 : Double.parseDouble(r.get("discount_gold"));
        } catch (NumberFormatException e) {
            throw new Req.Fail("请输入正确的折让率");
        }
        if (discount < 0 || discount > 7.5) throw new Req.Fail("折让率在0%-7.5%之间");
        r.store.sell(inv, discount);
        return Req.ok("转让申请已提交");
    }

    static Object cancel(Req r) throws Req.Fail {
        Store.Debt d = Store.get(r.store.debts, r.num("id", 0));
        if (d == null || d.uid != r.user().id || d.status != Store.ON_SALE) throw new Req.Fail("该债权不能撤销");
        d.status = Store.CANCELLED;
        return Req.ok("已撤销债权转让");
    }

    static Object agreement(Req r) {
        Store s = r.store;
        Store.Debt d = Store.get(s.debts, r.num("id", 0));
        if (d == null || d.status != Store.SOLD) return Req.html("协议不存在", "", "");
        Store.Loan l = Store.get(s.loans, Store.get(s.investments, d.investmentId).loanId);
        return Req.html("债权转让协议", "转让人" + Store.mask(Store.get(s.users, d.uid).phone) + "将其持有的「" + l.name
                + "」债权（本金" + Store.m(d.capital) + "元，待收利息" + Store.m(d.interest) + "元）以" + Store.m(d.money)
                + "元转让给受让人" + Store.mask(Store.get(s.users, d.buyer).phone) + "，转让日期" + RewardsApi.date(d.soldTime)
                + "。转让后，该债权的本息由受让人收取。", "");
    }
}
