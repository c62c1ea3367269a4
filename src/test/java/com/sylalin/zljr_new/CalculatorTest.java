/*
 * Drives the interest calculator. A missing repayment type is refused, and the by-day and
 * equal-monthly-instalment results are checked against formulas worked out here. The result
 * dialog's link then finishes the calculator and moves the main screen to tab B_TAB.
 */
package com.sylalin.zljr_new;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.CalculatorActivity;
import com.sylalin.zljr_new.activity.MainTabNewActivity;
import com.zlcf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalculatorTest extends ServerTest {
    @Test
    public void interestForDaysAndMonthsAMissingFieldIsRefusedAndGoInvestOpensTheInvestTab() {
        // Built first, so there is a main screen whose tab the go-invest link can change.
        MainTabNewActivity main = Robolectric.buildActivity(MainTabNewActivity.class).setup().get();
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        set(a, R.id.ed_money, "10000");
        set(a, R.id.ed_time, "30");
        set(a, R.id.ed_nianhua, "12");
        // No repayment type has been chosen yet, so the filled amount, term and rate are still
        // refused.
        click(a.findViewById(R.id.btn_ok));
        assertEquals("请输入完整后计算", ShadowToast.getTextOfLatestToast());
        pick(a);                                          // 按天到期还款
        // 10000 at 12% a year for 30 days: 10000 × 0.12 / 365 × 30 ≈ 98.63.
        assertEquals(10000 * 0.12 / 365 * 30, interest(a), 0.005);
        click(a.findViewById(R.id.btn_open));             // the term in months
        set(a, R.id.ed_time, "12");
        pick(a);                                          // 按月分期还款: equal instalments
        // Monthly rate 1%: 1.01^12 ≈ 1.1268, so the instalment ≈ 10000 × 0.011268 / 0.1268 ≈
        // 888.49 and the interest ≈ 888.49 × 12 − 10000 ≈ 661.85; the wider tolerance allows for
        // rounding of the instalment.
        double instalment = 10000 * 0.01 * Math.pow(1.01, 12) / (Math.pow(1.01, 12) - 1);
        assertEquals(instalment * 12 - 10000, interest(a), 0.05);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_investent));
        assertTrue(a.isFinishing());
        assertEquals("B_TAB", main.getTabHost().getCurrentTabTag());
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the repayment-type picker and takes its first option. */
    private static void pick(Activity a) {
        click(a.findViewById(R.id.rl_type));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the work the picker's click posted to the main looper before the caller reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static double interest(Activity a) {
        // Counting the shown dialogs lets the wait tell the new result dialog from earlier ones,
        // since each calculation shows another.
        int shown = ShadowDialog.getShownDialogs().size();
        click(a.findViewById(R.id.btn_ok));
        await(() -> ShadowDialog.getShownDialogs().size() > shown);
        return Double.parseDouble(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_money)).getText().toString());
    }
}
