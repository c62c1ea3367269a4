/*
 * Tests buying a transferred debt, and recharging from its page, as user 2. open() loads the first
 * debt in the Store and fills the debt, buyer and seller fields that the tests then read. Each
 * result goes through the depository page, after which the debt status, the investment owner and
 * the balances in the Store are checked.
 */
package com.sylalin.zljr_new;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sylalin.zljr_new.activity.Investment.InvestmentDetailsActivity_ZQ;
import com.sylalin.zljr_new.cunguantong.CunGuanTongWebview;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

import static org.junit.Assert.assertEquals;

public class DebtTest extends ServerTest {
    Store.Debt debt = null;
    Store.User buyer, seller;

    /** The first debt's page, as the debt list opens it, for user 2, once the server's answer is shown. */
    ActivityController<InvestmentDetailsActivity_ZQ> open() {
        debt = store.debts.get(0);
        buyer = Store.get(store.users, 2);
        seller = Store.get(store.users, debt.uid);
        signIn(2, buyer.phone, buyer.password);
        // id and invest_id are passed as strings; waiting for the buyer's balance to show means
        // the server's answer is on the page before a test reads it.
        ActivityController<InvestmentDetailsActivity_ZQ> c = Robolectric.buildActivity(InvestmentDetailsActivity_ZQ.class, new Intent()
                .putExtra("id", String.valueOf(debt.id)).putExtra("invest_id", String.valueOf(debt.investmentId))).setup();
        await(() -> text(c.get(), R.id.tv_yue).equals(Store.m(buyer.balance)));
        return c;
    }

    @Test
    public void buyingADebtMovesItToTheBuyer() throws Exception {
        InvestmentDetailsActivity_ZQ a = open().get();
        Store.Investment inv = Store.get(store.investments, debt.investmentId);
        assertEquals("138****0001", text(a, R.id.tv_vip_name));
        assertEquals(Store.m(debt.money) + "元", text(a, R.id.tv_money));
        // The end date shown is the first ten characters of the last repayment's deadline as
        // Store.time formats it.
        assertEquals(Store.time(inv.plan.get(inv.plan.size() - 1).deadline).substring(0, 10), text(a, R.id.tv_end_time));
        double buyerBefore = buyer.balance, sellerBefore = seller.balance;
        ((EditText) a.findViewById(R.id.ed_money_two)).setText(Store.m(debt.money));
        click(a.findViewById(R.id.btn_ok));
        passDepository(started(a, CunGuanTongWebview.class));
        assertEquals(Store.SOLD, debt.status);
        assertEquals(2, inv.uid);
        // Buying the whole debt moves its money from buyer to seller, less the fee on the seller's
        // side; e.g. money 1000 with fee 10 would add 990 to the seller.
        assertEquals(buyerBefore - debt.money, buyer.balance, 0.001);
        assertEquals(sellerBefore + debt.money - debt.fee, seller.balance, 0.001);
    }

    @Test
    public void rechargeFromTheDialogGrowsTheBalanceShown() throws Exception {
        ActivityController<InvestmentDetailsActivity_ZQ> c = open();
        double before = buyer.balance;
        click(c.get().findViewById(R.id.tv_cz));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_money)).setText("500");
        click(dialog.findViewById(R.id.btn_ok));
        passDepository(started(c.get(), CunGuanTongWebview.class));
        // Pausing and resuming reloads the page, so the shown balance can reach the old balance
        // plus 500.
        c.pause().resume();
        await(() -> text(c.get(), R.id.tv_yue).equals(Store.m(before + 500)));
    }
}
