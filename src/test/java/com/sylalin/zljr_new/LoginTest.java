/*
 * Drives the login screen against the test server inherited from ServerTest and checks both
 * outcomes of a sign-in. A correct phone and password must finish the screen and leave behind the
 * user id, the password and a session cookie. A wrong password must keep the screen open, show a
 * toast and store no user id.
 */
package com.sylalin.zljr_new;

import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.sylalin.zljr_new.base.Application;
import com.sylalin.zljr_new.login.loginActivity;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.cookie.DbCookieStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ServerTest {
    @Test
    public void signInStoresTheUserAndCloses() {
        loginActivity a = Robolectric.buildActivity(loginActivity.class).setup().get();
        Button button = (Button) a.findViewById(R.id.btn_login);
        ((EditText) a.findViewById(R.id.ed_name)).setText("13800000001");
        // With only the phone filled in, the login button stays disabled; it turns enabled once
        // the password is typed too.
        assertFalse(button.isEnabled());
        ((EditText) a.findViewById(R.id.ed_password)).setText("123456");
        assertTrue(button.isEnabled());
        click(button);
        await(a::isFinishing);
        SPUtils sp = SPUtils.getInstance(Application.SP_NAME);
        // Phone 13800000001 with password 123456 is user 1 on the server, so id 1 is expected.
        assertEquals(1, sp.getInt("uid"));
        assertEquals("123456", sp.getString("password"));
        assertFalse(DbCookieStore.INSTANCE.getCookies().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        loginActivity a = Robolectric.buildActivity(loginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.ed_name)).setText("13800000001");
        ((EditText) a.findViewById(R.id.ed_password)).setText("999999");
        click(a.findViewById(R.id.btn_login));
        await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(a.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        // The check is for an absent key rather than a value, so a failed login must write no user
        // id at all.
        assertFalse(SPUtils.getInstance(Application.SP_NAME).contains("uid"));
    }
}
