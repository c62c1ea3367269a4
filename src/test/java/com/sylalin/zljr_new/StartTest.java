/*
 * Robolectric tests of the app's start: the tab host MainTabNewActivity, the home tab's banner,
 * featured loan and shortcuts, the bottom bar, the invest lists, the account tab, the update
 * check, push messages and back-to-exit. launch builds the host and returns the activity of its
 * current tab, keeping the host in main for tests that inspect it. Tab screens that do not need
 * the host are built directly. The expected values come from the store that ServerTest resets
 * before each test.
 */
package com.sylalin.zljr_new;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sylalin.zljr_new.activity.Investment.InvestmentDetailsActivity;
import com.sylalin.zljr_new.activity.Investment.InvestmentDetailsActivity_ZQ;
import com.sylalin.zljr_new.activity.MainTabNewActivity;
import com.sylalin.zljr_new.fragment.OneFragment;
import com.sylalin.zljr_new.login.RegisterActivity;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.menu.FourTabActivity;
import com.sylalin.zljr_new.menu.OneTabActivity;
import com.sylalin.zljr_new.menu.ThreeTabActivity;
import com.sylalin.zljr_new.menu.TwoTabActivity;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.sylalin.zljr_new.view.NewRoundProgressBar;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Comparator;

import standin.server.HomeApi;
import standin.server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ServerTest {
    /**
     * Set by launch; it stays null in tests that build a tab screen on its own.
     */
    private MainTabNewActivity main;

    private Activity launch() {
        main = Robolectric.buildActivity(MainTabNewActivity.class).setup().get();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void launcherShowsBannerFeaturedLoanAndShortcuts() {
        Activity home = launch();
        assertTrue(home instanceof OneTabActivity);
        ViewGroup banner = home.findViewById(R.id.ll_banner);
        await(() -> text(home, R.id.tv_name).length() > 0 && banner.getChildCount() > 0);
        // The home screen features the open loan with the highest id.
        Store.Loan loan = store.loans.stream().filter(l -> l.status == Store.OPEN).max(Comparator.comparingInt(l -> l.id)).get();
        assertEquals(loan.name, text(home, R.id.tv_name));
        assertEquals(HomeApi.pct(loan.rate) + "%", text(home, R.id.tv_shouyi));
        assertEquals(loan.duration(), text(home, R.id.tv_qixian));
        // Only whole percent is compared, since the bar and the loan may differ in their
        // fractions.
        assertEquals((int) loan.progress(), (int) ((NewRoundProgressBar) home.findViewById(R.id.progress)).getProgress());
        click(home.findViewById(R.id.btn_ok));
        assertEquals(loan.id, started(home, InvestmentDetailsActivity.class).getLongExtra("id", 0));

        // The pager sits two levels down inside the banner container.
        ViewPager pager = (ViewPager) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals(store.banners.size(), pager.getAdapter().getCount());
        // Idling lets the pager lay out its pages, so child 0 exists to be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(pager.getChildAt(0));
        assertTrue(started(home, CurrencyWebView.class).getStringExtra("url").endsWith("/mobile/AppHuanDeng?id=1"));
        click(home.findViewById(R.id.ll_two));
        assertTrue(started(home, CurrencyWebView.class).getStringExtra("url").endsWith("name=safety"));
        click(home.findViewById(R.id.ll_one));
        // With no session stored, this shortcut leads to sign-in.
        started(home, loginActivity.class);
    }

    @Test
    public void bottomBarSwitchesTabs() {
        launch();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        Class<?>[] screens = {OneTabActivity.class, TwoTabActivity.class, ThreeTabActivity.class, FourTabActivity.class};
        // Visiting 1, 2 and 3 before 0 makes each click a real switch away from the current tab,
        // and the loop ends back on home.
        for (int i : new int[]{1, 2, 3, 0}) {
            click(tabs.getChildAt(i));
            assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
        }
    }

    private static void tap(XRecyclerView list, int position) {
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void investListsRefreshPageAndOpenDetails() {
        TwoTabActivity invest = Robolectric.buildActivity(TwoTabActivity.class).setup().get();
        XRecyclerView loans = null, debts = null;
        for (Fragment f : invest.getSupportFragmentManager().getFragments()) {
            // The fragment that is not a OneFragment is taken as the debts list.
            if (f instanceof OneFragment) loans = f.getView().findViewById(R.id.recycler_view);
            else debts = f.getView().findViewById(R.id.recycler_view);
        }
        RecyclerView.Adapter<?> l = loans.getAdapter(), d = debts.getAdapter();
        // a header and a footer around the rows
        await(() -> l.getItemCount() == 12 && d.getItemCount() == 2 + 3);

        loans.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        loans.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Scrolling to the footer at position 11 and coming to rest loads the next page. The list
        // then holds every loan in the store plus the header and footer.
        await(() -> l.getItemCount() == 2 + store.loans.size());

        loans.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        loans.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves in 50-pixel steps, from 50 down to 600, take the drag past the threshold and pull
        // the refresh header down.
        for (int y = 50; y <= 600; y += 50) // the list takes the drag over from the row, then the header follows
            loans.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        loans.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // On release the list drops to just its header and footer before the reload answers.
        assertEquals(2, l.getItemCount());
        await(() -> l.getItemCount() == 12);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 0 is the refresh header, so position 1 is the first loan row, which the test
        // expects to be loan 11.
        tap(loans, 1);
        assertEquals(11, started(invest, InvestmentDetailsActivity.class).getLongExtra("id", 0));
        tap(debts, 1);
        Intent detail = started(invest, InvestmentDetailsActivity_ZQ.class);
        Store.Debt debt = Store.get(store.debts, 3);
        // The debt screen gets both ids as strings: the debt's own id and the id of the investment
        // behind it.
        assertEquals("3", detail.getStringExtra("id"));
        assertEquals(String.valueOf(debt.investmentId), detail.getStringExtra("invest_id"));
    }

    @Test
    public void accountOffersSignInOrShowsAmountsBehindTheEye() {
        ActivityController<FourTabActivity> c = Robolectric.buildActivity(FourTabActivity.class).setup();
        FourTabActivity account = c.get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.not_login).getVisibility());
        click(account.findViewById(R.id.btn_login));
        started(account, loginActivity.class);
        click(account.findViewById(R.id.btn_register));
        started(account, RegisterActivity.class);

        signIn(1, "13800000001", "123456");
        // A pause and resume make the screen read the session that signIn just stored.
        c.pause().resume();
        assertEquals(View.VISIBLE, account.findViewById(R.id.is_login).getVisibility());
        assertEquals("13800000001", text(account, R.id.title));
        await(() -> !text(account, R.id.tv_total).equals("0.00"));
        Store.User u = Store.get(store.users, 1);
        double[] h = store.holdings(1);
        // The total is balance plus frozen plus both holding amounts. The tolerance of 0.005
        // allows for rounding to two decimals.
        assertEquals(u.balance + u.frozen + h[0] + h[1], Double.parseDouble(text(account, R.id.tv_total)), 0.005);
        assertEquals(u.balance, Double.parseDouble(text(account, R.id.tv_balance)), 0.005);
        assertEquals(h[0], Double.parseDouble(text(account, R.id.tv_principal)), 0.005);
        View amount = account.findViewById(R.id.tv_total), masked = account.findViewById(R.id.tv_total_2);
        // Each click on the eye swaps the amount with its masked form.
        click(account.findViewById(R.id.ll_open));
        assertEquals(View.GONE, amount.getVisibility());
        assertEquals(View.VISIBLE, masked.getVisibility());
        click(account.findViewById(R.id.ll_open));
        assertEquals(View.VISIBLE, amount.getVisibility());
        assertEquals(View.GONE, masked.getVisibility());
        // the network drops and comes back: the amounts stay as the eye has them
        ConnectivityManager cm = (ConnectivityManager) account.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // First no network, then the network that was there before, each announced by a
        // connectivity broadcast.
        for (NetworkInfo n : new NetworkInfo[]{null, net}) {
            shadowOf(cm).setActiveNetworkInfo(n);
            account.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the network is back, the no-network bar is hidden again.
        assertEquals(View.GONE, account.findViewById(R.id.rl_network_no).getVisibility());
        assertEquals(View.VISIBLE, amount.getVisibility());
        assertEquals(View.GONE, masked.getVisibility());
    }

    /**
     * Grants every permission the update check asks for, so it goes ahead without a prompt.
     */
    private static void grantUpdatePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void newerVersionIsOfferedAndFetched() throws Exception {
        // A version above the app's own makes the check offer an update.
        store.latestVersion = "1.1";
        grantUpdatePermissions();
        launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> shadowOf((Activity) main).peekNextStartedActivity() != null);
        Intent install = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file behind the install intent must hold exactly the bytes the server serves for
        // version 1.1.
        assertArrayEquals(HomeApi.apk("1.1"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void cancelledPermissionPromptOffersNoUpdate() {
        store.latestVersion = "1.1";
        launch();
        await(() -> shadowOf((Activity) main).getLastRequestedPermission() != null);
        // Without these grants the app asks for permission. Empty arrays are what the app gets
        // when the prompt is cancelled.
        main.onRequestPermissionsResult(800, new String[0], new int[0]); // the system cancelled the prompt
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sameVersionOffersNothing() {
        grantUpdatePermissions();
        launch();
        // The log line under the tag "App" shows that the check has finished, so the absence of a
        // dialog is meaningful.
        await(() -> ShadowLog.getLogsForTag("App").stream().anyMatch(l -> l.msg.contains("已是最新版本")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushMessageShowsAndBackTwiceLeaves() {
        launch();
        main.sendBroadcast(new Intent(MainTabNewActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainTabNewActivity.KEY_MESSAGE, "新标上线"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("新标上线"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows the prompt toast. The second one finishes the host.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
