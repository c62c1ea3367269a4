/*
 * Static helpers shared by screens: a blank-string test, an error dialog, a background re-login,
 * the build's channel name, amount formatting in 万, a shake animation and the system share sheet.
 * None of them keeps state of its own; the re-login writes only to the shared preferences.
 */
package com.sylalin.zljr_new.api;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.sylalin.zljr_new.base.Application;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.util.Default;

import java.net.HttpCookie;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class SystenmApi {

    public static boolean isNullOrBlank(String s) {
        // Whitespace-only text counts as blank: "  " gives true, " a " gives false.
        return s == null || s.trim().length() == 0;
    }

    public static void showCommonErrorDialog(Context context, int status, String message) {
        // status is only logged; the dialog shows message under a fixed title, and its single
        // button just dismisses it.
        MyLog.e("status=" + status + " message=" + message);
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /** Signs in again with the stored name and password, renewing the session cookie and the uid. */
    public static void automatic_logon(String username, String password) {
        RequestParams params = new RequestParams(Default.LOGIN);
        params.setAsJsonContent(true);
        params.addBodyParameter("sUserName", username);
        params.addBodyParameter("sPassword", password);
        // The request runs asynchronously and the method returns at once; results land only in the
        // preferences, and the caller is never told whether it worked.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jb = new JSONObject(result);
                    // Any status other than 1 keeps the previously stored uid and cookies. A
                    // missing uid is stored as 0.
                    if (jb.getInt("status") != 1) {
                        MyLog.e("自动登录失败:" + jb.optString("message"));
                        return;
                    }
                    SPUtils sp = SPUtils.getInstance(Application.SP_NAME);
                    sp.put("uid", jb.optInt("uid", 0));
                    List<HttpCookie> cookieList = DbCookieStore.INSTANCE.getCookies();
                    // Stores the text form of every cookie now in the xUtils cookie store, not
                    // only those from this response.
                    sp.put("cookies", cookieList.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e("自动登录出错:" + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** The channel the build was made for: application meta-data CHANNEL, else "official". */
    public static String getChannles(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // String.valueOf also covers a value the manifest stored as a number.
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached both when the entry is missing and when the package lookup fails.
        return "official";
    }

    /** An amount for display: in 万 from ten thousand up, at most two decimals. */
    public static String getMoneyInfo(double money) {
        DecimalFormat format = new DecimalFormat("0.##");
        // For example, 12345 gives "1.23万", 10000 gives "1万" and 9999.5 gives "9999.5"; negative
        // amounts never take this branch.
        if (money >= 10000) {
            return format.format(money / 10000) + "万";
        }
        return format.format(money);
    }

    /** A shake: the view shrinks, then grows while rocking, and settles back. */
    public static ObjectAnimator tada(View view) {
        // Keyframe fractions are of the 1000 ms duration: scale drops to 0.9 by 100 ms, holds
        // until 200 ms, rises to 1.1 by 300 ms, holds until 900 ms and returns to 1 at the end.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        // Rotation reaches -3 degrees at 100 ms and holds it until 200 ms. It then swings between
        // 3 and -3 every 100 ms until 900 ms and returns to 0.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -3f), Keyframe.ofFloat(.2f, -3f),
                Keyframe.ofFloat(.3f, 3f), Keyframe.ofFloat(.4f, -3f), Keyframe.ofFloat(.5f, 3f),
                Keyframe.ofFloat(.6f, -3f), Keyframe.ofFloat(.7f, 3f), Keyframe.ofFloat(.8f, -3f),
                Keyframe.ofFloat(.9f, 3f), Keyframe.ofFloat(1f, 0f));
        // Returned unstarted; the caller must call start().
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(1000);
    }

    /** The system share sheet with the text and the link. */
    public static void showShareView(Context context, String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link follows the text after a space in EXTRA_TEXT, and title serves both as the
        // subject and as the chooser's heading.
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
