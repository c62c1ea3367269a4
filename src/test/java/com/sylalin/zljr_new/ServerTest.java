package com.sylalin.zljr_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.sylalin.zljr_new.base.Application;
import com.sylalin.zljr_new.cunguantong.CunGuanTongWebview;
import com.sylalin.zljr_new.login.loginActivity;
import com.zlcf.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xutils.http.cookie.DbCookieStore;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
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

    /** Clicks as a person does: xUtils drops an @Event click that comes within 300 ms of the one before. */
    protected static void click(View view) {
        try {
            Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
    }

    private static long lastClick;

    /** Starts the screen and lets its delayed first request go. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return a;
    }

    /** The screen that the activity has started, once it has started one, which must be of the type. */
    protected static Intent started(Activity a, Class<?> type) {
        Intent[] i = new Intent[1];
        await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(type.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** The list once it holds count rows, laid out tall enough to show them. */
    protected static RecyclerView rows(View parent, int id, int count) {
        RecyclerView rv = (RecyclerView) parent.findViewById(id);
        await(() -> rv.getAdapter().getItemCount() == count);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** Opens the screen's filter pop-up and takes the item. */
    protected static void pick(Activity a, int item) {
        click(a.findViewById(R.id.iv_right));
        ListView list = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, item, item);
    }

    /** Whether the sign-in screen, started with the intent, signs in with the phone and password. */
    protected static boolean signsIn(Intent intent, String phone, String password) {
        loginActivity a = Robolectric.buildActivity(loginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.ed_name)).setText(phone);
        ((EditText) a.findViewById(R.id.ed_password)).setText(password);
        int shown = ShadowToast.shownToastCount();
        click(a.findViewById(R.id.btn_login));
        await(() -> ShadowToast.shownToastCount() > shown);
        return a.isFinishing();
    }

    /** The last depository page that passDepository was given. */
    protected String page;

    /**
     * Does the WebView's part of a depository page: starts CunGuanTongWebview with the intent, posts the form the app
     * gave its WebView (with the user's inputs for the page, name and value pairs) to the page, and hands the page's
     * inapp://popup address to the app. Gives the activity (finished, if the server refused the request; still on
     * the page, if the page refused the input).
     */
    protected CunGuanTongWebview passDepository(Intent intent, String... input) throws Exception {
        ActivityController<CunGuanTongWebview> c = Robolectric.buildActivity(CunGuanTongWebview.class, intent);
        String[] posted = new String[2];
        WebView web;
        synchronized (store) { // holds the server's answer until the WebView records what it posts
            c.setup();
            web = (WebView) c.get().findViewById(R.id.webView);
            Object provider = ReflectionHelpers.getField(web, "mProvider");
            Class<?> type = Class.forName("android.webkit.WebViewProvider");
            ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                if (m.getName().equals("postUrl")) {
                    posted[0] = (String) a[0];
                    posted[1] = new String((byte[]) a[1], StandardCharsets.UTF_8);
                }
                return m.invoke(provider, a);
            }));
        }
        await(() -> posted[0] != null || c.get().isFinishing());
        if (posted[0] == null) return c.get();
        StringBuilder body = new StringBuilder(posted[1]);
        for (int i = 0; i + 1 < input.length; i += 2)
            body.append('&').append(input[i]).append('=').append(URLEncoder.encode(input[i + 1], "UTF-8"));
        HttpURLConnection con = (HttpURLConnection) new URL(posted[0]).openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        page = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page), popup = Pattern.compile("inapp://popup[^'\"]*").matcher(page);
        if (!popup.find()) return c.get();
        assertTrue("no title", title.find());
        ReflectionHelpers.setField(shadowOf(web), "originalUrl", title.group(1)); // what the shadow's getTitle() gives
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, popup.group());
        return c.get();
    }

    /** A holder made by the list's adapter and bound to each row in turn, as a recycled holder is; gives its view. */
    @SuppressWarnings("unchecked")
    protected static View rebound(RecyclerView rv, int... rows) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, adapter.getItemViewType(rows[0]));
        for (int row : rows) adapter.onBindViewHolder(holder, row);
        return holder.itemView;
    }

    /** Scrolls to the last row and lets the list come to rest, which asks for the next page. */
    protected static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.layout(0, 0, 480, 800);
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE})
            ReflectionHelpers.callInstanceMethod(rv, "setScrollState", ClassParameter.from(int.class, state));
    }

    /** Takes the server stand-in down for the action, so that the app's requests fail as with no network, then starts it again, seeded afresh. */
    protected void offline(Runnable action) throws Exception {
        server.stop();
        try {
            action.run();
        } finally {
            server = StandInServer.start(Integer.getInteger("server.port", 8765));
            store = server.store;
        }
    }
}
