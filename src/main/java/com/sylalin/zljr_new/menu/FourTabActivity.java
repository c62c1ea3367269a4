/*
 * Account tab screen showing the signed-in user's balances, a message badge and shortcuts to
 * account features. Login state comes from the uid saved in preferences on every resume: a
 * non-zero uid shows the logged-in panel and posts a user-info request whose JSON fills the amount
 * views, while zero shows login and register buttons and sends every shortcut to the login screen.
 * An eye toggle swaps the real amounts for a second set of views, and its state is saved so a
 * later resume restores it. Recharge opens an amount dialog whose confirm posts a check request
 * before a web view opens. Pull-to-refresh and network callbacks reuse the same loading path.
 */
package com.sylalin.zljr_new.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.activity.BankCardActivity;
import com.sylalin.zljr_new.activity.BondTransferActivity;
import com.sylalin.zljr_new.activity.InvestmentAdmin.InvestmentAdminActivity;
import com.sylalin.zljr_new.activity.MyMessageActivity;
import com.sylalin.zljr_new.activity.RateCouponActivity;
import com.sylalin.zljr_new.activity.TransactionRecordActivity;
import com.sylalin.zljr_new.activity.VipDataActivity;
import com.sylalin.zljr_new.activity.WithdrawActivity;
import com.sylalin.zljr_new.activity.personal.IntegralActivity;
import com.sylalin.zljr_new.activity.personal.InvitationAwardActivity;
import com.sylalin.zljr_new.activity.personal.MyRedPacketActivity;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.UserEvent;
import com.sylalin.zljr_new.cunguantong.CunGuanTongWebview;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
import com.sylalin.zljr_new.login.RegisterActivity;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.util.DisplayUtil;
import com.sylalin.zljr_new.util.SystemBarTintManager;
import com.zlcf.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_four)
public class FourTabActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Only one of this pair is visible at a time, chosen by initContentView from UID.
     */
    @ViewInject(R.id.is_login)
    LinearLayout mIs_login;
    @ViewInject(R.id.not_login)
    LinearLayout mNot_login;
    @ViewInject(R.id.iv_back)
    ImageView mIv_back;
    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.iv_right)
    ImageView mIv_right;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipRefreshLayout;
    /**
     * Views holding the real amounts from the user-info response; eye_false hides them and
     * eye_true shows them.
     */
    @ViewInject(R.id.tv_total)
    TextView mTv_total;//账户总额
    @ViewInject(R.id.tv_balance)
    TextView mTv_balance;//账户余额
    @ViewInject(R.id.tv_ljsy)
    TextView mTv_ljsy;//累积收益
    @ViewInject(R.id.tv_principal)
    TextView mTv_principal;//待收本金
    @ViewInject(R.id.tv_dssy)
    TextView mTv_dssy;//待收收益


    /**
     * The second set of amount views, shown in place of the real ones while the eye is closed;
     * nothing here writes text into them.
     */
    @ViewInject(R.id.tv_total_2)
    TextView mTv_total_2;//账户总额
    @ViewInject(R.id.tv_balance_2)
    TextView mTv_balance_2;//账户余额
    @ViewInject(R.id.tv_ljsy_2)
    TextView mTv_ljsy_2;//累积收益
    @ViewInject(R.id.tv_principal_2)
    TextView mTv_principal_2;//待收本金
    @ViewInject(R.id.tv_dssy_2)
    TextView mTv_dssy_2;//待收收益


    /**
     * Shows the open or closed eye icon, set by eye_true and eye_false.
     */
    @ViewInject(R.id.iv_eye)
    ImageView miv_eye;
    /**
     * Unread message count, filled from msgcount; its parent row is hidden when the count is "0"
     * or nobody is logged in.
     */
    @ViewInject(R.id.tv_message)
    TextView mTv_message;
    @ViewInject(R.id.rl_message)
    RelativeLayout mRl_message;
    @ViewInject(R.id.ll_open)
    LinearLayout mLl_open;
    /**
     * Offline overlay, shown by onNetworkDisConnected and hidden again on reconnect together with
     * rl_state_content.
     */
    @ViewInject(R.id.rl_network_no)
    RelativeLayout rl_network_no;
    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;
    /**
     * Root header container; on KitKat and later it gets top padding equal to the status bar
     * height so it is not drawn under the translucent bar.
     */
    @ViewInject(R.id.ll)
    RelativeLayout ll;
    /**
     * Saved user id; zero means nobody is logged in and turns every shortcut into a jump to the
     * login screen.
     */
    private int UID = 0;
    /**
     * Name from preferences, shown as the title; empty when none is saved.
     */
    private String USER_NAME = "";
    /**
     * True means the real amounts are shown; the value in preferences is kept as the opposite of
     * this, as checkEye explains.
     */
    private boolean EYE_TYPE = true;//眼睛状态(TURE为张开，FALSE闭着)
    private static final String LOGTAG = "FourTabActivity";
    /**
     * Kept as a field because both its click handler and the recharge request callback dismiss it.
     */
    private MyDialog mDialog;
    private int[] pianyiliang = new int[6];//坐标偏移量

    /**
     * Header and status bar setup only; loading is left to onResume, which runs every time the
     * screen returns to the front.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for UserEvent posts; the matching unregister is in onDestroy, and leaving it
        // out would keep this activity reachable from the bus after it closes.
        EventBus.getDefault().register(this);
        mIv_back.setImageResource(R.mipmap.preson_m);
        mIv_right.setVisibility(View.VISIBLE);
        mIv_right.setImageResource(R.mipmap.lingdang);
        mRl_message.setVisibility(View.VISIBLE);
        // Translucent status bars exist from KitKat on, so older versions keep the default bar and
        // no extra padding.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ll.setPadding(0, DisplayUtil.getStatusHeight(this), 0, 0);
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

    }

    /**
     * Hides the offline overlay and reloads. The amounts stay shown or hidden as EYE_TYPE has them;
     * only a tap on the eye flips them.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Both overlay views are hidden so the content under them shows again before the reload.
        rl_state_content.setVisibility(View.GONE);
        rl_network_no.setVisibility(View.GONE);
        initContentView();
        if (EYE_TYPE) {
            eye_true();
        } else {
            eye_false();
        }
    }

    /**
     * Covers the content with the no-network overlay; the amounts already shown stay underneath
     * it.
     */
    @Override
    protected void onNetworkDisConnected() {
        rl_state_content.setVisibility(View.VISIBLE);
        rl_network_no.setVisibility(View.VISIBLE);

    }


    /**
     * Rebuilds the login state from preferences each time, so logging in or out on another screen
     * shows up when the user comes back here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mSPutils.contains("uid")) {
            UID = mSPutils.getInt("uid");
            MyLog.e("保存的uid是" + UID);
        } else {
            UID = 0;
        }
        if (mSPutils.contains("username")) {
            USER_NAME = mSPutils.getString("username");
            MyLog.e("保存的USERNAME是" + USER_NAME);
        } else {
            USER_NAME = "";
        }
        // With no saved eye key the flag starts false, and the checkEye call below flips it to
        // true, so a first visit shows the amounts.
        if (mSPutils.contains("eye_type")) {
            EYE_TYPE = mSPutils.getBoolean("eye_type");
        } else {
            EYE_TYPE = false;
        }
        mTitle.setText(USER_NAME);
        // initContentView must run after UID is read, because it picks the panel and decides
        // whether to request user info from that value.
        initContentView();
        // Flips EYE_TYPE from the stored value; since the stored value is the opposite of what was
        // last shown, the flip restores the last display.
        checkEye();
        // Hides the message row for logged-out users; for logged-in users it stays as set earlier
        // until updateUserInfo sets it from msgcount.
        if (UID == 0) {
            mRl_message.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters from EventBus after the base class has torn down, pairing the register in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts only to UserEvent type 3 by showing the shared error dialog with the event's status
     * and message; other types are only logged.
     */
    @Subscribe
    public void onEventMainThread(UserEvent event) {
        MyLog.e(">>>>>>>>>>>>>>>" + event.getType());
        if (event.getType() == 3) {
            SystenmApi.showCommonErrorDialog(this, event.getStatus(), event.getMessage());
        }
    }


    /**
     * Sets up pull-to-refresh and the login-dependent panel; it runs on every resume and
     * reconnect, so the listener and colours are set again each time.
     */
    private void initContentView() {
        mSwipRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange,
                R.color.green, R.color.blue);
        mSwipRefreshLayout.setOnRefreshListener(this);
        //设定下拉圆圈的位置
        mSwipRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Only a logged-in user triggers a user-info request, whose onStarted and onFinished drive
        // the refresh spinner.
        if (UID != 0) {
            mIs_login.setVisibility(View.VISIBLE);
            mNot_login.setVisibility(View.GONE);
            getUserInfo();
        } else {
            mIs_login.setVisibility(View.GONE);
            mNot_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * xUtils binds this method to all listed ids; every shortcut except login, register and the
     * eye row checks UID first and falls back to the login screen when it is zero.
     */
    @Event({R.id.rl_two,
            R.id.rl_three,
            R.id.btn_login,
            R.id.btn_register,
            R.id.ll_open,
            R.id.back,
            R.id.rl_one,
            R.id.rl_seven,
            R.id.rl_four,
            R.id.rl_five,
            R.id.rl_six,
            R.id.iv_right,
    })
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_one://红包
                if (UID != 0) {
                    start(MyRedPacketActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.rl_two://邀请有礼
                if (UID != 0) {
                    start(InvitationAwardActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.rl_three://我的积分
                if (UID != 0) {
                    start(IntegralActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.back://个人信息
                if (UID != 0) {
                    start(VipDataActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.btn_login://登录
                start(loginActivity.class);
                break;
            case R.id.btn_register://注册
                start(RegisterActivity.class);
                break;
            // The eye row toggles visibility without any login check, since it only swaps views.
            case R.id.ll_open://切换眼睛状态
                checkEye();
                break;
            case R.id.rl_four://投资管家
                if (UID != 0) {
                    start(InvestmentAdminActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.rl_five://债权转让
                if (UID != 0) {
                    start(BondTransferActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.rl_six://交易记录
                if (UID != 0) {
                    start(TransactionRecordActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.rl_seven://卡券
                if (UID != 0) {
                    start(RateCouponActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.iv_right://消息
                if (UID != 0) {
                    start(MyMessageActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
        }
    }

    /**
     * Bound to the balance and principal rows, but its switch has no cases, so taps on them do
     * nothing.
     */
    @Event({R.id.rl_balance, R.id.rl_principal})
    private void onClicktwo(View v) {
        switch (v.getId()) {

        }

    }


    /**
     * Recharge and withdraw both need a logged-in user; recharge opens an amount dialog, while
     * withdraw goes straight to its screen.
     */
    @Event({R.id.ll_tx, R.id.ll_cz})
    private void CzOrTxonClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cz://充值
                if (UID != 0) {
                    checkRecharge();
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.ll_tx://提现
                if (UID != 0) {
                    start(WithdrawActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
        }
    }


    /**
     * Flips EYE_TYPE and the views, and writes the old value, which is the opposite of the new
     * one, back to preferences. Example: stored true, resume loads true, flips to false and hides
     * the amounts while the stored value stays true; a tap flips to true and stores false. The
     * write happens only when the key already exists, so a missing key is never created here.
     */
    private void checkEye() {
        if (EYE_TYPE) {
            EYE_TYPE = false;
            eye_false();
            if (mSPutils.contains("eye_type")) {
                mSPutils.put("eye_type", true);
            }
        } else {
            EYE_TYPE = true;
            eye_true();
            if (mSPutils.contains("eye_type")) {
                mSPutils.put("eye_type", false);
            }
        }
    }


    /**
     * Closed-eye state: the real amount views go away and the second set takes their place.
     */
    private void eye_false() {
        miv_eye.setImageResource(R.mipmap.iconfont_z_eyecloses);
        //隐藏真的数据
        mTv_total.setVisibility(View.GONE);
        mTv_balance.setVisibility(View.GONE);
        mTv_principal.setVisibility(View.GONE);
        mTv_ljsy.setVisibility(View.GONE);
        mTv_dssy.setVisibility(View.GONE);
        //展示假数据

        mTv_total_2.setVisibility(View.VISIBLE);
        mTv_balance_2.setVisibility(View.VISIBLE);
        mTv_principal_2.setVisibility(View.VISIBLE);
        mTv_ljsy_2.setVisibility(View.VISIBLE);
        mTv_dssy_2.setVisibility(View.VISIBLE);
    }


    /**
     * Open-eye state: the reverse of eye_false, showing the real amount views.
     */
    private void eye_true() {
        miv_eye.setImageResource(R.mipmap.iconfont_yanjing);
        //隐藏假的数据
        mTv_total_2.setVisibility(View.GONE);
        mTv_balance_2.setVisibility(View.GONE);
        mTv_principal_2.setVisibility(View.GONE);
        mTv_ljsy_2.setVisibility(View.GONE);
        mTv_dssy_2.setVisibility(View.GONE);
        //展示真的数据
        mTv_total.setVisibility(View.VISIBLE);
        mTv_balance.setVisibility(View.VISIBLE);
        mTv_principal.setVisibility(View.VISIBLE);
        mTv_ljsy.setVisibility(View.VISIBLE);
        mTv_dssy.setVisibility(View.VISIBLE);
    }

    /**
     * 充值
     */
    private void checkRecharge() {
        // The dialog gets the displayed total as text; its buttons are then handled by the
        // listener below.
        mDialog = new MyDialog(this, mTv_total.getText().toString(), MyDialogType.Dialog_TYPE_RECHARGE);
        mDialog.show();
        mDialog.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        mDialog.dismiss();
                        break;
                    // The keyboard is hidden before the dialog closes; a blank amount only shows a
                    // toast and sends no request.
                    case R.id.btn_ok://充值
                        hintKbTwo();
                        mDialog.dismiss();
                        if (!(SystenmApi.isNullOrBlank(mDialog.getMoney()))) {
                            //开始网络请求
                            Testing(mDialog.getMoney());
                        } else {
                            Toast.makeText(FourTabActivity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Default.IS_CGT picks the bank card screen; otherwise the web view opens with
                    // HX_TYPE 1.
                    case R.id.tv_card://银行卡
                        if (Default.IS_CGT) {
                            start(BankCardActivity.class);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("HX_TYPE", 1);
                            intent.setClass(FourTabActivity.this, CunGuanTongWebview.class);
                            startActivity(intent);
                        }
                        break;
                }

            }
        });
    }


    //测试接口
    private void Testing(final String money) {

        // The request body is the JsonBuilder output with the setRAS flag from Default.IS_RAS; the
        // entered amount is not in the body and is used only when opening the web view on success.
        JsonBuilder jsonBuilder = new JsonBuilder(this);
        jsonBuilder.setRAS(Default.IS_RAS);
        RequestParams params = new RequestParams(Default.TESTING_CGT);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + jsonBuilder.toJsonString());
        // The callbacks run on the main thread, which lets them start activities and drive the
        // refresh spinner directly.
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Status 1 opens the web view with HX_TYPE 3 and the amount; any other status
                    // shows the server message in the shared error dialog.
                    if (jsonObject.getInt("status") == 1) {
                        Intent it = new Intent();
                        it.putExtra("HX_TYPE", 3);
                        it.putExtra("money", money);
                        it.setClass(FourTabActivity.this, CunGuanTongWebview.class);
                        startActivity(it);
                        mDialog.dismiss();
                    } else {
                        SystenmApi.showCommonErrorDialog(FourTabActivity.this, jsonObject.getInt("status"), jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    // A malformed or incomplete response is only printed, so the user gets no
                    // message.
                    e.printStackTrace();
                }
            }

            // Network failures are only logged; onFinished still runs afterwards and stops the
            // spinner.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }

            // Runs after success, error or cancel alike, so the spinner started in onStarted is
            // stopped on every outcome.
            @Override
            public void onFinished() {
                MyLog.e(">>>>onFinished");
                //结束下拉刷新
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                //启动下拉刷新
                mSwipRefreshLayout.setRefreshing(true);
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    /**
     * 请求获取用户信息接口
     */
    private void getUserInfo() {
        // Posts the JsonBuilder body to the user-info endpoint; while it runs the pull-to-refresh
        // spinner is shown.
        JsonBuilder jsonBuilder = new JsonBuilder(this);
        RequestParams params = new RequestParams(Default.USER_INFO);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + jsonBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status key throws JSONException, which the catch below only
                    // prints, leaving the amounts as they were.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        updateUserInfo(jsonObject);
                    } else {
                        SystenmApi.showCommonErrorDialog(FourTabActivity.this, jsonObject.getInt("status"), jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                MyLog.e(">>>>onFinished");
                //结束下拉刷新
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                //启动下拉刷新
                mSwipRefreshLayout.setRefreshing(true);
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });

    }


    /**
     * Each field is written only when its key is present, so a missing key leaves the old text.
     * Numbers go through Java's double-to-string form, so 1200.5 shows as "1200.5" and 1000 as
     * "1000.0".
     */
    private void updateUserInfo(JSONObject jsonObject) throws JSONException {

        if (jsonObject.has("total")) {
            mTv_total.setText(jsonObject.getDouble("total") + "");
        }
        if (jsonObject.has("outmoney")) {
            mTv_balance.setText(jsonObject.getDouble("outmoney") + "");
        }
        if (jsonObject.has("income")) {
            mTv_ljsy.setText(jsonObject.getDouble("income") + "");
        }
        if (jsonObject.has("capital_collection")) {
            mTv_principal.setText(jsonObject.getDouble("capital_collection") + "");
        }
        if (jsonObject.has("collect")) {
            mTv_dssy.setText(jsonObject.getDouble("collect") + "");
        }
        // getString turns a numeric 0 into "0" too, so the row is hidden for zero whether the
        // server sends a number or a string; any other value shows the row with the count.
        if (jsonObject.has("msgcount")) {
            if (jsonObject.getString("msgcount").equals("0")) {
                mRl_message.setVisibility(View.GONE);
            } else {
                mRl_message.setVisibility(View.VISIBLE);
                mTv_message.setText(jsonObject.optString("msgcount"));
            }
        }
    }


    //关闭键盘事件
    public void hintKbTwo() {
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists; otherwise nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Swipe handler: a logged-out user is sent to the login screen, and a logged-in one gets a
     * fresh user-info request.
     */
    @Override
    public void onRefresh() {
        // With no request started, nothing would call onFinished, so the spinner has to be stopped
        // here or it would keep spinning.
        if (UID == 0) {
            mSwipRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
            start(loginActivity.class);
        } else {
            getUserInfo();
        }
    }
}
