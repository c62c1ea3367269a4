/*
 * Walks through sign-up, password recovery and the sign-up agreement against the server's store.
 * SMS codes are read from the store and typed back, and the login intent each flow ends on is
 * checked with signsIn from ServerTest. Most steps wait for a new toast, because the toast marks
 * the arrival of the server's answer.
 */
package com.sylalin.zljr_new;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.CertificationActivity;
import com.sylalin.zljr_new.activity.ResetPassWordActivity;
import com.sylalin.zljr_new.login.RegisterActivity;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends ServerTest {
    /**
     * Sets the text of the EditText with the given id.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast that the server's answer brings. */
    private static void clickAndAwaitToast(Activity a, int id) {
        // The count is taken before the click, so a toast left from an earlier step cannot end the
        // wait.
        int shown = ShadowToast.shownToastCount();
        click(a.findViewById(id));
        await(() -> ShadowToast.shownToastCount() > shown);
    }

    @Test
    public void registerWithSmsCodeAndReferrer() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.ed_phone, "13900000003");
        clickAndAwaitToast(a, R.id.btn_yzm);
        // Keeps the code the server issued for this phone, to be typed after a wrong one.
        String code = store.codes.get("13900000003");
        // The wrong code 000000 must be refused with an error toast, and the screen must stay
        // open.
        type(a, R.id.ed_yzm, "000000");
        type(a, R.id.ed_password, "abc123");
        clickAndAwaitToast(a, R.id.btn_ok);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Tapping rl_a comes before the referrer is typed; the referrer is user 1's phone.
        click(a.findViewById(R.id.rl_a));
        type(a, R.id.ed_tj, "13800000001");
        type(a, R.id.ed_yzm, code);
        clickAndAwaitToast(a, R.id.btn_ok);
        assertTrue(a.isFinishing());
        // The new user must record user 1 as its referrer.
        assertEquals(1, store.user("13900000003").referrer);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(loginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started with an intent that signs in with the new account.
        assertTrue(signsIn(next, "13900000003", "abc123"));
    }

    @Test
    public void recoverPassword() {
        CertificationActivity c = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        type(c, R.id.ed_phone, "13800000002");
        clickAndAwaitToast(c, R.id.btn_yzm);
        // Typing the issued code and confirming starts the reset screen, which is opened here with
        // that intent.
        type(c, R.id.ed_yzm, store.codes.get("13800000002"));
        click(c.findViewById(R.id.btn_ok));
        Intent reset = shadowOf(c).getNextStartedActivity();
        ResetPassWordActivity r = Robolectric.buildActivity(ResetPassWordActivity.class, reset).setup().get();
        // On the reset screen the new password goes in the field with id ed_phone.
        type(r, R.id.ed_phone, "654321");
        clickAndAwaitToast(r, R.id.btn_ok);
        Intent login = shadowOf(r).getNextStartedActivity();
        assertEquals(loginActivity.class.getName(), login.getComponent().getClassName());
        // After the reset the old password 123456 fails and 654321 succeeds.
        assertFalse(signsIn(login, "13800000002", "123456"));
        assertTrue(signsIn(login, "13800000002", "654321"));
    }

    @Test
    public void agreementOpensInWebView() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(a.findViewById(R.id.tv_agreement));
        CurrencyWebView w = Robolectric.buildActivity(CurrencyWebView.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("注册协议", ((TextView) w.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) w.findViewById(R.id.lmq_webView);
        // The WebView loads Default.RULESERVER, and the page fetched from there must hold the
        // agreement title.
        assertEquals(Default.RULESERVER, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = new URL(Default.RULESERVER).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("注册协议"));
        }
        // A volume key leaves the screen open; back finishes it.
        w.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(w.isFinishing());
        w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(w.isFinishing());
    }
}
