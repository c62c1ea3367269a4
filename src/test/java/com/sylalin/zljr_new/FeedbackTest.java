/*
 * Checks that empty feedback is refused with a toast, and that sent feedback is stored once with
 * the user's uid, the text and the device before the screen closes.
 */
package com.sylalin.zljr_new;

import android.os.Build;
import android.widget.EditText;

import com.sylalin.zljr_new.activity.FeedbackActivity;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;

public class FeedbackTest extends ServerTest {
    @Test
    public void feedbackIsStoredAndTheScreenClosesAnEmptyOneIsRefused() {
        signIn(2, "13800000002", "123456");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(a.findViewById(R.id.btn_ok));
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_content)).setText("希望多一些短期项目");
        click(a.findViewById(R.id.btn_ok));
        await(a::isFinishing);
        assertEquals(1, store.feedback.size());
        Store.Feedback f = store.feedback.get(0);
        assertEquals(2, f.uid);
        assertEquals("希望多一些短期项目", f.text);
        // The device field is the model and the Android release joined with no separator.
        assertEquals(Build.MODEL + Build.VERSION.RELEASE, f.system);
    }
}
