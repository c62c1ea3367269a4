// Part of the stand-in for the platform's server: the start and the tabs (version, banner, web addresses, lists, user amounts, pages).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylalin.zljr_new.util.Default;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class HomeApi {
    public static void register(StandInServer s) {
        s.on(Default.VERSION, HomeApi::version);
        s.on("/mobile/download", HomeApi::download);
        s.on(Default.BANNER_PIC, HomeApi::banners);
        s.on("/mobile/pic", HomeApi::picture);
        s.on(Default.MORE_URL, HomeApi::addresses);
        s.on("/mobile/page", r -> page(r, r.get("name")));
        s.on("/mobile/AppHuanDeng", HomeApi::bannerPage);
        s.on(Default.TZ_LIST, HomeApi::list);
        s.on(Default.USER_INFO, HomeApi::userInfo);
    }

    static Object version(Req r) throws IOException {
        String latest = r.store.latestVersion;
        if (compare(r.get("version"), latest) >= 0) return Req.ok("已是最新版本");
        return Req.json("status", 2, "message", "发现新版本" + latest, "path", r.base() + "/mobile/download?version=" + latest,
                "version", latest, "content", r.store.updateContent, "force", r.store.forceUpdate, "size", apk(latest).length);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The latest version's package: a zip holding its version. */
    public static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("version.txt");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(version.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    static Object download(Req r) throws Exception {
        if (!r.get("version").equals(r.store.latestVersion)) throw new Req.Fail("没有该版本");
        return new StandInServer.Bytes("application/vnd.android.package-archive", apk(r.store.latestVersion));
    }

    static Object banners(Req r) {
        JSONArray list = new JSONArray();
        for (Store.Banner b : r.store.banners)
            list.add(Req.json("id", b.id, "title", b.title, "picPath", r.base() + "/mobile/pic?name=banner" + b.id));
        return Req.json("status", 1, "list", list);
    }

    /** A small PNG in a colour of its own for each name. */
    static Object picture(Req r) throws IOException {
        BufferedImage img = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((r.get("name").hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 320, 120);
        g.setColor(Color.WHITE);
        g.fillRect(0, 90, 320, 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StandInServer.Bytes("image/png", out.toByteArray());
    }

    static Object addresses(Req r) {
        String p = r.base() + "/mobile/page?name=";
        return Req.json("status", 1, "webphone", r.store.webphone, "abount_us", p + "about", "safety", p + "safety",
                "app_activity", p + "activity", "video_url", p + "video", "kefu", p + "kefu", "welfare", p + "welfare",
                "lottery", p + "lottery", "app_activity_url", p + "app_activity", "app_activity_img", r.base() + "/mobile/pic?name=app_activity");
    }

    static Object page(Req r, String name) {
        String[] p = r.store.pages.get(name);
        return p == null ? Req.html("页面不存在", name, "") : Req.html(p[0], p[1], "");
    }

    static Object bannerPage(Req r) {
        Store.Banner b = Store.get(r.store.banners, r.num("id", 0));
        return b == null ? Req.html("活动不存在", "", "") : Req.html(b.title, b.text, "");
    }

    public static String pct(double rate) {
        return String.format("%.1f", rate);
    }

    static Object list(Req r) {
        Store s = r.store;
        if (r.num("type", 301) == 101)
            return r.paged(s.debts.stream().filter(d -> d.status == Store.ON_SALE || d.status == Store.SOLD)
                    .sorted(Comparator.<Store.Debt>comparingInt(d -> d.status).thenComparing(d -> -d.id))
                    .collect(Collectors.toList()), d -> debtRow(s, d));
        return r.paged(s.loans.stream().sorted(Comparator.<Store.Loan>comparingInt(l -> l.status).thenComparing(l -> -l.id))
                .collect(Collectors.toList()), HomeApi::loanRow);
    }

    public static JSONObject loanRow(Store.Loan l) {
        return Req.json("id", l.id, "type", "301", "borrow_name", l.name, "borrow_interest_rate", pct(l.rate),
                "borrow_duration", l.duration(), "borrow_money", Store.m(l.amount), "progress", l.progress(),
                "huankuan_type", Store.REPAY_TYPES.get(l.repayType), "borrow_status", String.valueOf(l.status),
                "midro_type", l.midroType, "is_yesno", l.isYesno, "borrow_min", String.valueOf((long) l.min),
                "need", Store.m(l.need()), "addtime", Store.time(l.time), "valid", l.status == Store.OPEN ? 1 : 0);
    }

    public static JSONObject debtRow(Store s, Store.Debt d) {
        Store.Investment inv = Store.get(s.investments, d.investmentId);
        Store.Loan l = Store.get(s.loans, inv.loanId);
        List<Store.Payment> plan = inv.plan;
        long days = Math.max(0, (plan.get(plan.size() - 1).deadline - Store.now() + 86399999L) / 86400000L);
        return Req.json("id", String.valueOf(d.id), "status", String.valueOf(d.status), "type", 101, "invest_id", String.valueOf(inv.id),
                "uid", String.valueOf(d.uid), "user_name", Store.mask(Store.get(s.users, d.uid).phone), "borrows_id", String.valueOf(l.id),
                "borrow_name", l.name, "borrow_interest_rate", pct(l.rate), "borrow_duration", days + "天", "duration_unit", "天",
                "borrow_money", Store.m(d.money), "dq_money", Store.m(d.capital), "assigned", Store.m(d.status == Store.SOLD ? d.money : 0),
                "progress", d.status == Store.SOLD ? 100 : 0, "period", plan.stream().filter(p -> p.paidTime != 0).count() + 1,
                "total_period", plan.size(), "addtime", Store.time(d.time), "valid", d.status == Store.ON_SALE ? 1 : 0,
                "midro_type", l.midroType, "car_type", l.isYesno);
    }

    static Object userInfo(Req r) throws Req.Fail {
        Store.User u = r.user();
        double[] h = r.store.holdings(u.id);
        long unread = Store.of(r.store.messages, u.id).stream().filter(m -> !m.read).count();
        return Req.json("status", 1, "username", u.phone, "total", Store.m(u.balance + u.frozen + h[0] + h[1]),
                "outmoney", Store.m(u.balance), "income", Store.m(h[2]), "capital_collection", Store.m(h[0]),
                "collect", Store.m(h[1]), "msgcount", String.valueOf(unread));
    }
}
