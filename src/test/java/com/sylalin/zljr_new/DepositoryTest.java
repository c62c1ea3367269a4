/*
 * Tests the flows that pass through the depository page, CunGuanTongWebview: opening an account by
 * real name, recharge, withdrawal, adding and unbinding a bank card, the password pages, the back
 * key and an unreachable server. Each flow starts from an app screen and hands the started page to
 * passDepository. It then checks the Store user's fields, the latest toast and what the screen
 * shows after it resumes.
 */
package com.sylalin.zljr_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.sylalin.zljr_new.activity.BankCardActivity;
import com.sylalin.zljr_new.activity.RealNameActivity;
import com.sylalin.zljr_new.activity.VipDataActivity;
import com.sylalin.zljr_new.activity.WithdrawActivity;
import com.sylalin.zljr_new.cunguantong.CunGuanTongWebview;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.menu.FourTabActivity;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DepositoryTest extends ServerTest {
    @Test
    public void realNameOpensTheAccount() throws Exception {
        // A freshly registered user has no real name yet, so the profile's btn_one leads to the
        // real-name screen.
        Store.User u = store.register("13900000003", "123456", 0, "");
        signIn(u.id, u.phone, "123456");
        ActivityController<VipDataActivity> vip = Robolectric.buildActivity(VipDataActivity.class).setup();
        await(() -> text(vip.get(), R.id.tv_phone).equals("139****0003"));
        click(vip.get().findViewById(R.id.btn_one));
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class, shadowOf(vip.get()).getNextStartedActivity()).setup().get();
        click(a.findViewById(R.id.btn_ok));
        // Empty fields are refused with a toast before any depository page is started.
        assertEquals("请输入完整后提交", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_name)).setText("王五");
        ((EditText) a.findViewById(R.id.ed_idcard)).setText("11010519491231002X");
        click(a.findViewById(R.id.btn_ok));
        passDepository(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
        // Passing the page marks the user opened; resuming the profile then shows the name and the
        // verified label.
        assertTrue(u.opened);
        vip.pause().resume();
        await(() -> text(vip.get(), R.id.tv_status_name).equals("王五"));
        assertEquals("已验证", text(vip.get(), R.id.btn_one));
    }

    @Test
    public void rechargeFromTheAccountTab() throws Exception {
        Store.User u = store.users.get(0);
        double before = u.balance;
        signIn(1, u.phone, "123456");
        FourTabActivity a = Robolectric.buildActivity(FourTabActivity.class).setup().get();
        click(a.findViewById(R.id.ll_cz));
        // The first dialog is submitted with no amount and refused; the dialog is opened again and
        // the new one is taken as the latest.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.ll_cz));
        MyDialog d = (MyDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ed_money)).setText("1000");
        click(d.findViewById(R.id.btn_ok));
        passDepository(started(a, CunGuanTongWebview.class));
        assertEquals(before + 1000, u.balance, 0.001);
    }

    @Test
    public void withdrawTakesTheAmount() throws Exception {
        Store.User u = store.users.get(0);
        double before = u.balance;
        signIn(1, u.phone, "123456");
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // Waiting for the 2.00元 fee to show means the server's answer has loaded.
        await(() -> text(a, R.id.tv_shouxufei).equals("2.00元"));
        assertEquals(Store.m(before) + "元", text(a, R.id.tv_yue));
        ((EditText) a.findViewById(R.id.ed_money)).setText("500");
        click(a.findViewById(R.id.btn_ok));
        passDepository(started(a, CunGuanTongWebview.class));
        // With that fee, withdrawing 500 reports 500 − 2 = 498.00 arriving, while the balance
        // drops by the whole 500.
        assertEquals("提现成功，到账498.00元", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(before - 500, u.balance, 0.001);
    }

    @Test
    public void cardIsAddedThenUnbound() throws Exception {
        Store.User u = store.users.get(1);
        // User 2 starts with no card and a zero balance, which lets the unbinding at the end
        // complete, unlike the next test.
        u.bankCard = null;
        u.balance = 0;
        signIn(2, u.phone, "123456");
        ActivityController<BankCardActivity> c = Robolectric.buildActivity(BankCardActivity.class,
                new Intent().putExtra("type", false)).setup();
        BankCardActivity a = c.get();
        click(a.findViewById(R.id.iv_card_add));
        // A four-digit card number keeps the page open, showing the format error and redisplaying
        // the form with the entered value.
        assertFalse(passDepository(started(a, CunGuanTongWebview.class), "bank_name", "招商银行", "bank_card", "1234").isFinishing());
        assertTrue(page.contains("银行卡号格式不正确") && page.contains("value=\"1234\"") && page.contains("<form"));
        click(a.findViewById(R.id.iv_card_add));
        passDepository(started(a, CunGuanTongWebview.class), "bank_name", "招商银行", "bank_card", "6225880012345678");
        // Resuming the card screen reloads it, so the new card's last digits appear and rl_true is
        // shown.
        c.pause().resume();
        await(() -> text(a, R.id.tv_idcard).endsWith("5678"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_true).getVisibility());
        click(a.findViewById(R.id.tv_cancel));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> a.findViewById(R.id.rl_false).getVisibility() == View.VISIBLE);
        assertEquals(null, u.bankCard);
    }

    @Test
    public void cardWithMoneyLeftIsUnboundOnlyByCustomerService() {
        signIn(1, "13800000001", "123456");
        BankCardActivity a = Robolectric.buildActivity(BankCardActivity.class, new Intent().putExtra("type", true)).setup().get();
        // User 1 has money left and a card ending 4567; confirming the unbinding shows a MyDialog
        // instead, and the card stays in the Store.
        await(() -> text(a, R.id.tv_idcard).endsWith("4567"));
        click(a.findViewById(R.id.tv_cancel));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertFalse(store.users.get(0).bankCard == null);
    }

    @Test
    public void onlyBackLeavesThePage() {
        signIn(1, "13800000001", "123456");
        CunGuanTongWebview a = open(CunGuanTongWebview.class, new Intent().putExtra("HX_TYPE", 6));
        // Volume down leaves the page open; only the back key finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreachableServerClosesThePageWithAMessage() throws Exception {
        signIn(1, "13800000001", "123456");
        offline(() -> {
            // With the server unreachable inside offline, the page finishes by itself and leaves a
            // network-error toast as the latest.
            CunGuanTongWebview a = open(CunGuanTongWebview.class, new Intent().putExtra("HX_TYPE", 3).putExtra("uid", 1).putExtra("money", "100"));
            await(a::isFinishing);
        });
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordPagesRunThrough() throws Exception {
        signIn(1, "13800000001", "123456");
        // HX_TYPE 1 with uid 1 opens a password page directly; the second comes from btn_six on
        // the profile once it shows the verified label.
        assertTrue(passDepository(new Intent().putExtra("HX_TYPE", 1).putExtra("uid", 1)).isFinishing());
        VipDataActivity vip = Robolectric.buildActivity(VipDataActivity.class).setup().get();
        await(() -> text(vip, R.id.btn_one).equals("已验证"));
        click(vip.findViewById(R.id.btn_six));
        assertTrue(passDepository(started(vip, CunGuanTongWebview.class)).isFinishing());
        // Each pass leaves one done order, so there are two in all, with none done beforehand.
        assertEquals(2, store.orders.stream().filter(o -> o.done).count());
    }
}
