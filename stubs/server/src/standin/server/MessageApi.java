// Part of the stand-in for the platform's server: the user's messages, feedback and the interest calculator.
package standin.server;

import com.sylalin.zljr_new.util.Default;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class MessageApi {
    public static void register(StandInServer s) {
        s.store.onRegister.add(u -> s.store.message(u, "注册成功", "欢迎您，账号" + u.phone + "已注册成功。"));
        s.on(Default.MSG_INDEX, MessageApi::messages);
        s.on(Default.CHANGESTATUS, r -> {
            mine(r).read = r.num("status", 1) == 1;
            return Req.ok("操作成功");
        });
        s.on(Default.DEL_MESSAGE, r -> {
            r.store.messages.remove(mine(r));
            return Req.ok("删除成功");
        });
        s.on(Default.FEEDBACK, MessageApi::feedback);
        s.on(Default.CALCULATOR, MessageApi::calculate);
    }

    /** The user's messages, newest first, all or by "status" (0 unread, 1 read). */
    static Object messages(Req r) throws Req.Fail {
        String status = r.get("status");
        List<Store.Message> rows = Store.of(r.store.messages, r.user().id).stream()
                .filter(m -> status.isEmpty() || status.equals(m.read ? "1" : "0"))
                .sorted(Comparator.comparingInt(m -> -m.id)).collect(Collectors.toList());
        return r.paged(rows, m -> Req.json("id", m.id, "status", m.read ? "1" : "0", "msg_name", m.title,
                "title", m.content, "send_time", Store.time(m.time), "msg_content", m.content));
    }

    static Store.Message mine(Req r) throws Req.Fail {
        Store.Message m = Store.get(r.store.messages, r.num("id", 0));
        if (m == null || m.uid != r.user().id) throw new Req.Fail("消息不存在");
        return m;
    }

    static Object feedback(Req r) throws Req.Fail {
        Store.Feedback f = new Store.Feedback();
        f.uid = r.user().id;
        f.text = r.need("message", "请输入您的宝贵意见");
        f.system = r.get("system");
        r.store.add(r.store.feedback, f);
        return Req.ok("感谢您的反馈");
    }

    /** Total interest of the platform's repayment plan for the amount, term, rate and repayment type. */
    static Object calculate(Req r) throws Req.Fail {
        int unit = r.num("duration_unit", -1), term = r.num("borrow_duration", 0), type = r.num("repayment_type", 0);
        double amount = number(r, "invest_money"), rate = number(r, "borrow_interest_rate");
        if (unit != Store.DAY && unit != Store.MONTH) throw new Req.Fail("请选择期限单位");
        if (amount <= 0) throw new Req.Fail("请输入正确的投资金额");
        if (term <= 0) throw new Req.Fail("请输入正确的投资期限");
        if (rate <= 0) throw new Req.Fail("请输入正确的年化利率");
        if (!Arrays.asList(unit == Store.MONTH ? new Integer[]{2, 4, 5, 6} : new Integer[]{1, 4, 5}).contains(type))
            throw new Req.Fail("请选择还款方式");
        double total = Store.plan(amount, rate, term, unit, type, Store.now()).stream().mapToDouble(p -> p.interest).sum();
        return Req.json("status", 1, "total_interest", Store.m(total));
    }

    static double number(Req r, String key) {
        try {
            return Double.parseDouble(r.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
