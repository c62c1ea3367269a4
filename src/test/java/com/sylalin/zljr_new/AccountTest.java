/*
 * Checks the profile, email, password and sign-out screens against the Store shared through
 * ServerTest. Each test signs a user in, drives the activities with Robolectric, and then checks
 * what the screens show and what the Store and the "uid" preference hold. Masked fields keep a few
 * leading and trailing characters, such as 138****0001 for a phone.
 */
package com.sylalin.zljr_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.sylalin.zljr_new.activity.MainTabNewActivity;
import com.sylalin.zljr_new.activity.ModifyPassWordActivity;
import com.sylalin.zljr_new.activity.MyMailActivity;
import com.sylalin.zljr_new.activity.VipDataActivity;
import com.sylalin.zljr_new.base.Application;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.cookie.DbCookieStore;

import java.net.HttpCookie;
import java.net.URI;

import standin.server.Req;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTest {
    /** Signs the user in with a server session, as the sign-in screen leaves it. */
    private String session(int uid) {
        Store.User u = Store.get(store.users, uid);
        signIn(uid, u.phone, u.password);
        // Unlike signIn alone, this opens a session in the Store and puts its id in xUtils' cookie
        // store under Req.COOKIE for Default.IP; the id is returned so a test can check later that
        // the session ended.
        HttpCookie c = new HttpCookie(Req.COOKIE, store.login(u));
        c.setDomain("127.0.0.1");
        c.setPath("/");
        c.setVersion(0);
        DbCookieStore.INSTANCE.add(URI.create(Default.IP), c);
        return c.getValue();
    }

    @Test
    public void profileShowsWhatTheServerHolds() {
        // Index 0 is the user with uid 1 signed in below; an address set straight in the Store
        // shows how the screen masks it (first three characters, then ****).
        store.users.get(0).email = "zhangsan@example.com";
        signIn(1, "13800000001", "123456");
        VipDataActivity a = Robolectric.buildActivity(VipDataActivity.class).setup().get();
        await(() -> text(a, R.id.tv_mail).contains("@"));
        assertEquals("zha****@example.com", text(a, R.id.tv_mail));
        assertEquals("110****234", text(a, R.id.tv_status_card));
        assertEquals("138****0001", text(a, R.id.tv_phone));
        assertEquals("已验证", text(a, R.id.btn_one));
        click(a.findViewById(R.id.btn_three));
        // btn_three passes type = true to the screen it starts; the false default is what would be
        // read if the extra were absent.
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("type", false));
    }

    @Test
    public void emailIsBoundThenChanged() {
        // A full session is opened here, unlike the profile test, and the starting text 未设置 (not
        // set) shows that user 2 begins with no email.
        session(2);
        ActivityController<VipDataActivity> vip = Robolectric.buildActivity(VipDataActivity.class).setup();
        await(() -> text(vip.get(), R.id.tv_mail).equals("未设置"));
        mail(vip, "lisi@example.com", null);
        await(() -> text(vip.get(), R.id.tv_mail).equals("lis****@example.com"));
        // Changing an address takes the current one in the first field and the new one in the
        // second; the mask keeps the first three characters even when one of them is a dot.
        mail(vip, "lisi@example.com", "li.si@example.org");
        await(() -> text(vip.get(), R.id.tv_mail).equals("li.****@example.org"));
    }

    /**
     * Opens the email screen from the profile's own start intent, fills it, submits and waits for
     * it to close; pausing and resuming the profile makes it show the new address.
     */
    private void mail(ActivityController<VipDataActivity> vip, String first, String second) {
        click(vip.get().findViewById(R.id.btn_five));
        MyMailActivity m = Robolectric.buildActivity(MyMailActivity.class, shadowOf(vip.get()).getNextStartedActivity()).setup().get();
        ((EditText) m.findViewById(R.id.ed_type_0_maill)).setText(first);
        if (second != null) ((EditText) m.findViewById(R.id.ed_emaill)).setText(second);
        click(m.findViewById(R.id.btn_ok));
        await(m::isFinishing);
        vip.pause().resume();
    }

    @Test
    public void newPasswordSignsOutAndAloneSignsIn() {
        signIn(1, "13800000001", "123456");
        ModifyPassWordActivity a = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        // abc is refused with a toast asking for 6 to 18 characters, so the second try with
        // abc12345 is the one that changes the password.
        password(a, "123456", "abc");
        assertEquals("请输入6~18位密码", ShadowToast.getTextOfLatestToast());
        password(a, "123456", "abc12345");
        await(a::isFinishing);
        // A successful change signs the app out: the uid preference is gone and the sign-in screen
        // has been started.
        assertFalse(SPUtils.getInstance(Application.SP_NAME).contains("uid"));
        Intent login = started(a, loginActivity.class);
        // The same sign-in intent is tried with the old and then the new password; only the new
        // one is accepted.
        assertFalse(signsIn(login, "13800000001", "123456"));
        assertTrue(signsIn(login, "13800000001", "abc12345"));
    }

    private void password(ModifyPassWordActivity a, String old, String now) {
        ((EditText) a.findViewById(R.id.ed_old_password)).setText(old);
        ((EditText) a.findViewById(R.id.ed_new_password)).setText(now);
        click(a.findViewById(R.id.btn_ok));
    }

    @Test
    public void signingOutEndsTheSessionAndShowsHome() {
        String sid = session(1);
        MainTabNewActivity main = Robolectric.buildActivity(MainTabNewActivity.class).setup().get();
        // main is built and AccountView is called before signing out, so the final A_TAB check
        // shows what sign-out does to this live main screen.
        main.AccountView();
        VipDataActivity a = Robolectric.buildActivity(VipDataActivity.class).setup().get();
        click(a.findViewById(R.id.tv_exit));
        // Sign-out asks for confirmation in an AlertDialog; its positive button carries it out.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(a::isFinishing);
        // The session id kept from session(1) must be gone from the Store, not just the local uid.
        assertFalse(store.sessions.containsKey(sid));
        assertFalse(SPUtils.getInstance(Application.SP_NAME).contains("uid"));
        assertEquals("A_TAB", main.getTabHost().getCurrentTabTag());
    }
}
