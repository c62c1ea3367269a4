package com.sylalin.zljr_new;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.MyMessageActivity;
import com.sylalin.zljr_new.menu.FourTabActivity;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageTest extends ServerTest {
    @Test
    public void messagesShowPagedOpenMarksReadDeleteRemovesAndTheBadgeFollows() {
        signIn(1, "13800000001", "123456");
        store.invest(Store.get(store.users, 1), store.loans.get(0), 100);
        int n = Store.of(store.messages, 1).size();
        assertTrue(n > 15);
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == 15);
        rv.scrollToPosition(14);
        layout(rv);
        RecyclerView.OnScrollListener scroll = ReflectionHelpers.getField(rv, "mScrollListener");
        scroll.onScrolled(rv, 0, 0);
        scroll.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        await(() -> rv.getAdapter().getItemCount() == Math.min(n, 30));

        Store.Message newest = store.messages.get(store.messages.size() - 1);
        rv.scrollToPosition(0);
        layout(rv);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_details));
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name);
        assertEquals(newest.content, text.getText().toString());
        await(() -> newest.read);

        await(() -> rv.getAdapter().getItemCount() == 15);
        layout(rv);
        click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDelete));
        await(() -> Store.of(store.messages, 1).size() == n - 1);
        assertTrue(store.messages.contains(newest));

        long unread = Store.of(store.messages, 1).stream().filter(m -> !m.read).count();
        FourTabActivity account = Robolectric.buildActivity(FourTabActivity.class).setup().get();
        TextView badge = (TextView) account.findViewById(R.id.tv_message);
        await(() -> badge.getText().toString().equals(String.valueOf(unread)));
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }
}
