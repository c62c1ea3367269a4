package com.sylalin.zljr_new;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.sylalin.zljr_new.base.Application;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.cookie.DbCookieStore;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against the server stand-in, started once and reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StandInServer server;
    protected Store store;

    @Before
    public void resetServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(Integer.getInteger("server.port", 8765));
        } else {
            server.reset();
        }
        store = server.store;
        SPUtils.getInstance(Application.SP_NAME).clear();
        DbCookieStore.INSTANCE.removeAll();
    }

    /** Idles the main looper until the condition holds, as xUtils answers on it; fails after ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stores a signed-in user in the preferences as the sign-in screen does. */
    protected static void signIn(int uid, String username, String password) {
        SPUtils sp = SPUtils.getInstance(Application.SP_NAME);
        sp.put("uid", uid);
        sp.put("username", username);
        sp.put("password", password);
    }
}
