/*
 * Builds the "discover" tab, a grid of shortcuts. On create it sets the title, hides the back
 * arrow and, on KitKat and later, pads the root layout under a translucent status bar tinted with
 * the primary colour. Each resume reloads the user id from the shared preference helper, and the
 * click handler uses it to send signed-out users to the login screen for member-only entries. Web
 * entries open CurrencyWebView with a title and a URL read from preferences, showing an error
 * toast when the key is absent. The phone entry checks for telephony, then asks for confirmation
 * before opening the dialer.
 */
package com.sylalin.zljr_new.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.activity.CalculatorActivity;
import com.sylalin.zljr_new.activity.FeedbackActivity;
import com.sylalin.zljr_new.activity.MyMissionActivity;
import com.sylalin.zljr_new.activity.personal.InvitationAwardActivity;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.DisplayUtil;
import com.sylalin.zljr_new.util.SystemBarTintManager;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.zlcf.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发现
 */
@ContentView(R.layout.layout_three)
public class ThreeTabActivity extends BaseActivity {

    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.iv_back)
    ImageView mIv_back;
    /**
     * Signed-in user id, refreshed in onResume; it is set to 0 when no "uid" key is stored, and
     * every login-gated branch of onClick treats 0 as signed out.
     */
    private int UID;
    private String ServiceQQ = "10000";// 这里修改QQ客服号码

    /**
     * Filled from the "webphone" preference in onCreate and overwritten by gocallphone from the
     * same key just before the dialog text is built.
     */
    private String webphone;//客服电话
    private String mHint = "请安装QQ客户端之后操作";
    private String mPhoneHint = "您的设备没有打电话的功能";

    @ViewInject(R.id.rl_network_no)
    RelativeLayout rl_network_no;
    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;
    @ViewInject(R.id.ll)
    RelativeLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.find);
        mIv_back.setVisibility(View.GONE);

        // The padding equals the status bar height, so content starts below the now translucent
        // bar instead of under it; older versions skip both the padding and the tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll.setPadding(0, DisplayUtil.getStatusHeight(this), 0, 0);
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        // Read at creation and again before each call, so a number stored later is seen.
        if (mSPutils.contains("webphone")) {
            webphone = mSPutils.getString("webphone");
        }
    }

    /**
     * Base-class connectivity callbacks toggle the offline overlay: both containers are hidden
     * while a network is present and shown again when it drops.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        rl_state_content.setVisibility(View.GONE);
        rl_network_no.setVisibility(View.GONE);
    }

    @Override
    protected void onNetworkDisConnected() {
        rl_state_content.setVisibility(View.VISIBLE);
        rl_network_no.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reading the id on every resume rather than once in onCreate picks up a login finished in
        // another screen when the user returns here; otherwise UID would stay 0 and member entries
        // would keep routing to login.
        if (mSPutils.contains("uid")) {
            UID = mSPutils.getInt("uid");
            MyLog.e(">>>>>>>>>>>>" + UID);
        } else {
            UID = 0;
        }
    }

    /**
     * xUtils binds this to the ten listed ids. A fresh Intent is built per click, but only the
     * web-view branches fill it, with the "title" and "url" extras that CurrencyWebView reads.
     */
    @Event({R.id.ll_live, R.id.my_task, R.id.ll_gy, R.id.sign, R.id.ll_jfsc, R.id.ll_call_phone, R.id.ll_jsq, R.id.ll_yjfk, R.id.ll_qq, R.id.iv_image})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_live://直播
                // With no stored "video_url" nothing is opened; the user only sees the error
                // toast. The welfare, lottery and kefu branches follow the same pattern with their
                // own keys.
                if (mSPutils.contains("video_url")) {
                    intent.setClass(this, CurrencyWebView.class);
                    intent.putExtra("title", "示例直播");
                    intent.putExtra("url", mSPutils.getString("video_url"));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "错误，请退出后重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_task://我的任务
                // For example, UID 0 opens loginActivity, while any other value, such as 25, opens
                // MyMissionActivity.
                if (UID != 0) {
                    start(MyMissionActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.ll_gy://公益
                if (mSPutils.contains("welfare")) {
                    intent.setClass(this, CurrencyWebView.class);
                    intent.putExtra("title", "公益");
                    intent.putExtra("url", mSPutils.getString("welfare"));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "错误，请退出后重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sign://抽奖
                if (mSPutils.contains("lottery")) {
                    intent.setClass(this, CurrencyWebView.class);
                    intent.putExtra("title", "抽奖");
                    intent.putExtra("url", mSPutils.getString("lottery"));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "错误，请退出后重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_jfsc://积分商城
                Toast.makeText(this, "程序开发中...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_call_phone://客服电话
                // PHONE_TYPE_NONE means the device has no voice radio, so no dial is offered and
                // mPhoneHint is shown instead.
                TelephonyManager manager = (TelephonyManager) getApplication().getSystemService(TELEPHONY_SERVICE);
                if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                    gocallphone();
                } else {
                    Toast.makeText(this, mPhoneHint, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_jsq://计算器
                start(CalculatorActivity.class);
                break;
            case R.id.ll_yjfk://意见反馈
                if (UID != 0) {
                    start(FeedbackActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.ll_qq://客服在线
                // Login is checked before the URL, so a signed-out user goes to login even when
                // the "kefu" key is missing.
                if (UID != 0) {
                    if (mSPutils.contains("kefu")) {
                        intent.setClass(this, CurrencyWebView.class);
                        intent.putExtra("title", "客服在线");
                        intent.putExtra("url", mSPutils.getString("kefu"));
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "错误，请退出后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.iv_image:
                if (UID != 0) {
                    start(InvitationAwardActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
        }
    }

    /**
     * Both cases end without action, but registering listeners on the retry text and the state
     * container makes them clickable, so taps on the offline overlay stop there instead of
     * reaching the content below.
     */
    @Event({R.id.tv_tv_retry, R.id.fl_state_content})
    private void onClicktwo(View view) {
        switch (view.getId()) {
            case R.id.fl_state_content:
                break;
            case R.id.tv_tv_retry:
                break;
        }
    }

    /**
     * The positive button sends ACTION_DIAL with a tel: URI, which opens the dialer with the
     * number filled in but does not place the call itself.
     */
    public void gocallphone() {
        webphone = mSPutils.getString("webphone");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示！");
        builder.setMessage("确定拨打电话 ：" + webphone + "吗？");
        builder.setPositiveButton("确定拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(webphone)));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Back presses and taps outside the dialog are ignored, so the user must choose one of the
        // two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * This overload of Context.getString(int) takes a String, so the call inside the dial listener
     * resolves here and returns the stored number unchanged.
     */
    private String getString(String s) {
        return s;
    }

}
