/*
 * Checks the discover tab's web entries and phone entry. The main screen is built first and caches
 * the web addresses in the shared preferences. The discover tab then opens CurrencyWebView with
 * each cached address and its title, or offers to dial the Store's service number.
 */
package com.sylalin.zljr_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.sylalin.zljr_new.activity.MainTabNewActivity;
import com.sylalin.zljr_new.base.Application;
import com.sylalin.zljr_new.menu.ThreeTabActivity;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends ServerTest {
    @Test
    public void webEntriesOpenTheirCachedAddressesAndTheDialOffersTheServicePhone() {
        signIn(1, "13800000001", "123456");
        Robolectric.buildActivity(MainTabNewActivity.class).setup();
        SPUtils sp = SPUtils.getInstance(Application.SP_NAME);
        // The kefu key appearing shows that the main screen's answer has been cached; the other
        // keys are read from the same preferences below.
        await(() -> sp.contains("kefu"));
        ThreeTabActivity a = Robolectric.buildActivity(ThreeTabActivity.class).setup().get();
        // ids, titles and keys run in parallel: entry i opens a page titled titles[i] at the
        // address cached under keys[i].
        int[] ids = {R.id.ll_live, R.id.ll_gy, R.id.sign, R.id.ll_qq};
        String[] titles = {"示例直播", "公益", "抽奖", "客服在线"}, keys = {"video_url", "welfare", "lottery", "kefu"};
        for (int i = 0; i < ids.length; i++) {
            click(a.findViewById(ids[i]));
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(CurrencyWebView.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getStringExtra("title"));
            assertEquals(sp.getString(keys[i]), web.getStringExtra("url"));
            assertTrue(web.getStringExtra("url").startsWith(Default.IP));
        }

        click(a.findViewById(R.id.ll_call_phone));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains(store.webphone));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        // The dial intent is started from work posted by the dialog's button, so the main looper
        // is run first.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + store.webphone, dial.getDataString());
    }
}
