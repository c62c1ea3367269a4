/*
 * Exercises the message list screen and the account tab's unread badge against the server's store.
 * The first test pages through the messages, opens one in a dialog, deletes another and compares
 * the badge with the store's unread count. The second checks that the unread filter survives a
 * stop and restart, and that a delete never leaves rows of the emptied list on screen. Both tests
 * lay the RecyclerView out by hand and call its scroll listener through reflection, because they
 * need view holders and scroll callbacks.
 */
package com.sylalin.zljr_new;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.MyMessageActivity;
import com.sylalin.zljr_new.menu.FourTabActivity;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends ServerTest {
    @Test
    public void messagesShowPagedOpenMarksReadDeleteRemovesAndTheBadgeFollows() {
        signIn(1, "13800000001", "123456");
        store.invest(Store.get(store.users, 1), store.loans.get(0), 100);
        int n = Store.of(store.messages, 1).size();
        // User 1 must hold more than 15 messages so that a second page exists.
        assertTrue(n > 15);
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == 15);
        rv.scrollToPosition(14);
        layout(rv);
        // The listener set on the RecyclerView is read from its field and called directly. A
        // scroll followed by the idle state is what a user's scroll ending at row 14, the last of
        // the first page, would deliver.
        RecyclerView.OnScrollListener scroll = ReflectionHelpers.getField(rv, "mScrollListener");
        scroll.onScrolled(rv, 0, 0);
        scroll.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        // The second page brings the list to 30 rows, or to n when fewer remain; for example, n =
        // 22 gives 22.
        await(() -> rv.getAdapter().getItemCount() == Math.min(n, 30));

        Store.Message newest = store.messages.get(store.messages.size() - 1);
        rv.scrollToPosition(0);
        layout(rv);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_details));
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name);
        assertEquals(newest.content, text.getText().toString());
        // Opening the newest message, shown first, must mark it read in the store.
        await(() -> newest.read);

        // The list must settle back to one page of 15 rows before row 1 is deleted.
        await(() -> rv.getAdapter().getItemCount() == 15);
        layout(rv);
        click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDelete));
        await(() -> Store.of(store.messages, 1).size() == n - 1);
        // The newest message survives, so the delete hit row 1 and not row 0.
        assertTrue(store.messages.contains(newest));

        long unread = Store.of(store.messages, 1).stream().filter(m -> !m.read).count();
        FourTabActivity account = Robolectric.buildActivity(FourTabActivity.class).setup().get();
        TextView badge = (TextView) account.findViewById(R.id.tv_message);
        // The badge on the account tab must show the number of unread messages left after the
        // delete.
        await(() -> badge.getText().toString().equals(String.valueOf(unread)));
    }

    @Test
    public void theUnreadFilterHoldsOnAReturnAndADeleteShowsNoRowsOfTheEmptiedList() throws Exception {
        signIn(1, "13800000001", "123456");
        Store.User u = Store.get(store.users, 1);
        Store.of(store.messages, 1).forEach(m -> m.read = true);
        // Messages 0 and 2 are marked read and 1 and 3 are left unread, which gives the count of 2
        // below.
        for (int i = 0; i < 4; i++) store.message(u, "通知" + i, "内容" + i).read = i % 2 == 0;
        List<Store.Message> mine = Store.of(store.messages, 1);
        long unread = 2;
        ActivityController<MyMessageActivity> c = Robolectric.buildActivity(MyMessageActivity.class).setup();
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == Math.min(15, mine.size()));
        // Filter 1 is the unread filter, so only the 2 unread messages remain.
        pick(c.get(), 1);
        await(() -> rv.getAdapter().getItemCount() == unread);
        // A full stop and restart must reload with the filter kept, not with all messages.
        c.pause().stop().restart().start().resume();
        await(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(unread, rv.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete));
        long end = System.currentTimeMillis() + 10000;
        while (true) { // the server has deleted; the app has not yet seen its answer
            synchronized (store) {
                if (Store.of(store.messages, 1).size() == mine.size() - 1) break;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        synchronized (store) { // holds the reload while the screen draws the emptied list
            await(() -> rv.getAdapter().getItemCount() == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, rv.getChildCount());
        }
        // Once the store's lock is released, the reload shows the one unread message left.
        await(() -> rv.getAdapter().getItemCount() == unread - 1);
    }

    /**
     * Measures at a fixed 480 by 800 and lays out, so that view holders exist for
     * findViewHolderForAdapterPosition at the scrolled position.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }
}
