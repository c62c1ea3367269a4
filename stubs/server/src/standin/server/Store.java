// Part of the stand-in for the platform's server: all of its state, in memory, and the rules that change it.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class Store {
    public static final int DAY = 0, MONTH = 1;                      // term unit, as CalculatorActivity's duration_unit
    public static final int OPEN = 2, REPAYING = 6, FINISHED = 7;    // loan borrow_status
    public static final int ON_SALE = 2, CANCELLED = 3, SOLD = 4;    // debt status
    // ledger types, as TransactionRecordActivity sends them; 1 asks for all
    public static final int ALL = 1, RECHARGE = 2, WITHDRAW = 3, INVEST = 4, REPAY = 5, TRANSFER = 6;
    public static final String[] MOVE_NAMES = {"", "全部", "充值", "提现", "投资", "回款", "债权转让"};
    public static final Map<Integer, String> REPAY_TYPES = new LinkedHashMap<>();

    static {
        REPAY_TYPES.put(1, "按天计息到期还本息");
        REPAY_TYPES.put(2, "等额本息");
        REPAY_TYPES.put(4, "每月付息到期还本");
        REPAY_TYPES.put(5, "一次性还本付息");
        REPAY_TYPES.put(6, "等额本金");
    }

    /** uid: the owner's id (a user's own id). */
    public static class Row { public int id, uid; public long time; }

    public static class User extends Row {
        public String phone, password, realName, idNumber, email, bankCard, bankName, channel;
        public boolean opened, tradePassword;
        public double balance, frozen;
        public int points, referrer;
    }

    public static class Loan extends Row {
        public String name, use;
        public double rate, amount, invested, min;
        public int term, unit, repayType, status = OPEN, midroType, isYesno;
        public double need() { return r2(amount - invested); }
        public double progress() { return r2(invested * 100 / amount); }
        public String duration() { return term + (unit == MONTH ? "个月" : "天"); }
    }

    public static class Payment {
        public int period;
        public double capital, interest;
        public long deadline, paidTime;
    }

    public static class Investment extends Row {
        public int loanId, debtId;                       // debtId: the debt it was bought through, 0 if none
        public double capital;
        public List<Payment> plan = new ArrayList<>();
    }

    public static class Debt extends Row {
        public int investmentId, buyer;
        public double capital, interest, discount, money, fee;
        public int status = ON_SALE;
        public long soldTime;
    }

    public static class Move extends Row { public int type; public double amount, balance, collect; public String info; }
    public static class Message extends Row { public String title, content; public boolean read; }
    public static class RedPacket extends Row {
        public double money, minInvest;
        public int durationLimit, status = 1, goodId;    // status 1 unused, 2 expired, 4 used
        public String kind;
        public long expire, useTime;
    }
    public static class Coupon extends Row {
        public double rate, minInvest;
        public int durationLimit, status = 1;             // status 1 unused, 2 used, 3 expired
        public long expire, lastSeconds, activated;
        public String kind;
    }
    public static class PointLog extends Row { public int points; public String info; }
    public static class SignIn extends Row { public String day; public int points; }
    public static class Feedback extends Row { public String text, system; }
    public static class Good extends Row { public double money, minInvest; public int points, durationLimit, days; }
    public static class Banner extends Row { public String title, text; }
    public static class Order extends Row { public String no, op; public Map<String, String> fields; public boolean done; }

    public String latestVersion, updateContent, webphone;
    public boolean forceUpdate;
    public double withdrawFee, debtFeeRate;

    public final List<User> users = new ArrayList<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final List<Loan> loans = new ArrayList<>();
    public final List<Investment> investments = new ArrayList<>();
    public final List<Debt> debts = new ArrayList<>();
    public final List<Move> moves = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<RedPacket> redPackets = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<PointLog> pointLogs = new ArrayList<>();
    public final List<SignIn> signIns = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Good> goods = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, String[]> pages = new LinkedHashMap<>();   // name -> {title, text}
    /** Rules run on each new user (kept by reset). */
    public final List<Consumer<User>> onRegister = new ArrayList<>();
    /** Rules run on each new investment (kept by reset). */
    public final List<BiConsumer<User, Investment>> onInvest = new ArrayList<>();
    private final Random random = new Random();

    public static long now() { return System.currentTimeMillis(); }
    public static double r2(double v) { return Math.round(v * 100) / 100.0; }
    public static String m(double v) { return String.format("%.2f", v); }
    public static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    public static String mask(String phone) { return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7); }

    public <T extends Row> T add(List<T> table, T row) {
        row.id = table.stream().mapToInt(r -> r.id).max().orElse(0) + 1;
        row.time = now();
        table.add(row);
        return row;
    }

    public static <T extends Row> T get(List<T> table, int id) {
        for (T row : table) if (row.id == id) return row;
        return null;
    }

    public static <T extends Row> List<T> of(List<T> table, int uid) {
        return table.stream().filter(r -> r.uid == uid).collect(Collectors.toList());
    }

    public User user(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User register(String phone, String password, int referrer, String channel) {
        User u = new User();
        u.phone = phone;
        u.password = password;
        u.referrer = referrer;
        u.channel = channel;
        add(users, u).uid = u.id;
        onRegister.forEach(rule -> rule.accept(u));
        return u;
    }

    public String login(User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        return sid;
    }

    /** Makes an SMS code for the phone, unlike any other pending one, and prints it: the stand-in's SMS. */
    public String sendCode(String phone) {
        String code;
        do code = String.valueOf(100000 + random.nextInt(900000)); while (codes.containsValue(code));
        codes.put(phone, code);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return code;
    }

    public Move move(User u, int type, double amount, String info) {
        Move mv = new Move();
        mv.uid = u.id;
        mv.type = type;
        mv.amount = r2(amount);
        mv.info = info;
        mv.balance = r2(u.balance);
        double[] h = holdings(u.id);
        mv.collect = r2(h[0] + h[1]);
        if (type == RECHARGE || type == WITHDRAW || type == INVEST)
            message(u, MOVE_NAMES[type] + "成功", info + " " + m(Math.abs(amount)) + "元，可用余额" + m(u.balance) + "元。");
        return add(moves, mv);
    }

    public Message message(User u, String title, String content) {
        Message msg = new Message();
        msg.uid = u.id;
        msg.title = title;
        msg.content = content;
        return add(messages, msg);
    }

    /** {capital to collect, interest to collect, interest received} of a user's investments. */
    public double[] holdings(int uid) {
        double[] h = new double[3];
        for (Investment inv : of(investments, uid))
            for (Payment p : inv.plan) {
                if (p.paidTime == 0) {
                    h[0] += p.capital;
                    h[1] += p.interest;
                } else h[2] += p.interest;
            }
        for (int i = 0; i < 3; i++) h[i] = r2(h[i]);
        return h;
    }

    /** Repayment plan of an amount by the usual formulas of each repayment type; a term in days is paid at its end. */
    public static List<Payment> plan(double amount, double rate, int term, int unit, int type, long start) {
        List<Payment> plan = new ArrayList<>();
        double r = rate / 100 / 12;
        int n = unit == MONTH && (type == 2 || type == 4 || type == 6) ? term : 1;
        double each = r == 0 ? amount / n : amount * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        double left = amount;
        for (int k = 1; k <= n; k++) {
            Payment p = new Payment();
            p.period = k;
            if (unit == DAY) p.interest = amount * rate / 100 / 365 * term;
            else if (n == 1) p.interest = amount * r * term;
            else p.interest = left * r;
            p.capital = n == 1 || k == n ? left : type == 2 ? each - p.interest : type == 6 ? amount / n : 0;
            p.capital = r2(p.capital);
            p.interest = r2(p.interest);
            left = r2(left - p.capital);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(start);
            if (unit == DAY) c.add(Calendar.DAY_OF_MONTH, term);
            else c.add(Calendar.MONTH, n == 1 ? term : k);
            p.deadline = c.getTimeInMillis();
            plan.add(p);
        }
        return plan;
    }

    /** Takes the amount from the balance into the loan, with its repayment plan; a full loan starts repaying. */
    public Investment invest(User u, Loan l, double amount) {
        Investment inv = new Investment();
        inv.uid = u.id;
        inv.loanId = l.id;
        inv.capital = r2(amount);
        inv.plan = plan(amount, l.rate, l.term, l.unit, l.repayType, now());
        add(investments, inv);
        u.balance = r2(u.balance - amount);
        l.invested = r2(l.invested + amount);
        if (l.need() <= 0) l.status = REPAYING;
        move(u, INVEST, -amount, "投资" + l.name);
        onInvest.forEach(rule -> rule.accept(u, inv));
        return inv;
    }

    /** Pays one period to the investment's holder; when every period of the loan is paid, the loan is finished. */
    public void repay(Investment inv, Payment p) {
        User u = get(users, inv.uid);
        p.paidTime = now();
        u.balance = r2(u.balance + p.capital + p.interest);
        move(u, REPAY, p.capital + p.interest, "回款" + get(loans, inv.loanId).name + "第" + p.period + "期");
        Loan l = get(loans, inv.loanId);
        if (investments.stream().filter(i -> i.loanId == l.id).allMatch(i -> i.plan.stream().allMatch(q -> q.paidTime != 0)))
            l.status = FINISHED;
    }

    /** Interest of the first unpaid period earned so far, by the time since the period began. */
    public static double accrued(Investment inv) {
        long start = inv.time;
        for (Payment p : inv.plan) {
            if (p.paidTime == 0) return r2(p.interest * Math.max(0, Math.min(1, (now() - start) / (double) (p.deadline - start))));
            start = p.deadline;
        }
        return 0;
    }

    /** Puts the unpaid part of an investment up for transfer at a discount in percent, with the interest earned so far. */
    public Debt sell(Investment inv, double discount) {
        Debt d = new Debt();
        d.uid = inv.uid;
        d.investmentId = inv.id;
        for (Payment p : inv.plan)
            if (p.paidTime == 0) {
                d.capital += p.capital;
                d.interest += p.interest;
            }
        d.capital = r2(d.capital);
        d.interest = r2(d.interest);
        d.discount = discount;
        d.money = r2(d.capital * (1 - discount / 100) + accrued(inv));
        d.fee = r2(d.money * debtFeeRate / 100);
        return add(debts, d);
    }

    /** Clears every table and seeds the settings, pages, banners, loans, two users and their investments and debts. */
    public void reset() {
        for (List<?> t : new List<?>[]{users, loans, investments, debts, moves, messages, redPackets, coupons,
                pointLogs, signIns, feedback, goods, banners, orders}) t.clear();
        sessions.clear();
        codes.clear();
        pages.clear();
        latestVersion = System.getProperty("server.latestVersion", "1.0");
        updateContent = System.getProperty("server.updateContent", "修复已知问题，提升使用体验");
        forceUpdate = Boolean.getBoolean("server.forceUpdate");
        webphone = System.getProperty("server.webphone", "400-800-1234");
        withdrawFee = 2;
        debtFeeRate = 0.5;
        String[][] p = {
                {"rule", "注册协议", "用户在本平台注册即表示同意本协议：如实提供手机号与身份信息，妥善保管登录密码与交易密码；资金由银行存管，投资有风险，出借需谨慎。"},
                {"safety", "安全保障", "资金由银行存管，平台不触碰用户资金；每个项目均有抵押或质押物担保。"},
                {"about", "关于我们", "我们是一家为个人提供小额借贷撮合服务的网络借贷信息中介平台。"},
                {"activity", "最新活动", "注册即送红包，每日签到领积分，邀请好友得奖励。"},
                {"app_activity", "热门活动", "投资满额即可参与抽奖。"},
                {"video", "示例直播", "平台运营情况直播回放。"},
                {"welfare", "公益", "平台每笔成交都为公益项目捐出一份力量。"},
                {"lottery", "抽奖", "每次投资可获得一次抽奖机会。"},
                {"kefu", "客服在线", "工作日 9:00-18:00 在线客服为您服务。"}};
        for (String[] page : p) pages.put(page[0], new String[]{page[1], page[2]});
        String[][] b = {{"新手专享", "新用户注册即送红包，首投享加息。"}, {"银行存管", "资金全程由银行存管，安全有保障。"},
                {"邀请有礼", "邀请好友注册投资，双方均可获得奖励。"}};
        for (String[] x : b) {
            Banner banner = new Banner();
            banner.title = x[0];
            banner.text = x[1];
            add(banners, banner);
        }
        double[][] g = {{10, 100, 1000, 1, 30}, {20, 200, 2000, 3, 30}, {50, 500, 5000, 6, 60}};
        for (double[] x : g) {
            Good good = new Good();
            good.money = x[0];
            good.points = (int) x[1];
            good.minInvest = x[2];
            good.durationLimit = (int) x[3];
            good.days = (int) x[4];
            add(goods, good);
        }
        // rate, term, unit, repayment type, amount, minimum
        double[][] l = {{9.0, 3, MONTH, 4, 100000, 100}, {10.5, 6, MONTH, 2, 200000, 100}, {12.0, 12, MONTH, 6, 500000, 1000},
                {8.0, 30, DAY, 1, 50000, 100}, {8.5, 1, MONTH, 5, 80000, 100}, {11.0, 9, MONTH, 2, 300000, 500},
                {9.5, 60, DAY, 5, 60000, 100}, {10.0, 6, MONTH, 4, 150000, 100}, {9.8, 3, MONTH, 6, 120000, 100},
                {11.5, 12, MONTH, 2, 400000, 1000}, {10.2, 90, DAY, 1, 90000, 100}, {9.6, 6, MONTH, 4, 100000, 100},
                {8.8, 3, MONTH, 5, 50000, 100}};
        for (int i = 0; i < l.length; i++) {
            Loan loan = new Loan();
            loan.midroType = i % 2 == 0 ? 1 : 2;
            loan.isYesno = i / 2 % 2;
            loan.name = (loan.midroType == 2 ? "房产" : "车辆") + (loan.isYesno == 0 ? "抵押" : "质押") + "借款第" + (i + 1) + "期";
            loan.use = "个人资金周转";
            loan.rate = l[i][0];
            loan.term = (int) l[i][1];
            loan.unit = (int) l[i][2];
            loan.repayType = (int) l[i][3];
            loan.amount = l[i][4];
            loan.min = l[i][5];
            add(loans, loan).time -= (l.length - i) * 3600000L;
        }
        User a = register("13800000001", "123456", 0, "seed");
        User c = register("13800000002", "123456", 0, "seed");
        for (User u : new User[]{a, c}) {
            u.realName = u == a ? "张三" : "李四";
            u.idNumber = u == a ? "110101199001011234" : "310101198505052345";
            u.bankCard = u == a ? "6222020200001234567" : "6217000010002345678";
            u.bankName = u == a ? "工商银行" : "建设银行";
            u.opened = true;
            u.tradePassword = true;
            u.balance = u == a ? 600000 : 100000;
            move(u, RECHARGE, u.balance, "充值");
        }
        double[] share = {35000, 100000, 50000, 40000, 0, 60000, 0, 30000, 12000, 40000, 9000};
        for (int i = 0; i < share.length; i++) if (share[i] > 0) invest(a, loans.get(i), share[i]);
        Investment[] held = {invest(a, loans.get(11), 40000), invest(a, loans.get(11), 35000), invest(a, loans.get(11), 25000)};
        Investment done = invest(a, loans.get(12), 50000);
        for (Payment pay : done.plan) repay(done, pay);
        double[] discount = {0, 1.0, 2.5};
        for (int i = 0; i < held.length; i++) sell(held[i], discount[i]);
    }
}
