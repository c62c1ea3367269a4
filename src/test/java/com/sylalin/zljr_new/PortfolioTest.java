/*
 * Covers a signed-in user's holdings screens against the server's store: investments by status
 * filter, repayment plans, transaction records, and the sale, refusal and cancellation of debt
 * transfers. Each test signs in through as, seeds or edits the store directly, then opens screens
 * and reads their rows through rows and text, often checking counts per page of 15. Several tests
 * pin down timing: a list reloaded on resume must replace rather than append, a failed next page
 * must be asked for again, and rows of an emptied list must leave the screen before the reload
 * answers.
 */
package com.sylalin.zljr_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.BondTransferActivity;
import com.sylalin.zljr_new.activity.ImmediateTransferActivity;
import com.sylalin.zljr_new.activity.MainTabNewActivity;
import com.sylalin.zljr_new.activity.TransactionRecordActivity;
import com.sylalin.zljr_new.activity.Investment.InvestmentDetailsActivity;
import com.sylalin.zljr_new.activity.Investment.RepaymentDetailsActivity;
import com.sylalin.zljr_new.activity.InvestmentAdmin.InvestmentAdminActivity;
import com.sylalin.zljr_new.bean.Bean_Investment;
import com.sylalin.zljr_new.bean.Bean_Transaction;
import com.sylalin.zljr_new.menu.TwoTabActivity;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PortfolioTest extends ServerTest {
    /**
     * The user signed in by as; tests read it for its balance and use it to seed investments and
     * records.
     */
    private Store.User user;

    /**
     * Looks the user up in the store and signs in with its stored phone and password, so a test
     * can act as any seeded account.
     */
    private void as(int uid) {
        user = Store.get(store.users, uid);
        signIn(uid, user.phone, user.password);
    }

    /**
     * Finds the list with id recyclerview anywhere in the window and passes the expected row count
     * on.
     */
    private static RecyclerView rows(Activity a, int count) {
        return rows(a.getWindow().getDecorView(), R.id.recyclerview, count);
    }

    @Test
    public void investmentsShowPagedByFilterAndBackGoesToTheAccountTab() {
        as(1);
        for (int i = 0; i < 8; i++) store.invest(user, store.loans.get(2), 1000);
        // The main tab screen is opened first so that the back press at the end has a tab to
        // return to.
        MainTabNewActivity main = open(MainTabNewActivity.class, null);
        InvestmentAdminActivity a = open(InvestmentAdminActivity.class, null);
        // Scrolling past the first page of 15 must bring in the remaining 2, for 17 in all with
        // the 8 added investments.
        scrollToEnd(rows(a, 15));
        rows(a, 17);
        List<Bean_Investment> items = ReflectionHelpers.getField(a, "item");
        // Filter 1, the default, holds only holdings in the investing state.
        for (Bean_Investment b : items) assertEquals("投资中", b.getBorrow_status());
        pick(a, 2);
        assertEquals("收息中", text(rows(a, 3), 0, R.id.tv_type));
        pick(a, 3);
        RecyclerView rv = rows(a, 1);
        assertEquals("已结清", text(rv, 0, R.id.tv_type));
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name));
        // The settled holding belongs to loan 12, whose id the detail screen receives under "id".
        assertEquals(store.loans.get(12).id, started(a, InvestmentDetailsActivity.class).getLongExtra("id", 0));
        click(a.findViewById(R.id.back));
        assertTrue(a.isFinishing());
        // Back finishes the screen and leaves the main screen on its account tab, tagged D_TAB.
        assertEquals("D_TAB", main.getTabHost().getCurrentTabTag());
    }

    @Test
    public void repaymentDetailsShowTotalsAndPagedPeriods() {
        as(1);
        // A 24-month loan of 24000 at rate 12 with repay type 2 is fully taken by user 1, so its
        // plan has 24 periods, and the first period is repaid at once.
        Store.Loan l = new Store.Loan();
        l.name = "两年期借款";
        l.rate = 12;
        l.term = 24;
        l.unit = Store.MONTH;
        l.repayType = 2;
        l.amount = 24000;
        store.add(store.loans, l);
        Store.Investment inv = store.invest(user, l, 24000);
        store.repay(inv, inv.plan.get(0));
        InvestmentAdminActivity a = open(InvestmentAdminActivity.class, null);
        rows(a, 9);
        pick(a, 2);
        // Tapping the status of the first row under filter 2 must start the repayment detail,
        // which is opened here with that same intent.
        click(rows(a, 4).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type));
        RepaymentDetailsActivity d = open(RepaymentDetailsActivity.class, started(a, RepaymentDetailsActivity.class));
        RecyclerView rv = rows(d, 15);
        Store.Payment p = inv.plan.get(0);
        // The total is summed over the whole plan. tv_one must show it, tv_two the one repaid
        // period and tv_three the rest, all formatted by Store.m; for example, a total T and a
        // first period P give T minus P in tv_three.
        double all = inv.plan.stream().mapToDouble(x -> x.capital + x.interest).sum();
        assertEquals(Store.m(all), ((TextView) d.findViewById(R.id.tv_one)).getText().toString());
        assertEquals(Store.m(p.capital + p.interest), ((TextView) d.findViewById(R.id.tv_two)).getText().toString());
        assertEquals(Store.m(all - p.capital - p.interest), ((TextView) d.findViewById(R.id.tv_three)).getText().toString());
        assertEquals("已还", text(rv, 0, R.id.tv_four));
        assertEquals("待还", text(rv, 1, R.id.tv_four));
        // The first page shows 15 periods, and scrolling brings the remaining 9, for 24 in all.
        scrollToEnd(rv);
        rows(d, 24);
    }

    @Test
    public void transactionRecordsShowEachTypeAndOpenTheirDetail() {
        as(1);
        // The balance is lowered by hand and the matching withdraw record written, so the detail
        // must show the store's balance figure.
        user.balance -= 1000;
        store.move(user, Store.WITHDRAW, -1000, "提现到工商银行");
        TransactionRecordActivity a = open(TransactionRecordActivity.class, null);
        rows(a, 15);
        // Filters 1 to 3 each list one record type; filter 3 has 13 investment rows and the other
        // two have one row each.
        String[][] expected = {{"充值", "600000.00"}, {"提现", "-1000.00"}, {"投资", "-50000.00"}};
        for (int i = 0; i < 3; i++) {
            pick(a, i + 1);
            RecyclerView rv = rows(a, i == 2 ? 13 : 1);
            assertEquals(expected[i][0], text(rv, 0, R.id.tv_name));
            assertEquals(expected[i][1], text(rv, 0, R.id.tv_money));
        }
        pick(a, 2);
        // The withdraw row opens a dialog that shows the record's note and the balance.
        click(rows(a, 1).findViewHolderForAdapterPosition(0).itemView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提现到工商银行", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(Store.m(user.balance), ((TextView) dialog.findViewById(R.id.tv_yue)).getText().toString());
    }

    /**
     * Opens the invest tab, waits for its two fragments, and returns as strings the ids of the
     * debts that the second fragment lists in its mList field.
     */
    private List<String> investTabDebts() {
        TwoTabActivity tab = open(TwoTabActivity.class, null);
        await(() -> tab.getSupportFragmentManager().getFragments().size() == 2);
        List<?> list = ReflectionHelpers.getField(tab.getSupportFragmentManager().getFragments().get(1), "mList");
        await(() -> !list.isEmpty());
        List<String> ids = new java.util.ArrayList<>();
        for (Object b : list) ids.add(ReflectionHelpers.callInstanceMethod(b, "getId"));
        return ids;
    }

    @Test
    public void sellingADebtPricesItAndPutsItUpForTransfer() {
        as(1);
        Store.Loan l = store.loans.get(3);
        // Taking the whole remaining need of loan 3 gives user 1 a holding that can be sold.
        store.invest(user, l, l.need());
        BondTransferActivity a = open(BondTransferActivity.class, null);
        RecyclerView rv = rows(a, 5);
        // The first row is marked transferable and the next row is not.
        assertEquals("可转让", text(rv, 0, R.id.tv_type));
        assertEquals("不可转让", text(rv, 1, R.id.tv_type));
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        ImmediateTransferActivity t = open(ImmediateTransferActivity.class, started(a, ImmediateTransferActivity.class));
        TextView capital = (TextView) t.findViewById(R.id.tv_money);
        // The holding's capital of 10000.00 must arrive from the server before pricing can start.
        await(() -> capital.getText().toString().equals("10000.00"));
        EditText discount = (EditText) t.findViewById(R.id.ed_lilv);
        // A discount of 8 is above the 7.5 percent ceiling, so a toast appears and the field is
        // cleared.
        discount.setText("8");
        assertEquals("折让率在0%-7.5%之间", ShadowToast.getTextOfLatestToast());
        assertEquals("", discount.getText().toString());
        discount.setText("2");
        // At 2 percent the price is 10000 less 200, which is 9800, as stored below; the screen
        // shows 49.0 and 9751.0, which is 9800 less 49.
        assertEquals("49.0", ((TextView) t.findViewById(R.id.tv_lilv)).getText().toString());
        assertEquals("9751.0", ((TextView) t.findViewById(R.id.tv_dz_money)).getText().toString());
        click(t.findViewById(R.id.btn_ok));
        await(t::isFinishing);
        Store.Debt d = store.debts.get(store.debts.size() - 1);
        assertEquals(9800, d.money, 0.001);
        pick(a, 1);
        // Under filter 1 the debt now up for transfer shows its capital of 10000.00, and it must
        // also be listed on the invest tab.
        assertEquals("10000.00", text(rows(a, 4), 0, R.id.tv_money));
        assertTrue(investTabDebts().contains(String.valueOf(d.id)));
    }

    @Test
    public void aHoldingAlreadyUpForTransferIsNotSoldAgain() {
        as(1);
        // Debt 0's holding is already up for transfer, and the screen receives that holding's id
        // under debet_id.
        Intent i = new Intent().putExtra("debet_id", String.valueOf(store.debts.get(0).investmentId));
        ImmediateTransferActivity t = open(ImmediateTransferActivity.class, i);
        await(() -> ShadowDialog.getLatestDialog() != null);
        // A dialog is shown on open; confirming must bring a second dialog whose message refuses
        // the sale.
        click(t.findViewById(R.id.btn_ok));
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("该投资不可转让", message.getText().toString());
        assertFalse(t.isFinishing());
        // The store holds 3 debts, and none is added by the refused sale.
        assertEquals(3, store.debts.size());
    }

    @Test
    public void cancellingATransferTakesItOffTheLists() throws Exception {
        as(1);
        BondTransferActivity a = open(BondTransferActivity.class, null);
        rows(a, 3);
        pick(a, 1);
        // Filter 1 lists 3 debts up for transfer, and tapping row 0 asks for the cancel in an
        // AlertDialog.
        RecyclerView rv = rows(a, 3);
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        rv.requestLayout(); // laid out by the window, at its size there, as on a device
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // All 3 rows must be on screen before the cancel is confirmed.
        assertEquals(3, rv.getChildCount());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Row 0 is debt 2, so that is the debt whose status is checked after the cancel.
        Store.Debt d = store.debts.get(2);
        List<?> items = ReflectionHelpers.getField(a, "item");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!items.isEmpty()) { // a task at a time, up to the cancel's answer, which empties the list
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (main.isIdle()) Thread.sleep(5);
            else main.runOneTask();
        }
        synchronized (store) { // holds the reload's answer: the emptied rows must not stay on screen to be tapped
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            assertEquals(0, rv.getChildCount());
        }
        // Afterwards the debt is cancelled, 2 rows are left, and it is gone from the invest tab.
        assertEquals(Store.CANCELLED, d.status);
        rows(a, 2);
        assertFalse(investTabDebts().contains(String.valueOf(d.id)));
    }

    @Test
    public void aResumeWithoutAStopShowsEachRowOnce() {
        as(1);
        ActivityController<TransactionRecordActivity> c = Robolectric.buildActivity(TransactionRecordActivity.class).setup();
        rows(c.get(), 15);
        store.move(user, Store.WITHDRAW, 0, "提现到建设银行");
        c.pause().resume(); // as under a dialog-themed screen
        List<Bean_Transaction> moves = ReflectionHelpers.getField(c.get(), "item");
        await(() -> moves.stream().anyMatch(m -> m.getInfo().equals("提现到建设银行")));
        // The reload must replace the first page, so the new record appears while the size stays
        // at 15 instead of growing.
        assertEquals(15, moves.size());

        ActivityController<InvestmentAdminActivity> i = Robolectric.buildActivity(InvestmentAdminActivity.class).setup();
        rows(i.get(), 9);
        store.invest(user, store.loans.get(2), 1000);
        i.pause().resume();
        List<Bean_Investment> investments = ReflectionHelpers.getField(i.get(), "item");
        await(() -> investments.size() >= 10);
        // The 9 investments plus the new one give exactly 10; a reload that appended would give
        // 19.
        assertEquals(10, investments.size());
    }

    @Test
    public void aNextPageOfRecordsThatFailedIsAskedForAgain() throws Exception {
        as(1);
        // Adds five zero-amount withdraw records for user 1; it runs once before the screen opens
        // and again after the failure.
        Runnable fiveMore = () -> {
            for (int i = 0; i < 5; i++) store.move(Store.get(store.users, 1), Store.WITHDRAW, 0, "提现" + i);
        };
        fiveMore.run();
        TransactionRecordActivity a = open(TransactionRecordActivity.class, null);
        RecyclerView rv = rows(a, 15);
        // The next page is asked for while offline and must fail with the load-failure toast.
        offline(() -> {
            scrollToEnd(rv);
            await(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        fiveMore.run(); // the server is back from its seed
        scrollToEnd(rv);
        // Scrolling again must fetch the page that failed, giving 15 plus the 5 new records.
        rows(a, 20);
    }

    @Test
    public void boughtDebtsOpenTheirAgreementAndBackGoesToTheFirstCategory() throws Exception {
        // Debt 1 is marked sold to user 2 and its holding moved to user 2, so user 2 sees it as
        // bought.
        Store.Debt d = store.debts.get(1);
        d.buyer = 2;
        d.status = Store.SOLD;
        d.soldTime = Store.now();
        Store.get(store.investments, d.investmentId).uid = 2;
        as(2);
        ActivityController<BondTransferActivity> c = Robolectric.buildActivity(BondTransferActivity.class).setup();
        BondTransferActivity a = c.get();
        // Filter 3 lists the bought debt with its sale price.
        pick(a, 3);
        RecyclerView rv = rows(a, 1);
        assertEquals(Store.m(d.money), text(rv, 0, R.id.tv_money));
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        CurrencyWebView w = open(CurrencyWebView.class, started(a, CurrencyWebView.class));
        String url = shadowOf((android.webkit.WebView) w.findViewById(R.id.lmq_webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // The agreement page is fetched from the URL the WebView loaded, and it must name both
            // parties by masked phone and show the price.
            assertTrue(page.contains("138****0001") && page.contains("138****0002") && page.contains(Store.m(d.money)));
        }
        // After a full restart the screen must be back on filter 1, whose header text is shown in
        // tv_four and whose row opens the sale screen.
        c.pause().stop().restart().start().resume();
        RecyclerView back = rows(a, 1);
        assertEquals("是否可转让", text(a, R.id.tv_four));
        click(back.findViewHolderForAdapterPosition(0).itemView);
        started(a, ImmediateTransferActivity.class);
    }
}
