/*
 * Shows the details of one debt transfer item, fetched by the id passed in the starting intent,
 * and lets the user buy part of it or top up their balance. onCreate reads the intent extras, and
 * onResume fetches the details again on every return to the screen. updateInfo_ZQ stores
 * borrow_id, source_url, borrow_name, Money and the interest ratio in fields that later clicks and
 * the text watcher read. Buy and recharge clicks first pass a server check in Testing, then open
 * CunGuanTongWebview. A layout-change listener detects the soft keyboard and swaps between two
 * bottom bars, copying the typed amount between them.
 */
package com.sylalin.zljr_new.activity.Investment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_InvestmentDetails_ZQ;
import com.sylalin.zljr_new.bean.UserEvent;
import com.sylalin.zljr_new.cunguantong.CunGuanTongWebview;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.view.MyTextView;
import com.sylalin.zljr_new.view.NewRoundProgressBar;
import com.sylalin.zljr_new.view.WaveHelper;
import com.sylalin.zljr_new.view.WaveView;
import com.zlcf.R;

import java.text.DecimalFormat;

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

/**
 * 标的详情页面
 */
@ContentView(R.layout.activity_investment_details__zq)
public class InvestmentDetailsActivity_ZQ extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnLayoutChangeListener {
    /**
     * Shown together with rl_state_content by onNetworkDisConnected; onNetworkConnected hides
     * both.
     */
    @ViewInject(R.id.rl_network_no)
    RelativeLayout rl_network_no;
    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;
    /**
     * Root layout; onResume registers this activity as its layout-change listener, and that is how
     * the keyboard is detected.
     */
    @ViewInject(R.id.activity_investment_details_zq)
    RelativeLayout activity_investment_details_zq;
    private Bean_InvestmentDetails_ZQ mBean;
    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.iv_right)
    ImageView mIv_right;
    @ViewInject(R.id.tv_one)
    TextView mTv_one;
    @ViewInject(R.id.tv_yue)
    TextView mTv_yue;
    @ViewInject(R.id.tv_cz)
    MyTextView mTv_cz;
    @ViewInject(R.id.tv_yue_two)
    TextView mTv_yue_two;
    /**
     * ed_money and mEd_money are injected from the same view id, so both names refer to one
     * EditText; updateInfo_ZQ uses ed_money and the other methods use mEd_money.
     */
    @ViewInject(R.id.ed_money)
    EditText ed_money;
    @ViewInject(R.id.btn_ok)
    Button btn_ok;
    @ViewInject(R.id.ed_money)
    EditText mEd_money;
    /**
     * Amount field in the second bottom bar; the buy, recharge and webview code reads the amount
     * from here, and textWatcher recomputes the interest estimate from it.
     */
    @ViewInject(R.id.ed_money_two)
    EditText mEd_money_two;
    @ViewInject(R.id.tv_money)
    TextView mTv_money;
    @ViewInject(R.id.tv_end_time)
    TextView mTv_end_time;
    @ViewInject(R.id.tv_icon_type)
    TextView mtv_icon_type;
    /**
     * Visible while the keyboard is hidden; onLayoutChange swaps it with mLl_botton_two when the
     * keyboard shows.
     */
    @ViewInject(R.id.ll_botton)
    LinearLayout mLl_botton;
    @ViewInject(R.id.ll_botton_2)
    LinearLayout mLl_botton_two;
    @ViewInject(R.id.ll_top_back)
    LinearLayout mLl_top_back;
    @ViewInject(R.id.progress)
    NewRoundProgressBar mProgress;
    @ViewInject(R.id.wave)
    WaveView waveView;
    @ViewInject(R.id.tv_time_0)
    TextView tv_time_0;
    @ViewInject(R.id.tv_name)
    TextView mTv_name;
    @ViewInject(R.id.tv_shouyi)
    TextView mTv_shouyi;
    @ViewInject(R.id.tv_time)
    TextView mTv_time;
    @ViewInject(R.id.tv_vip_name)
    TextView mTv_vip_name;
    @ViewInject(R.id.tv_shouyi_money)
    TextView mTv_shouyi_money;
    //自动刷新控件
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    //判断软键盘改变
    private int screenHeight = 0;//屏幕高度
    /**
     * Set in initView to a third of the screen height; for example, a 1920 px screen gives 640, so
     * the layout bottom must move by more than 640 px to count as the keyboard opening or closing.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    //水波纹
    private WaveHelper mWaveHelper;
    /**
     * Border colour and width for the wave view, applied once in initView.
     */
    private int mBorderColor = Color.parseColor("#ff6565");
    private int mBorderWidth = 6;
    /**
     * Read from mSPutils in both onCreate and onResume; onCreate treats -1 as logged out and
     * onResume treats 0 as logged out.
     */
    private int mUid;
    //输入框的数值
    private String mText;
    //判断用户有没有登录
    private boolean mType = true;
    /**
     * Balance text taken from "account" in the detail response and passed to the recharge dialog.
     */
    private String Money;
    private String mPayments;
    /**
     * Stays empty until a detail response supplies it; the rl_yxmxq click refuses to navigate
     * while it is empty.
     */
    private String borrow_id = "";
    /**
     * midro_type and car_type come from the intent and are forwarded unchanged to
     * InvestmentDetailsActivity, car_type under the key "is_yesno".
     */
    private int car_type;
    private int midro_type;
    //底部对话框类
    private MyDialog confirmDialog;
    //分享的url
    private String source_url;
    /**
     * Sharing needs both borrow_name and source_url from the detail response; until they arrive
     * the share button only shows an error toast.
     */
    private String borrow_name;
    /**
     * Comes from the intent; it is parsed as a long for the record screen and passed as a string
     * to the investment webview.
     */
    private String invest_id;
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

    /**
     * The order matters: EventBus registration and initView come first, then the uid and intent
     * extras. mID must be set here because onResume, which always follows, sends it in the detail
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mTitle.setText(R.string.zq_das);
        mIv_right.setVisibility(View.VISIBLE);
        mIv_right.setImageResource(R.mipmap.share);
        mLl_botton.setVisibility(View.VISIBLE);
        mLl_botton_two.setVisibility(View.GONE);
        initView();
        mUid = mSPutils.getInt("uid");
        MyLog.e("保存的uid是==" + mUid);
        // onResume runs its own login check afterwards and sets the field, recharge link and mType
        // again, so these settings last only until then.
        if (mUid == -1) {
            mEd_money.setEnabled(false);
            mType = false;
        }
        Intent intent = getIntent();
        if (getIntent() != null) {
            if (intent.hasExtra("id")) {
                mID = intent.getStringExtra("id");
            }
            // hasExtra guards each read, so an extra that is absent leaves the field at its
            // default (0 for the ints, null for the strings).
            if (intent.hasExtra("midro_type")) {
                midro_type = intent.getIntExtra("midro_type", -1);
            }
            if (intent.hasExtra("car_type")) {
                car_type = intent.getIntExtra("car_type", -1);
            }
            if (intent.hasExtra("invest_id")) {
                invest_id = intent.getStringExtra("invest_id");
            }
            MyLog.e(">>>>>>>>>>>>>..invest_id= "+invest_id);
            MyLog.e(">>>>>>>>>>>>>>>>>>>>>>>>>" + midro_type + ">>>>>>>>>>>>>>" + car_type);
        }
    }

    /**
     * Must run before onResume, because onResume starts mWaveHelper and both the refresh callbacks
     * and the text watcher depend on what is set up here.
     */
    private void initView() {
        //这里listener为OnRefreshListener接口类型变量
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner scales in and rests 24 dp from the top; for example, at a density of 3.0
        // that is 72 px.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));
        //获取屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;//一般输入法的大小
        //水波纹
        mWaveHelper = new WaveHelper(waveView);
        waveView.setBorder(mBorderWidth, mBorderColor);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mEd_money_two.addTextChangedListener(textWatcher);
    }

    /**
     * Stops the wave animation; onResume restarts it, so the two calls stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWaveHelper.cancel();
    }

    /**
     * Runs on every return to the screen, for example after the webview closes. It refreshes the
     * login-dependent views and reloads the details so balance and progress are current, then
     * restarts the wave and registers the keyboard listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mUid = mSPutils.getInt("uid");
        MyLog.e("保存的uid是==" + mUid);
        if (mUid == 0) {
            mTv_one.setText("未登录");
            mTv_yue.setVisibility(View.GONE);
            mEd_money.setEnabled(false);
            mTv_cz.setEnabled(false);
            mType = false;
        } else {
            mTv_one.setText("账户余额:");
            mTv_yue.setVisibility(View.VISIBLE);
            mEd_money.setEnabled(true);
            mTv_cz.setEnabled(true);
            mType = true;
        }
        //网络请求
        doHttp_TZ_ZQ_Details();
        mWaveHelper.start();
        activity_investment_details_zq.addOnLayoutChangeListener(this);
    }

    /**
     * Dispatches on the clicked view's id: back closes the screen, ll_top_back hides the keyboard,
     * and the other ids open related screens or the share sheet.
     */
    @Event({2131624424, 2131624291, 2131624292, 2131624265, 2131624582})
    private void onClick(View view) {
        String money = mEd_money_two.getText().toString();
        Intent intent = new Intent();
        switch (view.getId()) {
            //页面返回
            case R.id.back:
                this.finish();
                break;
            //软键盘页面处理
            case R.id.ll_top_back:
                // ll_top_back is visible only while the keyboard is up (see onLayoutChange), so
                // tapping it dismisses the keyboard.
                hintKbTwo();
                break;
            //跳转标的详情页面
            case R.id.rl_yxmxq:
                if (!borrow_id.equals("")) {
                    // borrow_id is a numeric string from the server; it is sent as a long because
                    // the target screen receives the id that way.
                    intent.putExtra("id", Long.parseLong(borrow_id));
                    intent.putExtra("midro_type", midro_type);
                    intent.putExtra("is_yesno", car_type);
                    intent.setClass(this, InvestmentDetailsActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "错误，请刷新重试。", Toast.LENGTH_SHORT).show();
                }
                break;
            //投资记录页面
            case R.id.rl_tzjl:
                // The record screen is opened with type 101 and invest_id from the intent.
                intent.putExtra("id", Long.parseLong(invest_id));
                intent.putExtra("type", 101);
                intent.setClass(this, InvestmentRecordActivity.class);
                startActivity(intent);
                break;
            //分享
            case R.id.iv_right:
                // Both values are filled by updateInfo_ZQ, so sharing works only after a
                // successful detail load.
                if (!SystenmApi.isNullOrBlank(source_url)&&!SystenmApi.isNullOrBlank(borrow_name)){
                    SystenmApi.showShareView(InvestmentDetailsActivity_ZQ.this,"示例平台","亲,与您分享示例平台里的一个好标 "+"【"+borrow_name+"】"+"收益老高了,快来围观吧!",source_url);
                }else {
                    Toast.makeText(this, "分享错误，请刷新重试。", Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }

    }
     /**
      * Registered for two view ids; its switch has only a default branch, so each click returns
      * without any effect.
      */
     @Event({2131624329, 2131624328})
    private void onClicktwo(View view) {
         switch (view.getId()){
             default:
                 return;
         }
    }

    //跳转投资页面
    private void doHttpMoney() {
        // Reached only from Testing after the server check for "投资" returns status 1. HX_TYPE 5
        // together with the uid, invest_id and the amount tells the webview what to load.
        Intent intent = new Intent();
        intent.putExtra("HX_TYPE", 5);
        intent.putExtra("uid", mUid);
        intent.putExtra("invest_id", invest_id);
        intent.putExtra("money", mEd_money_two.getText().toString());
        intent.setClass(this, CunGuanTongWebview.class);
        startActivity(intent);
    }

    /**
     * Both buy buttons share one path, and both recharge links share another. A blank amount stops
     * with a toast, a logged-out user goes to login, and otherwise Testing runs the check first.
     */
    @Event({2131624274, 2131624261, 2131624269, 2131624154, 2131624285})
    private void onClickTwo(View view) {
        String money = mEd_money_two.getText().toString();
        switch (view.getId()) {
            //投资
            case R.id.btn_ok:
            case R.id.btn_ok_two:
                // The blank check comes before the login check, so a logged-out user with an empty
                // field sees the toast rather than the login screen.
                if (!SystenmApi.isNullOrBlank(money)) {
                    if (mType) {
                        if (!SystenmApi.isNullOrBlank(money)) {
                            Testing("投资");
                        } else {
                            Toast.makeText(this, "请输入投资金额。", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        start(loginActivity.class);
                    }
                } else {
                    Toast.makeText(this, "请输入投资金额。", Toast.LENGTH_SHORT).show();
                }
                break;
            //充值
            case R.id.tv_cz:
            case R.id.tv_cz_two:
                checkRecharge();
                break;
            default:
                break;
        }
    }


    /**
     * 充值
     */
    private void checkRecharge() {
        // A new dialog is built on each call, seeded with the current balance. It is kept in
        // confirmDialog because the Testing callback reads its amount later, after the network
        // round trip.
        confirmDialog = new MyDialog(this, Money, MyDialogType.Dialog_TYPE_RECHARGE);
        confirmDialog.show();
        confirmDialog.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // 确定
                    case R.id.btn_ok:
                        // A blank amount only shows a toast and leaves the dialog open; a filled
                        // amount goes through the server check before the recharge page opens.
                        if (!SystenmApi.isNullOrBlank(confirmDialog.getMoney())) {
                            Testing("充值");
                        } else {
                            Toast.makeText(InvestmentDetailsActivity_ZQ.this, "请输入充值金额。", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    //取消
                    case R.id.iv_back:
                        confirmDialog.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Pull-to-refresh reuses the detail request, whose onStarted and onFinished callbacks show and
     * hide the spinner.
     */
    @Override
    public void onRefresh() {
        //网络请求
        doHttp_TZ_ZQ_Details();
    }


    //先校验，通过后再充值或投资
    private void Testing(final String text) {
        // Posts a check request carrying only what JsonBuilder adds by itself, then routes on the
        // label: on status 1, "充值" opens the recharge page with the dialog amount and "投资" opens
        // the investment page. Any other status shows the server message in an error dialog.
        // Network errors and cancellations are only logged.
        JsonBuilder jsonBuilder = new JsonBuilder(this);
        jsonBuilder.setRAS(Default.IS_RAS);
        RequestParams params = new RequestParams(Default.TESTING_CGT);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + jsonBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String s) {
                MyLog.e("返回的数据是:" + s);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject object = new JSONObject(s);
                    // getInt throws JSONException when "status" is missing; the catch prints it
                    // and the user sees nothing.
                    if (object.getInt("status") == 1) {
                        if (text.equals("充值")) {
                            RechargeHttp(confirmDialog.getMoney());
                        } else if (text.equals("投资")) {
                            doHttpMoney();
                        } else {
                            Toast.makeText(InvestmentDetailsActivity_ZQ.this, "错误，请返回重试！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SystenmApi.showCommonErrorDialog(InvestmentDetailsActivity_ZQ.this,object.getInt("status"),object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(CancelledException e) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    //标的详情
    private void doHttp_TZ_ZQ_Details() {
        // Posts mID and passes a status-1 response to updateInfo_ZQ; the spinner is shown in
        // onStarted and cleared in onFinished.
        JsonBuilder jsonBuilder = new JsonBuilder(this);
        jsonBuilder.setRAS(Default.IS_RAS);
        jsonBuilder.put("id", mID);
        RequestParams params = new RequestParams(Default.DEBT_DETAIL);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + jsonBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String s) {
                MyLog.e("返回的数据是:" + s);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status")==1){
                        updateInfo_ZQ(object);
                    }else {
                        SystenmApi.showCommonErrorDialog(InvestmentDetailsActivity_ZQ.this,object.getInt("status"),object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(CancelledException e) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                mSwipeRefreshLayout.setRefreshing(true);
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    //收益计算
    private void Calculation_Profit(String text) {
        // Builds the body by hand rather than through JsonBuilder. It sends uid, id, the amount
        // and type "4" as strings, and shows the returned "interest" with a 元 suffix.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", "" + mUid);
            object.put("id", mID);
            object.put("amount", text);
            object.put("type", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(Default.CALCULATION_PROFIT);
        params.setAsJsonContent(true);
        params.setBodyContent(object.toString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + object.toString());
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String s) {
                MyLog.e("返回的数据是:" + s);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status")==1){
                        if (object.has("interest")){
                            mTv_shouyi_money.setText(object.optString("interest") + "元");
                        }
                    }else {
                        SystenmApi.showCommonErrorDialog(InvestmentDetailsActivity_ZQ.this,object.getInt("status"),object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(CancelledException e) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                mSwipeRefreshLayout.setRefreshing(true);
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });

    }

    //充值链接
    private void RechargeHttp(String text) {
        // HX_TYPE 3 marks a recharge page; only the amount typed in the dialog is passed.
        Intent intent = new Intent();
        intent.putExtra("HX_TYPE", 3);
        intent.putExtra("money", text);
        intent.setClass(this, CunGuanTongWebview.class);
        startActivity(intent);
    }


    /**
     * 债券的数据
     *
     * @param object
     */
    private void updateInfo_ZQ(JSONObject object) {

        if (object.has("borrow_name")) {
            borrow_name = object.optString("borrow_name");
            mTv_name.setText(borrow_name);
        }
        if (object.has("repayment_type_name")) {
            tv_time_0.setText(object.optString("repayment_type_name"));
        }
        if (object.has("source_url")) {
            source_url = object.optString("source_url");
        }
        if (object.has("borrow_interest_rate")) {
            mTv_shouyi.setText(object.optString("borrow_interest_rate"));
        }
        if (object.has("progress")) {
            mProgress.setProgress(object.optInt("progress"));
        }
        if (object.has("remain_duration")) {
            mTv_time.setText(object.optString("remain_duration"));
        }
        if (object.has("sell_uname")) {
            mTv_vip_name.setText(object.optString("sell_uname"));
        }
        if (object.has("money")) {
            mTv_money.setText(object.optString("money") + "元");
        }
        if (object.has("debt_et")) {
            mTv_end_time.setText(object.optString("debt_et"));
        }
        // For example, borrow_min "100" and need "5000" give the hint "100元起投,剩余可投5000元" in both
        // amount fields.
        if (object.has("borrow_min") && object.has("need")) {
            mEd_money.setHint(object.optString("borrow_min") + "元起投," + "剩余可投" + object.optString("need") + "元");
            mEd_money_two.setHint(object.optString("borrow_min") + "元起投," + "剩余可投" + object.optString("need") + "元");
        }
        if (object.has("account")) {
            Money = object.optString("account");
            // An empty balance shows as "0元", while a non-empty balance is shown exactly as the
            // server sent it, with no 元 added.
            mTv_yue.setText(Money.equals("") ? "0元" : Money);
            mTv_yue_two.setText(Money.equals("") ? "0元" : Money);
        }
        if (object.has("borrow_id")) {
            borrow_id = object.optString("borrow_id");
        }
        // The local interest estimate in textWatcher runs only when both values came back;
        // otherwise ismType stays false and the estimate text is not updated by typing.
        if (object.has("investor_capital")&&object.has("investor_interest")){
            ismType = true;
            investor_capital = object.optDouble("investor_capital");
            investor_interest = object.optDouble("investor_interest");
        }else {
            ismType = false;
        }
        // Status "2" enables buying, "4" shows completed, "3" shows cancelled, and any other value
        // shows pending review. Without the key the button keeps its previous state.
        if (object.has("debt_status")){
            if (object.optString("debt_status").equals("2")){
                ed_money.setEnabled(true);
                btn_ok.setEnabled(true);
                btn_ok.setText("立即购买");
                btn_ok.setBackgroundResource(R.drawable.new_main_btn_shape);
            }else if (object.optString("debt_status").equals("4")){
                ed_money.setEnabled(false);
                btn_ok.setEnabled(false);
                btn_ok.setText("已完成");
                btn_ok.setBackgroundResource(R.drawable.new_main_btn_grad);
            }else if(object.optString("debt_status").equals("3")){//撤销
                ed_money.setEnabled(false);
                btn_ok.setEnabled(false);
                btn_ok.setText("已撤销");
                btn_ok.setBackgroundResource(R.drawable.new_main_btn_grad);
            }else {//待审核
                ed_money.setEnabled(false);
                btn_ok.setEnabled(false);
                btn_ok.setText("等待审核");
                btn_ok.setBackgroundResource(R.drawable.new_main_btn_grad);
            }
        }
    }

    /**
     * Written by updateInfo_ZQ and read by textWatcher to decide whether to compute the estimate.
     */
    private boolean ismType = false;
    /**
     * Together these give the interest earned per unit of capital that textWatcher scales by the
     * typed amount.
     */
    private double investor_interest;
    private double investor_capital;

    private String mID;

    /**
     * Assigned in initView; hintKbTwo fetches its own InputMethodManager instead of using this
     * one.
     */
    InputMethodManager manager;
//输入框

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field is replaced by "0", and mText keeps that "0", so a later keyboard
            // swap writes "0" into both fields.
            mText = mEd_money_two.getText().toString();
            final DecimalFormat format = new DecimalFormat(
                    "##0.00");

            if (mText.equals("")) {
                mText = "0";
            }
            MyLog.e(">>>>>>>>>>>" + mText);
            // Estimate = amount × investor_interest / investor_capital, formatted to two decimals;
            // for example, 1000 × 50 / 10000 shows "5.00".
            if (ismType) {
                mTv_shouyi_money.setText(format.format(Double.valueOf(mText) * investor_interest / investor_capital)+"");
            }

        }
    };
    //移除监听
    @Override    protected void onDestroy() {
        // Undoes the EventBus registration made in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //eventbus
    @Subscribe
    public void onEventMainThread(UserEvent userEvent) {
        // A zq_status of 1008 reopens the recharge dialog; otherwise an event with zq_type 0 shows
        // its message as a toast, and all other events are ignored.
        MyLog.e(">>>>>>>>>>>>>>>" + userEvent.getType());

        if (userEvent.getZq_status() == 1008) {
            //充值
            checkRecharge();
        } else if (userEvent.getZq_type() == 0) {
            Toast.makeText(this, userEvent.getZq_message(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 隐藏键盘
     */
    public void hintKbTwo() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Compares the old and new bottom of the root layout: a drop larger than keyHeight means the
     * keyboard opened, a rise larger than keyHeight means it closed. Zero values are skipped,
     * which excludes the first layout pass. For example, with keyHeight 640, a bottom moving from
     * 1920 to 1100 drops by 820, which counts as opening.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 监听键盘弹出问题
        //现在认为视图的高度加上固定的偏移量一定大于软键盘的高度
        // old比现在大说明键盘弹出了
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            mLl_botton.setVisibility(View.GONE);
            mLl_botton_two.setVisibility(View.VISIBLE);
            // Copying mText into the fields keeps both bars showing the same amount; setText on
            // mEd_money_two fires textWatcher again and refreshes the estimate.
            mEd_money_two.setText(mText);
            mEd_money.setText(mText);
            mEd_money_two.setFocusable(true);
            mEd_money_two.requestFocus();
            mLl_top_back.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            mLl_botton.setVisibility(View.VISIBLE);
            mLl_botton_two.setVisibility(View.GONE);
            mEd_money_two.setText(mText);
            mEd_money.setText(mText);
            mEd_money.setFocusable(true);
            mEd_money.requestFocus();
            mLl_top_back.setVisibility(View.GONE);

        }
    }
}
