package com.sylalin.zljr_new;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.EverydaySignActivity;
import com.sylalin.zljr_new.activity.Have_InvitedActivity;
import com.sylalin.zljr_new.activity.MyMissionActivity;
import com.sylalin.zljr_new.activity.RateCouponActivity;
import com.sylalin.zljr_new.activity.VipDataActivity;
import com.sylalin.zljr_new.activity.personal.IntegralActivity;
import com.sylalin.zljr_new.activity.personal.InvitationAwardActivity;
import com.sylalin.zljr_new.activity.personal.MyRedPacketActivity;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.http.cookie.DbCookieStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.server.RewardsApi;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardsTest extends ServerTest {
    @Test
    public void redPacketsShowWithTheHeadAndEachFilterOnlyItsKind() {
        signIn(1, "13800000001", "123456");
        Store.User u = Store.get(store.users, 1);
        RewardsApi.packet(store, u, "将到期", 5, 100, 1, 2);
        RewardsApi.packet(store, u, "已用", 8, 100, 1, 30).status = 4;
        RewardsApi.packet(store, u, "过期", 3, 100, 1, 30).expire = Store.now() - 1000;
        MyRedPacketActivity a = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        // Four rows means the three seeded packets plus one more that the store already holds for
        // the user, shown with the label "注册红包".
        await(() -> rv.getAdapter().getItemCount() == 4);
        // Row i gives the labels expected, top to bottom, after picking filter item i: item 0
        // shows every packet, and the later items show narrower subsets.
        String[][] kinds = {{"过期", "已用", "将到期", "注册红包"}, {"将到期", "注册红包"}, {"将到期"}, {"已用"}, {"过期"}};
        for (int i = 0; i < kinds.length; i++) {
            pick(a, i);
            // The count is copied into a local so the lambda can capture it, since i changes on
            // each pass.
            int n = kinds[i].length;
            await(() -> rv.getAdapter().getItemCount() == n);
            assertEquals(String.join(",", kinds[i]), String.join(",", texts(rv, R.id.tv_text)));
            if (i == 0) {
                assertEquals(View.VISIBLE, a.findViewById(R.id.ll_head).getVisibility());
                // The head counts the two packets that are neither used nor expired: the seeded 5
                // plus the registration packet, which makes 15.00. The used total, 8.00, comes
                // from the packet set to status 4.
                assertEquals("15.00", text(a, R.id.tv_n_money));
                assertEquals("2", text(a, R.id.tv_n_number));
                assertEquals("8.00", text(a, R.id.tv_y_money));
            }
        }
    }

    @Test
    public void couponsShowByStatusAndAnActivatedOneCountsDownThenGreys() {
        signIn(1, "13800000001", "123456");
        Store.User u = Store.get(store.users, 1);
        RewardsApi.coupon(store, u, "已用", 2, 100, 1, 30).status = 2;
        RewardsApi.coupon(store, u, "过期", 3, 100, 1, 30).expire = Store.now() - 1000;
        RateCouponActivity a = Robolectric.buildActivity(RateCouponActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        // Before any filter is picked, only the registration coupon is listed.
        await(() -> texts(rv, R.id.tv_context).size() == 1);
        String[] kinds = {"注册奖励", "已用", "过期"};
        // Walking the filters from 2 down to 0 leaves filter 0 on screen, so the row clicked below
        // is the registration coupon.
        for (int i = 2; i >= 0; i--) {
            pick(a, i);
            String kind = kinds[i];
            await(() -> String.join(",", texts(rv, R.id.tv_context)).equals(kind));
        }
        // This shortens the first coupon's countdown to three seconds, so the test can idle past
        // its end.
        store.coupons.get(0).lastSeconds = 3;
        click(rv.getChildAt(0).findViewById(R.id.btn_jh));
        // Activation only goes to the server after the confirm dialog's positive button is
        // pressed.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        await(() -> store.coupons.get(0).activated != 0);
        await(() -> row(rv).findViewById(R.id.cv_countdownView).getVisibility() == View.VISIBLE);
        // The countdown reads 3 seconds or 2, depending on how much wall time passed since
        // activation.
        assertTrue(((TextView) row(rv).findViewById(R.id.cv_countdownView)).getText().toString().matches("00:00:0[23]"));
        // This advances the main looper's clock one second beyond what the server says is left, so
        // the countdown has surely ended and the row turns grey.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(RewardsApi.secondsLeft(store.coupons.get(0)) + 1));
        assertEquals(View.VISIBLE, row(rv).findViewById(R.id.tv_type).getVisibility());
        assertEquals(View.GONE, row(rv).findViewById(R.id.cv_countdownView).getVisibility());
    }

    @Test
    public void pointsBuyVouchersTheRecordsAndLogShowAndShortPointsAreRefused() {
        // Points calls carry no uid, so the server-side session from sessionOf is needed here and
        // not just the stored preferences.
        sessionOf(1, "13800000001");
        Store.User u = Store.get(store.users, 1);
        int points = u.points;
        IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == store.goods.size());
        assertEquals(String.valueOf(points), text(a, R.id.tv_integral_top));
        exchange(rv, 0, "2");
        // The expected balance after buying two of row 0: for example, 1000 points and a price of
        // 100 leave 800.
        int left = points - 2 * store.goods.get(0).points;
        await(() -> text(a, R.id.tv_integral_top).equals(String.valueOf(left)));
        assertEquals(store.goods.size(), rv.getAdapter().getItemCount());

        // This sets the balance in the store directly, below what the test expects row 1 to cost.
        // The refusal must leave it unchanged.
        u.points = 50;
        exchange(rv, 1, "1");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足"));
        assertEquals(50, u.points);

        // Filter 1 lists the two vouchers bought above.
        pick(a, 1);
        await(() -> texts(rv, R.id.tv_money_2).size() == 2);
        pick(a, 2);
        // The points log lives in a second list, recyclerview_two, that filter 2 brings up.
        RecyclerView log = (RecyclerView) a.findViewById(R.id.recyclerview_two);
        await(() -> log.getAdapter().getItemCount() == Store.of(store.pointLogs, 1).size());
        // The newest log entry is the deduction for the two vouchers, shown with a minus sign.
        assertEquals("-" + 2 * store.goods.get(0).points, texts(log, R.id.tv_type).get(0));
    }

    @Test
    public void signingInRaisesPointsAndDaysOnceADay() {
        signIn(2, "13800000002", "123456");
        // A sign-in dated yesterday gives a streak of one day before the screen opens.
        Store.SignIn before = new Store.SignIn();
        before.uid = 2;
        before.day = LocalDate.now().minusDays(1).toString();
        store.add(store.signIns, before);
        EverydaySignActivity a = Robolectric.buildActivity(EverydaySignActivity.class).setup().get();
        // This lets the screen's delayed first request go out, as open does in ServerTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        await(() -> text(a, R.id.tv_signnum).equals("1"));
        Button sign = (Button) a.findViewById(R.id.btn_sign);
        assertTrue(sign.isEnabled());
        click(sign);
        await(() -> text(a, R.id.tv_signnum).equals("2"));
        assertEquals("10", text(a, R.id.tv_integral));
        assertFalse(sign.isEnabled());
        // performClick reaches the listener even on a disabled button. A repeat sign-in must only
        // show a dialog and add no points or record.
        click(sign);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(10, Store.get(store.users, 2).points);
        assertEquals(2, store.signIns.size());
    }

    @Test
    public void theLinkIsSharedAndItsRegistrationsAreInvitedPagedWithTheReward() throws Exception {
        signIn(1, "13800000001", "123456");
        InvitationAwardActivity a = Robolectric.buildActivity(InvitationAwardActivity.class).setup().get();
        await(() -> a.findViewById(R.id.ll_type_false).getVisibility() == View.VISIBLE);
        click(a.findViewById(R.id.btn_ok_1));
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The referral value is everything after "people=", a marker of 7 characters, at the end
        // of the shared text.
        String people = text.substring(text.indexOf("people=") + 7);

        // Fifteen users are registered with 1 as the third argument (phones 13900002000 to
        // 13900002014), which with the friend below makes the 16 invitees expected.
        for (int i = 0; i < 15; i++) store.register(String.format("139000020%02d", i), "123456", 1, "");
        String phone = "13900000001";
        String code = store.sendCode(phone);
        // Registers the friend through the server's own registration endpoint with the shared
        // referral value, as the registration screen would, using the code the store issued.
        post(Default.REGISTER, "{\"tel\":\"" + phone + "\",\"tel2\":\"" + code + "\",\"password\":\"123456\",\"people\":\"" + people + "\"}");
        Store.User friend = store.user(phone);
        // The friend is marked opened before investing, and this investment is what gives the
        // 20.00 reward checked below.
        friend.opened = true;
        store.invest(friend, store.loans.get(0), 1000);

        InvitationAwardActivity b = Robolectric.buildActivity(InvitationAwardActivity.class).setup().get();
        await(() -> text(b, R.id.tv_number).equals("16"));
        assertEquals("20.00", text(b, R.id.tv_money));
        click(b.findViewById(R.id.ll_have));
        started(b, Have_InvitedActivity.class);
        Have_InvitedActivity h = Robolectric.buildActivity(Have_InvitedActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) h.findViewById(R.id.recyclerview);
        // Only 15 of the 16 invitees come on the first page. The newest, the friend, comes first,
        // with its phone masked.
        await(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals(Store.mask(phone), texts(rv, R.id.tv_name).get(0));
        rv.scrollToPosition(14);
        layout(rv);
        // This reads the list's single scroll listener from RecyclerView's private field and calls
        // it directly, as a real scroll coming to rest would, so the next page is asked for.
        RecyclerView.OnScrollListener scroll = ReflectionHelpers.getField(rv, "mScrollListener");
        scroll.onScrolled(rv, 0, 0);
        scroll.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        await(() -> rv.getAdapter().getItemCount() == 16);
    }

    @Test
    public void aReturnToTheInvitedListShowsNoRowsOfTheEmptiedList() {
        signIn(1, "13800000001", "123456");
        for (int i = 0; i < 3; i++) store.register("1390000300" + i, "123456", 1, "");
        ActivityController<Have_InvitedActivity> c = Robolectric.buildActivity(Have_InvitedActivity.class).setup();
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, rv.getChildCount());
        synchronized (store) { // holds the reload while the screen draws the emptied list
            // A full stop-and-return cycle. The activity empties its list and reloads, and the
            // reload cannot be answered while the store's monitor is held.
            c.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // No row may be drawn from the data that was cleared.
            assertEquals(0, rv.getChildCount());
        }
        // Once the monitor is released, the reload brings back the three invitees.
        await(() -> rv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theLogAndTheRecordsKeepTheirKindOnLaterPagesARefreshAndAReturn() {
        sessionOf(1, "13800000001");
        Store.User u = Store.get(store.users, 1);
        // Ten extra log entries, together with any the store already has, make more than one page
        // of 15.
        for (int i = 0; i < 10; i++) RewardsApi.points(store, u, 1, "活动奖励" + i);
        // Giving the packets a goodId makes them count as vouchers bought with points, so they
        // belong in the records list.
        for (int i = 0; i < 2; i++) RewardsApi.packet(store, u, "积分兑换", 10, 1000, 1, 30).goodId = store.goods.get(0).id;
        int logs = Store.of(store.pointLogs, 1).size();
        ActivityController<IntegralActivity> c = Robolectric.buildActivity(IntegralActivity.class).setup();
        IntegralActivity a = c.get();
        pick(a, 2);
        RecyclerView log = (RecyclerView) a.findViewById(R.id.recyclerview_two);
        await(() -> log.getAdapter().getItemCount() == 15);
        scrollToEnd(log);
        // The second page adds up to 15 more; the minimum covers a log shorter than two full
        // pages.
        await(() -> log.getAdapter().getItemCount() == Math.min(logs, 30));

        // The pull-to-refresh listener is read from SwipeRefreshLayout's private field so the
        // refresh can be fired without a drag.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(a.findViewById(R.id.swipeRefreshLayout), "mListener");
        synchronized (store) { // holds the reload while the screen draws the emptied list
            pull.onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, log.getChildCount());
        }
        // After a refresh, paging starts again from page 1, so 15 rows show and not the 30 loaded
        // before.
        await(() -> log.getAdapter().getItemCount() == 15);

        pick(a, 1);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        await(() -> texts(rv, R.id.tv_money_2).size() == 2);
        c.pause().stop().restart().start().resume();
        await(() -> rv.getAdapter().getItemCount() > 0);
        // After returning, the records list still holds exactly the two voucher rows, with no log
        // rows mixed in.
        assertEquals(2, texts(rv, R.id.tv_money_2).size());
    }

    @Test
    public void aRedPacketPageThatFailsToLoadIsAskedForAgainOnTheNextScroll() throws Exception {
        signIn(1, "13800000001", "123456");
        for (int i = 0; i < 20; i++) RewardsApi.packet(store, Store.get(store.users, 1), "活动红包", 5, 100, 1, 30);
        MyRedPacketActivity a = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == 15);
        // With the server down, the request for page 2 fails and a toast appears. offline then
        // starts a freshly seeded server and replaces the store field.
        offline(() -> {
            int shown = ShadowToast.shownToastCount();
            scrollToEnd(rv);
            await(() -> ShadowToast.shownToastCount() > shown);
        });
        // The packets are added again because the restarted store has lost the earlier ones.
        for (int i = 0; i < 20; i++) RewardsApi.packet(store, Store.get(store.users, 1), "活动红包", 5, 100, 1, 30);
        int all = Store.of(store.redPackets, 1).size();
        scrollToEnd(rv);
        // The whole list loads only if the next scroll asks again for the page that failed. If the
        // page number had moved on, the rows of that page would never arrive.
        await(() -> rv.getAdapter().getItemCount() == all);
    }

    @Test
    public void missionsShowDoneFromStateAndTheOpenProfileLeadsToMemberData() {
        signIn(1, "13800000001", "123456");
        Store.get(store.users, 1).opened = false;
        MyMissionActivity a = Robolectric.buildActivity(MyMissionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        await(() -> texts(rv, R.id.tv_text).size() == 3);
        assertEquals("去完成,已完成,去完成", String.join(",", texts(rv, R.id.tv_text)));
        // One holder bound first to the done row and then to row 0 must show "去完成". A recycled row
        // must not keep the done state.
        assertEquals("去完成", ((TextView) rebound(rv, 1, 0).findViewById(R.id.tv_text)).getText().toString());
        click(rv.getChildAt(0));
        started(a, VipDataActivity.class);
    }

    /** Signs in through the server, as the sign-in screen does, so that calls carrying no uid have the session. */
    private void sessionOf(int uid, String phone) {
        signIn(uid, phone, "123456");
        // Signs in through the app's API so that the server sets its cookie, then waits until
        // xUtils' cookie store holds it.
        SystenmApi.automatic_logon(phone, "123456");
        await(() -> !DbCookieStore.INSTANCE.getCookies().isEmpty());
    }

    /**
     * Buys `amount` of the goods in the given row: opens the row's dialog, types the amount and
     * confirms.
     */
    private static void exchange(RecyclerView rv, int row, String amount) {
        layout(rv);
        click(rv.getChildAt(row).findViewById(R.id.btn_ok));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_money)).setText(amount);
        click(d.findViewById(R.id.btn_ok));
    }

    private static View row(RecyclerView rv) {
        layout(rv);
        return rv.getChildAt(0);
    }

    /**
     * Only laid-out children are read, so a row beyond the 5000-pixel height set by layout would
     * be missed.
     */
    private static List<String> texts(RecyclerView rv, int id) {
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Exact specs of 480 by 5000 pixels make the list create a child view for every row these
     * tests load.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 5000);
    }

    /**
     * Posts a JSON body straight to the server, bypassing the app, and fails unless the answer is
     * 200.
     */
    private static void post(String url, String json) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, con.getResponseCode());
    }
}
