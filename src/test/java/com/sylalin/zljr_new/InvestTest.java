/*
 * Tests the loan detail page and the screens around it against the Store: the terms and interest
 * shown, investing through the depository with red packets and rate coupons, paging of the record
 * list, the recharge dialog when the balance is short, the reward winners and the repayment plan.
 * loan() and amount() open a loan and type an amount. The popups are reached through the
 * activity's mView and mView2 fields, and rows() is given each list and the row count expected
 * before its holders are used. Each test seeds the Store, drives the page, and then checks
 * statuses, balances and invested totals.
 */
package com.sylalin.zljr_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.Investment.InvestmentDetailsActivity;
import com.sylalin.zljr_new.activity.Investment.InvestmentRecordActivity;
import com.sylalin.zljr_new.activity.Investment.InvestmentRewardsActivity;
import com.sylalin.zljr_new.activity.Investment.RepaymentPlanActivity;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.menu.TwoTabActivity;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


import java.time.Duration;

import standin.server.RewardsApi;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvestTest extends ServerTest {
    /** The loan's detail page, once the server's answer is shown. */
    InvestmentDetailsActivity loan(int id) {
        // The id goes in as a long; waiting for the loan's name means the server's answer is on
        // the page.
        InvestmentDetailsActivity a = open(InvestmentDetailsActivity.class, new Intent().putExtra("id", (long) id));
        await(() -> text(a, R.id.tv_name).equals(Store.get(store.loans, id).name));
        return a;
    }

    static EditText amount(Activity a, String text) {
        EditText e = (EditText) a.findViewById(R.id.ed_money_two);
        e.setText(text);
        return e;
    }

    @Test
    public void loanFromTheListShowsItsTermsAndTheServersInterest() {
        TwoTabActivity tab = open(TwoTabActivity.class, null);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        // Position 1 is clicked only once more than two rows have loaded.
        await(() -> list.getAdapter().getItemCount() > 2);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        InvestmentDetailsActivity a = open(InvestmentDetailsActivity.class, intent);
        Store.Loan l = Store.get(store.loans, (int) intent.getLongExtra("id", 0));
        await(() -> text(a, R.id.tv_name).equals(l.name));
        // The loan is shown at 10.2% a year over 90 days, with 100 as the minimum and 81000.00
        // still open.
        assertEquals("10.2%", text(a, R.id.tv_shouyi));
        assertEquals("90天", text(a, R.id.tv_time));
        assertEquals(10, ((com.sylalin.zljr_new.view.NewRoundProgressBar) a.findViewById(R.id.progress)).getProgress(), 0);
        assertEquals("100元起投,剩余可投81000.00元", ((EditText) a.findViewById(R.id.ed_money)).getHint().toString());
        amount(a, "10000");
        // Interest for 10000: 10000 × 0.102 × 90 / 365 ≈ 251.51.
        await(() -> text(a, R.id.tv_shouyi_money).equals("251.51元"));
    }

    @Test
    public void investingWithARedPacketGoesThroughTheDepository() throws Exception {
        Store.Loan l = Store.get(store.loans, 1);
        InvestmentDetailsActivity out = loan(1);
        amount(out, "1000");
        click(out.findViewById(R.id.btn_ok));
        // Before signing in, investing opens the sign-in screen instead of the depository.
        started(out, loginActivity.class);

        signIn(1, "13800000001", "123456");
        Store.User u = Store.get(store.users, 1);
        // Clearing the packets first leaves p as the only one, so the popup has one row.
        store.redPackets.clear();
        Store.RedPacket p = RewardsApi.packet(store, u, "注册红包", 10, 500, 30, 30);
        double balance = u.balance, invested = l.invested;
        InvestmentDetailsActivity a = loan(1);
        amount(a, "50");
        click(a.findViewById(R.id.btn_ok));
        // 50 is below the 100 minimum and is refused by toast.
        assertEquals("小于起投金额", ShadowToast.getTextOfLatestToast());
        amount(a, "1000");
        click(a.findViewById(R.id.ll_redbao));
        View popup = ReflectionHelpers.getField(a, "mView");
        rows(popup, R.id.recyclerview, 1);
        click(popup.findViewById(R.id.ll_whole));
        click(popup.findViewById(R.id.btn_ok));
        assertEquals("10.0", text(a, R.id.tv_red_money));
        click(a.findViewById(R.id.btn_ok));
        passDepository(started(a, com.sylalin.zljr_new.cunguantong.CunGuanTongWebview.class));
        // The 10 packet pays part of the 1000: the balance drops by 1000 − 10 = 990, the loan's
        // invested total grows by the full 1000, and the packet ends at status 4.
        assertEquals(balance - 990, u.balance, 0.001);
        assertEquals(invested + 1000, l.invested, 0.001);
        assertEquals(4, p.status);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRateCouponAddsItsInterestAndIsUsedByTheInvestment() throws Exception {
        signIn(1, "13800000001", "123456");
        store.coupons.clear();
        Store.Coupon c = RewardsApi.coupon(store, Store.get(store.users, 1), "加息", 2.0, 1000, 30, 30);
        // Setting activated to now makes the coupon usable at once, with its countdown running.
        c.activated = Store.now();
        Store.Loan l = Store.get(store.loans, 1);
        InvestmentDetailsActivity a = loan(1);
        amount(a, "10000");
        click(a.findViewById(R.id.ll_jiaxi));
        View popup = ReflectionHelpers.getField(a, "mView2");
        RecyclerView rv = rows(popup, R.id.recyclerview_jxq, 1);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_bank));
        // Measuring and laying out again rebinds the visible rows, so the countdown text reflects
        // the click.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        // The time left reads hh:mm:ss with hours 01 or 02.
        assertTrue(text(rv, 0, R.id.cv_countdownView).matches("0[12]:[0-5]\\d:\\d\\d"));
        click(popup.findViewById(R.id.btn_ok_jxq));
        String shown = text(a, R.id.tv_jx_money);
        click(a.findViewById(R.id.btn_ok));
        passDepository(started(a, com.sylalin.zljr_new.cunguantong.CunGuanTongWebview.class));
        assertEquals(2, c.status);
        Store.Investment inv = store.investments.get(store.investments.size() - 1);
        // The coupon's extra interest is the investment's plan interest less that of a plan for
        // the same loan with 0 as the last argument; the page's figure must match it to two
        // places.
        double extra = inv.plan.stream().mapToDouble(p -> p.interest).sum()
                - Store.plan(10000, l.rate, l.term, l.unit, l.repayType, 0).stream().mapToDouble(p -> p.interest).sum();
        assertEquals(String.format("%.2f元", extra), shown);
    }

    @Test
    public void aCouponCancelledAndRedPacketsClosedAreNotUsedByTheInvestment() throws Exception {
        signIn(1, "13800000001", "123456");
        Store.User u = Store.get(store.users, 1);
        store.coupons.clear();
        Store.Coupon c = RewardsApi.coupon(store, u, "加息", 2.0, 1000, 30, 30);
        c.activated = Store.now();
        store.redPackets.clear();
        Store.RedPacket p = RewardsApi.packet(store, u, "注册红包", 10, 500, 30, 30);
        Store.Loan l = Store.get(store.loans, 1);
        double invested = l.invested;
        InvestmentDetailsActivity a = loan(1);
        amount(a, "10000");
        click(a.findViewById(R.id.ll_jiaxi));
        View coupons = ReflectionHelpers.getField(a, "mView2");
        click(rows(coupons, R.id.recyclerview_jxq, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_bank));
        // Cancelling the coupon popup and closing the packet popup with iv_out both leave 0元, so
        // nothing is applied.
        click(coupons.findViewById(R.id.btn_cancel_jxq));
        assertEquals("0元", text(a, R.id.tv_jx_money));
        click(a.findViewById(R.id.ll_redbao));
        View packets = ReflectionHelpers.getField(a, "mView");
        rows(packets, R.id.recyclerview, 1);
        click(packets.findViewById(R.id.ll_whole));
        click(packets.findViewById(R.id.iv_out));
        assertEquals("0元", text(a, R.id.tv_red_money));
        click(a.findViewById(R.id.btn_ok));
        passDepository(started(a, com.sylalin.zljr_new.cunguantong.CunGuanTongWebview.class));
        assertEquals(invested + 10000, l.invested, 0.001);
        assertEquals(1, c.status);
        // Both rewards stay at status 1 while the full 10000 is invested.
        assertEquals(1, p.status);
    }

    @Test
    public void theRedPacketBeyondTheAmountIsTheOneSwitchedOff() throws Exception {
        signIn(1, "13800000001", "123456");
        Store.User u = Store.get(store.users, 1);
        store.redPackets.clear();
        Store.RedPacket first = RewardsApi.packet(store, u, "注册红包", 10, 500, 30, 30);
        // The packets are worth 10 and 20; 500 and 600 are the figures the popup adds up against
        // the 1000 invested.
        Store.RedPacket second = RewardsApi.packet(store, u, "投资红包", 20, 600, 30, 30);
        InvestmentDetailsActivity a = loan(1);
        amount(a, "1000");
        click(a.findViewById(R.id.ll_redbao));
        View popup = ReflectionHelpers.getField(a, "mView");
        RecyclerView rv = rows(popup, R.id.recyclerview, 2);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_bg_type)); // the first off
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_bg_type)); // and on again: 500 + 600 > 1000
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        // Turning the first back on switches the second off, so only the first shows its mark,
        // only 10.0 is applied and only the first ends at status 4.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_shiyong).getVisibility());
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_shiyong).getVisibility());
        click(popup.findViewById(R.id.btn_ok));
        assertEquals("10.0", text(a, R.id.tv_red_money));
        click(a.findViewById(R.id.btn_ok));
        passDepository(started(a, com.sylalin.zljr_new.cunguantong.CunGuanTongWebview.class));
        assertEquals(4, first.status);
        assertEquals(1, second.status);
    }

    @Test
    public void aRateCouponIsActivatedFromTheLoanPage() {
        signIn(1, "13800000001", "123456");
        store.coupons.clear();
        Store.Coupon c = RewardsApi.coupon(store, Store.get(store.users, 1), "加息", 2.0, 1000, 30, 30);
        InvestmentDetailsActivity a = loan(1);
        amount(a, "10000");
        click(a.findViewById(R.id.ll_jiaxi));
        RecyclerView rv = rows(ReflectionHelpers.getField(a, "mView2"), R.id.recyclerview_jxq, 1);
        View activate = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_jh);
        click(activate);
        // Declining the confirmation leaves the coupon inactive; only the positive button
        // activates it and shows its countdown.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals(0, c.activated);
        click(activate);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        await(() -> c.activated != 0);
        await(() -> rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_countdownView).isShown());
        assertTrue(text(rv, 0, R.id.cv_countdownView).matches("0[12]:[0-5]\\d:\\d\\d"));
    }

    @Test
    public void aCouponRowBoundAgainShowsItsOwnTimeLeftAndState() {
        signIn(1, "13800000001", "123456");
        store.coupons.clear();
        Store.User u = Store.get(store.users, 1);
        Store.Coupon ending = RewardsApi.coupon(store, u, "加息", 2.0, 1000, 30, 30);
        ending.activated = Store.now();
        // ending has 60 seconds left; the second activated coupon gives the list a second row.
        ending.lastSeconds = 60;
        RewardsApi.coupon(store, u, "加息", 1.0, 1000, 30, 30).activated = Store.now();
        InvestmentDetailsActivity a = loan(1);
        amount(a, "10000");
        click(a.findViewById(R.id.ll_jiaxi));
        RecyclerView rv = rows(ReflectionHelpers.getField(a, "mView2"), R.id.recyclerview_jxq, 2);
        assertTrue(((TextView) rebound(rv, 1).findViewById(R.id.cv_countdownView)).getText().toString().matches("0[12]:[0-5]\\d:\\d\\d"));
        // Advancing the main looper past ending's 60 seconds lets its countdown run out before the
        // rows are bound again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ending.lastSeconds + 1));
        View row = rebound(rv, 0, 1);
        // The run-out row hides tv_type and shows tv_number in #ED4946.
        assertEquals(View.GONE, row.findViewById(R.id.tv_type).getVisibility());
        assertEquals(Color.parseColor("#ED4946"), ((TextView) row.findViewById(R.id.tv_number)).getCurrentTextColor());
    }

    @Test
    public void recordsOfALoanLoadTheNextPageAtTheEnd() {
        Store.User u = Store.get(store.users, 2);
        // Twenty investments of 100 by user 2 take the records past the 15 rows of the first load.
        for (int i = 0; i < 20; i++) store.invest(u, Store.get(store.loans, 1), 100);
        InvestmentRecordActivity a = open(InvestmentRecordActivity.class, new Intent().putExtra("id", 1L).putExtra("type", 301));
        RecyclerView rv = rows(a.getWindow().getDecorView(), R.id.recyclerview, 15);
        // Scrolling to the 15th row, then reporting a drag followed by idle, makes the list see a
        // finished scroll at its end, after which the next page arrives.
        rv.scrollToPosition(14);
        rv.layout(0, 0, 480, 800);
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE})
            ReflectionHelpers.callInstanceMethod(rv, "setScrollState", ClassParameter.from(int.class, state));
        rows(a.getWindow().getDecorView(), R.id.recyclerview, 21);
        // Row 20 is not one of the new investments of 100: it shows user 1's 35000.00.
        assertEquals("138****0001", text(rv, 20, R.id.tv_name));
        assertEquals("35000.00", text(rv, 20, R.id.tv_money));
    }

    @Test
    public void investingBeyondTheBalanceOpensTheRechargeDialog() throws Exception {
        signIn(2, "13800000002", "123456");
        InvestmentDetailsActivity a = loan(3);
        // 200000 is beyond user 2's balance: the depository step ends with a short-balance toast
        // and the recharge dialog, and loan 3 stays at 50000 invested.
        amount(a, "200000");
        click(a.findViewById(R.id.btn_ok));
        passDepository(started(a, com.sylalin.zljr_new.cunguantong.CunGuanTongWebview.class));
        assertEquals("账户余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_card).isShown());
        assertEquals(50000, Store.get(store.loans, 3).invested, 0.001);
    }

    @Test
    public void rewardsShowTheWinnersAndTheRules() {
        Store.Loan l = Store.get(store.loans, 5);
        // Three investments in loan 5, in this order, decide the winners shown in tv_5 to tv_7.
        store.invest(Store.get(store.users, 2), l, 10000);
        store.invest(Store.get(store.users, 1), l, 50000);
        store.invest(Store.get(store.users, 2), l, 20000);
        InvestmentRewardsActivity a = open(InvestmentRewardsActivity.class, new Intent().putExtra("id", 5L));
        await(() -> text(a, R.id.tv_5_name).equals("获奖者138****0002"));
        assertEquals("获奖者138****0002", text(a, R.id.tv_6_name));
        assertEquals("获奖者138****0001", text(a, R.id.tv_7_name));
        assertEquals("58元红包", text(a, R.id.tv_7_money));
        // iv_right opens the rules dialog.
        click(a.findViewById(R.id.iv_right));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((TextView) d.findViewById(R.id.tv_text)).getText().toString().contains("一锤定音"));
    }

    @Test
    public void rewardsAllTakenStayTakenOnAReturn() {
        Store.Loan l = Store.get(store.loans, 5);
        store.invest(Store.get(store.users, 2), l, 10000);
        store.invest(Store.get(store.users, 1), l, 70000);
        ActivityController<InvestmentRewardsActivity> c = Robolectric.buildActivity(InvestmentRewardsActivity.class,
                new Intent().putExtra("id", 5L)).setup();
        InvestmentRewardsActivity a = c.get();
        await(() -> text(a, R.id.tv_7_name).equals("获奖者138****0001"));
        assertFalse(a.findViewById(R.id.ll_btn).isEnabled());
        ((TextView) a.findViewById(R.id.tv_7_name)).setText(""); // filled again by the next answer
        // Stopping and restarting the activity brings a new answer; ll_btn is still disabled after
        // it, as before.
        c.pause().stop().restart().start().resume();
        await(() -> text(a, R.id.tv_7_name).equals("获奖者138****0001"));
        assertFalse(a.findViewById(R.id.ll_btn).isEnabled());
    }

    @Test
    public void repaymentPlanShowsOnceTheLoanIsFull() {
        signIn(1, "13800000001", "123456");
        click(loan(1).findViewById(R.id.rl_hkjh));
        // Loan 1 is not full, so the plan is refused with a toast.
        assertEquals("满标后可见", ShadowToast.getTextOfLatestToast());
        InvestmentDetailsActivity a = loan(12);
        // The click is made only once mPayments has been set.
        await(() -> ReflectionHelpers.getField(a, "mPayments") != null);
        click(a.findViewById(R.id.rl_hkjh));
        RepaymentPlanActivity plan = open(RepaymentPlanActivity.class, started(a, RepaymentPlanActivity.class));
        RecyclerView rv = rows(plan.getWindow().getDecorView(), R.id.recyclerview, 6);
        assertEquals("800.00", text(rv, 0, R.id.tv_money));
        // Six rows: the first shows 800.00; the last shows 100800.00, which is 100000.00 more, and
        // is still unpaid.
        assertEquals("100800.00", text(rv, 5, R.id.tv_money));
        assertEquals("待还款", text(rv, 5, R.id.tv_type));
    }
}
