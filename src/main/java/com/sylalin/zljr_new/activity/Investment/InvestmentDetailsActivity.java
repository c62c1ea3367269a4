/*
 * Shows one loan project's investment page and drives the investment, recharge and coupon choices
 * made on it. onResume reads the stored uid, then fetches the project details; their JSON fills
 * the labels and the limit and state fields that later checks read. Typing into the second amount
 * bar requests the expected profit and turns the red-packet and rate-coupon entries on or grey.
 * Each entry opens a full-screen popup first and then loads its list into it, and a red packet and
 * a rate coupon are never used together. Invest and recharge both pass a server check first, then
 * open the custody web page with the amount and the chosen coupon ids. A layout listener swaps
 * between the two input bars as the soft keyboard shows or hides.
 */
package com.sylalin.zljr_new.activity.Investment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.sylalin.zljr_new.listener.CountdownEndListener;
import com.sylalin.zljr_new.activity.InvestmentAdmin.InvestmentAdminActivity;
import com.sylalin.zljr_new.activity.personal.MyRedPacketActivity;
import com.sylalin.zljr_new.adapter.Adapter_Investment_RateCoupon;
import com.sylalin.zljr_new.adapter.Adapter_Investment_RedPacket;
import com.sylalin.zljr_new.adapter.RecyclerViewOnItemClickListener;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_InvestmentDetails;
import com.sylalin.zljr_new.bean.Bean_Investment_RedPacket;
import com.sylalin.zljr_new.bean.Bean_RateCoupon;
import com.sylalin.zljr_new.bean.UserEvent;
import com.sylalin.zljr_new.cunguantong.CunGuanTongWebview;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.sylalin.zljr_new.view.MyTextView;
import com.sylalin.zljr_new.view.NewRoundProgressBar;
import com.sylalin.zljr_new.view.WaveHelper;
import com.sylalin.zljr_new.view.WaveView;
import com.zlcf.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 投资详情
 */
@ContentView(R.layout.activity_investment_details)
public class InvestmentDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnLayoutChangeListener {
    private static final String LOGTAG = "InvestmentDetailsActivity";

    public static InvestmentDetailsActivity Invest_type = null;
    @ViewInject(R.id.activity_investment_details)
    RelativeLayout activity_investment_details;
    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.iv_right)
    ImageView mIv_right;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.ll_botton)
    LinearLayout mLl_botton;
    @ViewInject(R.id.ed_money)
    EditText mEd_money;
    private LinearLayout ll_whole;
    @ViewInject(R.id.ll_botton_2)
    LinearLayout mLl_botton_two;
    /**
     * Input shown while the keyboard is open. Only this field has the text watcher, so its text is
     * what every amount check, coupon request and investment reads.
     */
    @ViewInject(R.id.ed_money_two)
    EditText mEd_money_two;
    private Button mBtn_ok;
    @ViewInject(R.id.ll_top_back)
    LinearLayout mLl_top_back;
    private ImageView mIv_switch;
    private ImageView mIv_out;
    private WaveHelper mWaveHelper;
    @ViewInject(R.id.progress)
    NewRoundProgressBar mProgress;
    @ViewInject(R.id.tv_time)
    TextView mTv_time;
    @ViewInject(R.id.tv_time_0)
    TextView mTv_time_0;
    @ViewInject(R.id.tv_shouyi)
    TextView mTv_shouyi;
    @ViewInject(R.id.tv_shouyi_money)
    TextView mShouYi;
    @ViewInject(R.id.money)
    TextView mMoney;
    @ViewInject(R.id.money_two)
    TextView mMoney_two;
    /**
     * Account balance string taken from user_account in the details response; checkRecharge hands
     * it to the recharge dialog.
     */
    private String Money;
    @ViewInject(R.id.iv_op)
    ImageView mIv_op;
    @ViewInject(R.id.tv_cz)
    MyTextView mTv_cz;
    @ViewInject(R.id.tv_red)
    TextView mTv_red;
    @ViewInject(R.id.tv_red_jx)
    TextView tv_red_jx;
    @ViewInject(R.id.tv_red_money)
    TextView mTv_red_money; //显示计算出来的优惠券总金额
    @ViewInject(R.id.tv_one)
    TextView mTv_one;    //账户余额
    @ViewInject(R.id.tv_one_two)
    TextView mTv_two;    //账户余额
    @ViewInject(R.id.iv_op_jx)
    ImageView iv_op_jx;
    @ViewInject(R.id.tv_jx_money)
    TextView tv_jx_money;


    @ViewInject(R.id.wave)
    WaveView waveView;
    @ViewInject(R.id.tv_icon_type)
    TextView mtv_icon_type;
    @ViewInject(R.id.rl_network_no)
    RelativeLayout rl_network_no;
    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;
    @ViewInject(R.id.tv_name)
    TextView mTv_name;
    @ViewInject(R.id.btn_ok)
    Button btn_ok;

    /**
     * Bound to the same view id as mEd_money, so both names reach one EditText; updateInfo
     * disables it through this name when the project is repaying or finished.
     */
    @ViewInject(R.id.ed_money)
    EditText ed_money;
    /**
     * Project id from the intent's "id" extra, sent with every request here. It stays 0 when the
     * extra is absent.
     */
    private long mID;
    private Bean_InvestmentDetails mBean;
    private MyDialog confirmDialog;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private Adapter_Investment_RedPacket mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView_RateCoupon;
    /**
     * Last amount typed into the second input. afterTextChanged turns an empty value into "0" so
     * Double.valueOf can parse it, and onLayoutChange turns "0" back into "" when the keyboard
     * hides so the hint shows again.
     */
    private String mText;
    InputMethodManager manager;
    // ————显示数据
    private String mPayments;
    private String borrow_min; //起投金额
    private String need;    // 剩余投标额度
    private String source_url;
    private String borrow_name; //项目名称
    private String borrow_duration; // 投资期限
    private String borrow_url;//h5项目详情
    /**
     * Integer form of borrow_min, set only when the details contain both borrow_min and need; both
     * invest buttons compare the typed amount with it.
     */
    private int minMonty;
    private String midro_type;
    private String is_yesno;
    /**
     * Becomes true once a details response carries payments; the repayment-plan entry opens only
     * then.
     */
    private boolean mTYPE = false;
    /**
     * Coupon picked in the rate-coupon list but not yet confirmed; the popup's confirm button
     * copies it into mRate_id.
     */
    private String rate_id = "";
    /**
     * Committed rate-coupon id that doHttpMoney sends. The close and cancel buttons, coupon expiry
     * and each list reload set it back to "".
     */
    private String mRate_id = "";
    private int wow = 0;
    private ArrayList<Bean_Investment_RedPacket> item = new ArrayList<>();//红包
    private List<Bean_RateCoupon> item_RateCoupon = new ArrayList<>();//加息券
    /**
     * Ids of the red packets currently in use; doHttpMoney sends its toString as coupon_id.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Running sums over the selected red packets: invest_money adds each packet's minimum
     * investment, priceAll adds each packet's face value.
     */
    private double invest_money, priceAll;
    private int i = 0;
    private int mBorderColor = Color.parseColor("#ff6565");
    private int mBorderWidth = 6;
    //-----------软键盘适配
    private View mView, mView2;
    /**
     * Screen height and one third of it; onLayoutChange treats a change in the layout's bottom
     * larger than keyHeight as the keyboard showing or hiding.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * 0 means not logged in. onResume reloads it from the stored uid every time the page comes
     * back.
     */
    private int mUid = 0;
    /**
     * Mirrors the login state set in onResume; the invest buttons open the login page when it is
     * false.
     */
    private boolean mType = true;
    /**
     * Minimum amount from the details response at which the red-packet entry becomes usable.
     */
    private String expand_min_money = "";  //属于红包使用的最小投资金额限制
    /**
     * True while the "use all" switch in the red-packet popup shows the all-on image; clicking the
     * switch row picks SetUp_NO or SetUp_YES from it.
     */
    private boolean OFF = false;
    private String JsonList;
    private boolean type = true;
    /**
     * Runs after every edit of the second input: it asks the server for the profit of the new
     * amount, then enables or greys the two coupon entries against their minimums.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mText = mEd_money_two.getText().toString();
            MyLog.e(">>>>>>>>>>>" + mText);
            // Receives the raw text, before an empty value is replaced with "0".
            Calculation_Profit(mText);
            if (mText.equals("")) {
                mText = "0";
            }
            // Skipped while expand_min_money is blank, for example before the details have loaded.
            // With expand_min_money "1000", typing 500 greys the entry and 1000 enables it. A zero
            // minimum greys it without changing its label.
            if (!SystenmApi.isNullOrBlank(expand_min_money)) {
                if (Double.valueOf(expand_min_money) != 0) {

                    if (Double.valueOf(mText) >= Double.valueOf(expand_min_money)) {
                        mTv_red.setTextColor(Color.parseColor("#ff6565"));
                        mIv_op.setImageResource(R.mipmap.double_j);
                        mTv_red.setText("点击使用红包");
                        mTv_red.setEnabled(true);

                    } else {
                        mTv_red.setTextColor(Color.parseColor("#ababab"));
                        mIv_op.setImageResource(R.mipmap.double_j_g);
                        mTv_red.setText("我的红包");
                        mTv_red.setEnabled(false);

                    }
                } else {
                    mTv_red.setTextColor(Color.parseColor("#ababab"));
                    mIv_op.setImageResource(R.mipmap.double_j_g);
                    mTv_red.setEnabled(false);
                }
            }
            // Same test against the minimum investment: with borrow_min "100", an amount of 99
            // greys the rate-coupon entry and 100 enables it.
            if (!SystenmApi.isNullOrBlank(borrow_min)) {
                if (Double.valueOf(mText) >= (Double.valueOf(borrow_min))) {
                    tv_red_jx.setText("点击使用加息券");
                    iv_op_jx.setImageResource(R.mipmap.double_j);
                    tv_red_jx.setEnabled(true);
                    tv_red_jx.setTextColor(Color.parseColor("#ff6565"));
                } else {
                    tv_red_jx.setText("我的加息券");
                    iv_op_jx.setImageResource(R.mipmap.double_j_g);
                    tv_red_jx.setEnabled(false);
                    tv_red_jx.setTextColor(Color.parseColor("#ababab"));
                }
            }
        }
    };
    /**
     * Extra interest from the confirmed rate coupon, shown in tv_jx_money.
     */
    private double mInterest = 0;//利息
    private Adapter_Investment_RateCoupon mAdapter_RateCoupon;

    /**
     * Rate of the last selected rate coupon; the confirm button's formula reads it as a yearly
     * percentage.
     */
    private double interest_rate = 0;
    private int duration = 0; //天数
    /**
     * 365 days times 100, so the confirm button's formula divides a day count and a percentage
     * down to an amount.
     */
    private int mYears = 365 * 100;
    private TextView tv_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are used right after super.onCreate, so the injected fields must already be bound
        // when it returns.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏显示
        super.onCreate(savedInstanceState);
        // Receives the UserEvent posts handled in onEventMainThread; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
        mTitle.setText(R.string.touzixiangqing);
        mIv_right.setVisibility(View.VISIBLE);
        mIv_right.setImageResource(R.mipmap.share);
        // The first input bar shows at start; the second appears only when onLayoutChange sees the
        // keyboard open.
        mLl_botton.setVisibility(View.VISIBLE);

        mLl_botton_two.setVisibility(View.GONE);
        mEd_money.setFocusable(true);
        mEd_money.setFocusableInTouchMode(true);
        Intent intent = getIntent();
        // Without an "id" extra, mID keeps its default of 0.
        if (getIntent() != null) {
            if (intent.hasExtra("id")) {
                mID = intent.getLongExtra("id", -1);
            }
        }
        initView();
    }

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
     * Sets up pull-to-refresh, the keyboard threshold, the wave border and the text watcher.
     * Details are not loaded here but from onResume.
     */
    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh indicator offset of 24 dp is converted to pixels for the current screen
        // density.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //软键盘
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        // For a 1920-pixel screen, keyHeight is 640, so only a bottom shift of more than 640
        // pixels counts as the keyboard.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3 设置软键盘弹出显示效果
        //---------水波纹
        mWaveHelper = new WaveHelper(waveView);
        waveView.setBorder(mBorderWidth, mBorderColor);
        manager = ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE));
        mEd_money_two.addTextChangedListener(textWatcher);
    }

    /**
     * Handles both invest buttons, both recharge links, share, the back strip above the second bar
     * and the red-packet entry. Every amount it checks comes from the second input.
     */
    @Event({R.id.btn_ok_two, R.id.tv_cz_two, R.id.iv_right, R.id.ll_top_back, R.id.ll_redbao, R.id.btn_ok, R.id.tv_cz})
    private void onClickTwo(View view) {
        String temp = mEd_money_two.getText().toString();
        switch (view.getId()) {
            case R.id.btn_ok:
                if (!SystenmApi.isNullOrBlank(mEd_money_two.getText().toString())) {
                    hintKbTwo();
                    // The text is parsed as an int and compared with minMonty; with minMonty 100,
                    // an entry of "50" only shows a toast.
                    if (Integer.valueOf(mEd_money_two.getText().toString()) >= minMonty) {
                        // When logged in, Testing("投资") runs the server check, and on status 1 it
                        // continues to doHttpMoney.
                        if (mType) {
                            if (!SystenmApi.isNullOrBlank(temp)) {
                                //进行存管通投资操作
                                Testing("投资");
                            } else {
                                Toast.makeText(this, "请输入投资金额！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            start(loginActivity.class);
                        }
                    } else {
                        Toast.makeText(this, "小于起投金额", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入投资金额！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_ok_two:
                if (!SystenmApi.isNullOrBlank(mEd_money_two.getText().toString())) {
                    hintKbTwo();
                    if (Integer.valueOf(mEd_money_two.getText().toString()) >= minMonty) {
                        if (mType) {
                            if (!SystenmApi.isNullOrBlank(temp)) {
                                Testing("投资");
                                //进行存管通投资操作
                            } else {
                                Toast.makeText(this, "请输入投资金额！", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            start(loginActivity.class);
                        }
                    } else {
                        Toast.makeText(this, "小于起投金额", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "请输入投资金额！", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.tv_cz:
            case R.id.tv_cz_two:
                checkRecharge();
                break;
            case R.id.ll_top_back:
                hintKbTwo();

                break;
            case R.id.ll_redbao:
                // An empty amount or "0" stops here. The popup opens only while tv_jx_money still
                // reads "0元", meaning no rate coupon is applied. The popup is built before the
                // request because the request's callbacks use mAdapter and popupWindow. SetUp_NO
                // then resets the switch image inside that popup.
                if (SystenmApi.isNullOrBlank(mEd_money_two.getText().toString()) || (mEd_money_two.getText().toString().equals("0"))) {
                    Toast.makeText(this, "请输入投资金额！", Toast.LENGTH_SHORT).show();
                } else {
                    if (tv_jx_money.getText().toString().equals("0元")) {
                        mTv_red_money.setText("0元");
                        hintKbTwo();
                        showRedPacketPopwindow();
                        doHttp_TZ_RedPacket();
                        SetUp_NO();
                    } else {
                        Toast.makeText(this, "红包和加息券只能同时使用一张", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case R.id.iv_right://分享
                // Sharing needs both the share link and the project name from the details
                // response.
                if (!SystenmApi.isNullOrBlank(source_url) && !SystenmApi.isNullOrBlank(borrow_name)) {
                    SystenmApi.showShareView(this, "示例平台", "亲,与您分享示例平台里的一个好标 【" + borrow_name + "】收益老高了,快来围观吧!", source_url);
                } else {
                    Toast.makeText(this, "分享错误，请刷新重试！", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Event({R.id.back, R.id.rl_jilu, R.id.rl_jiangli, R.id.rl_hkjh, R.id.rl_wdhb, R.id.ll_jiaxi, R.id.rl_xmxq})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_jilu://投资记录
                intent.putExtra("id", mID);
                intent.putExtra("type", 301);
                intent.setClass(InvestmentDetailsActivity.this, InvestmentRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_jiangli:
                intent.putExtra("id", mID);
                intent.setClass(InvestmentDetailsActivity.this, InvestmentRewardsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_hkjh://还款计划
                // The repayment plan needs a login and a details response that carried payments.
                if (mUid != 0) {
                    if (mTYPE) {
                        intent.putExtra("payments", mPayments);
                        intent.setClass(InvestmentDetailsActivity.this, RepaymentPlanActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "满标后可见", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.rl_wdhb://我的红包
                if (mUid != 0) {
                    start(MyRedPacketActivity.class);
                } else {
                    start(loginActivity.class);
                }
                break;
            case R.id.ll_jiaxi://我的加息券
                // The rate-coupon popup opens only while no red packet is applied. The text is
                // "0元" before any red-packet confirm, and "0.0" after a confirm with nothing
                // selected, because priceAll + "" prints a zero double that way.
                if (mEd_money_two.getText().toString().equals("") || mEd_money_two.getText().toString().equals("0")) {
                    Toast.makeText(this, "请先输入投资金额！", Toast.LENGTH_SHORT).show();
                } else {
                    hintKbTwo();
                    if ((mTv_red_money.getText().toString().equals("0元") || mTv_red_money.getText().toString().equals("0.0"))) {
                        showRateCouponPopwindow();
                        doHttp_JXQ_List();
                    } else {
                        Toast.makeText(this, "红包和加息券不能同时使用，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_xmxq://项目详情  h5页
                if (!SystenmApi.isNullOrBlank(borrow_url)) {
                    intent.putExtra("title", "项目详情");
                    intent.putExtra("url", borrow_url);
                    intent.setClass(this, CurrencyWebView.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "查询错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 加息券
     */
    private void showRateCouponPopwindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mView2 = inflater.inflate(R.layout.popwindowlayout_jxq, null);//用布局填充控件
        mRecyclerView_RateCoupon = (RecyclerView) mView2.findViewById(R.id.recyclerview_jxq);
        ImageView iv_out = (ImageView) mView2.findViewById(R.id.iv_out_jxq);//退出
        Button btn_ok = (Button) mView2.findViewById(R.id.btn_ok_jxq);
        Button btn_cancel = (Button) mView2.findViewById(R.id.btn_cancel_jxq);
        tv_text = (TextView) mView2.findViewById(R.id.tv_text);
        mAdapter_RateCoupon = new Adapter_Investment_RateCoupon(this, item_RateCoupon, 0);
        mRecyclerView_RateCoupon.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView_RateCoupon.setAdapter(mAdapter_RateCoupon);
        popupWindow2 = new PopupWindow(mView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        // height * 10 / 10 is the full display height.
        popupWindow2.setHeight(height * 10 / 10);//-----------PopWindow的高度
        popupWindow2.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);//半透明 --- 设置可以获取响应事件
        popupWindow2.setBackgroundDrawable(dw);
        popupWindow2.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画
        // tv_red only lends its window token; Gravity.BOTTOM places the popup at the bottom of the
        // screen.
        popupWindow2.showAtLocation(findViewById(R.id.tv_red), Gravity.BOTTOM, 0, 0);
        iv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRate_id = "";
                popupWindow2.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits the selection and computes the extra interest as days × rate × amount /
                // 36500. For 30 days, rate 2 and amount 10000, that is 30 × 2 × 10000 / 36500 =
                // 16.438…, shown as "16.44元".
                mRate_id = rate_id;
                MyLog.e("--------------" + interest_rate);
                if (interest_rate != 0) {
                    mInterest = duration * interest_rate * Double.valueOf(mEd_money_two.getText().toString()) / mYears;
                    MyLog.e("最终计算结果" + mInterest + " = " + duration + " * " + interest_rate + " * " + Double.valueOf(mEd_money_two.getText().toString()) + " / " + mYears);
                    DecimalFormat df = new DecimalFormat("######0.00");
                    tv_jx_money.setTextColor(Color.parseColor("#ff6565"));
                    tv_jx_money.setText(df.format(mInterest) + "元");
                } else {
                    tv_jx_money.setText("0元");
                    tv_jx_money.setTextColor(Color.parseColor("#ababab"));
                }
                popupWindow2.dismiss();
                mEd_money.setFocusable(true);
                mEd_money.setFocusableInTouchMode(true);
                mEd_money.requestFocus();
                // The keyboard is forced visible again so the user can keep editing the amount.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRate_id = "";
                popupWindow2.dismiss();
            }
        });
        // 适配器监听器  加息券
        mAdapter_RateCoupon.setRecyclerViewOnItemClickListener(new RecyclerViewOnItemClickListener<Bean_RateCoupon>() {
            @Override
            public void onItemClick(View view, int position, Bean_RateCoupon data) {
                // The activate button on an item opens the confirmation; the adapter stores the
                // item's position under the R.id.item tag.
                if (view.getId() == R.id.btn_jh) {
                    ConfirmDialog((Integer) view.getTag(R.id.item), data);
                    return;
                }
                // Expired coupons only show a toast. Otherwise selection is single: clicking the
                // selected coupon clears rate_id, and clicking another clears every selection
                // first, then stores its id and rate.
                if (!item_RateCoupon.get(position).isEye_type()) {
                    if (item_RateCoupon.get(position).isSelect()) {
                        item_RateCoupon.get(position).setSelect(false);
                        rate_id = "";
                    } else {
                        for (int l = 0; l < item_RateCoupon.size(); l++) {
                            item_RateCoupon.get(l).setSelect(false);
                        }
                        item_RateCoupon.get(position).setSelect(true);
                        rate_id = item_RateCoupon.get(position).getId();
                        interest_rate = Double.valueOf(item_RateCoupon.get(position).getRate());
                    }
                    mAdapter_RateCoupon.notifyDataSetChanged();
                    MyLog.e("======" + rate_id);
                } else {
                    Toast.makeText(InvestmentDetailsActivity.this, "此加息券已经过期，请选择其他加息券", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 加息券过期回调
        mAdapter_RateCoupon.setmCountdownEndListener(new CountdownEndListener<Bean_RateCoupon>() {
            @Override
            public void onCountdownEnd(CountdownView cv, int position, Bean_RateCoupon data) {
                // The coupon is marked expired, so later clicks on it are refused by the
                // isEye_type check.
                item_RateCoupon.get(position).setEye_type(true);
                item_RateCoupon.get(position).setSelect(false);
                mRate_id = "";
                mAdapter_RateCoupon.notifyItemChanged(position);
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so only the two buttons close it;
     * confirming activates the coupon through ASSISTED.
     */
    private void ConfirmDialog(final int postion, final Bean_RateCoupon bean_rateCoupon) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(InvestmentDetailsActivity.this);
        builder.setTitle("温馨提示！");
        builder.setMessage("加息券激活2小时内所投项目均可使用,2小时后自动失效且不能叠加使用,确定激活?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ASSISTED(postion, bean_rateCoupon);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 设置优惠券样式
     */
    private void Coupon_checkItem(Bean_RateCoupon bean, int postion, long LastSecond) {
        // Flips the activated flag and starts the countdown from now: a LastSecond of 7200 gives
        // an end time 7,200,000 ms after the current clock.
        if (bean.isCheck()) {
            bean.setCheck(false);
        } else {
            bean.setCheck(true);
        }
        long currentTimeMillis = System.currentTimeMillis();
        item_RateCoupon.get(postion).setEndTime(currentTimeMillis + LastSecond * 1000);//系统当前时间
        mAdapter_RateCoupon.notifyItemChanged(postion);
    }

    /**
     * Opens the custody web page for the investment, only when logged in. HX_TYPE 2 marks an
     * investment, and invest_type "4" matches the type sent with the profit request.
     */
    private void doHttpMoney() {
        if (mUid != 0) {
            Intent intent = new Intent();
            intent.putExtra("HX_TYPE", 2);//标识  项目投资
            intent.putExtra("uid", mUid);
            intent.putExtra("borrow_id", mID);//此次投资项目id
            intent.putExtra("invest_type", "4");//借款类型
            intent.putExtra("num", mEd_money_two.getText().toString());//--投资金额
            // The brackets and spaces are stripped only to test for emptiness. For ids "12" and
            // "15" the stripped text is "12,15", so coupon_id is sent as the unstripped "[12,
            // 15]".
            if (!list.toString().replace("[", "").replace("]", "").replace(" ", "").equals("")) {
                intent.putExtra("coupon_id", list.toString());//红包
            }
            // A rate coupon is sent only after the popup's confirm button has committed one.
            if (!mRate_id.equals("")) {
                intent.putExtra("rate_id", mRate_id);//加息劵
            }
            intent.setClass(InvestmentDetailsActivity.this, CunGuanTongWebview.class);
            startActivity(intent);
        }
    }

    /**
     * 充值弹窗
     */
    private void checkRecharge() {
        // The dialog's confirm runs Testing("充值"), whose status-1 path reads the dialog's amount
        // again and opens the recharge page. The card link opens the web page with HX_TYPE 1.
        confirmDialog = new MyDialog(this, Money, MyDialogType.Dialog_TYPE_RECHARGE);
        confirmDialog.show();
        confirmDialog.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        confirmDialog.dismiss();
                        break;
                    case R.id.btn_ok:
                        if (!SystenmApi.isNullOrBlank(confirmDialog.getMoney())) {
                            //进行充值
                            Testing("充值");
                        } else {
                            Toast.makeText(InvestmentDetailsActivity.this, "请输入充值金额！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.tv_card:
                        Intent intent = new Intent();
                        intent.putExtra("HX_TYPE", 1);
                        intent.setClass(InvestmentDetailsActivity.this, CunGuanTongWebview.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Posts a request that carries only the RAS setting, as a precheck. Only status 1 lets temp
     * choose the next step: "充值" goes to recharge and "投资" goes to investment. Other statuses show
     * the common error dialog, and network failures are only logged.
     */
    private void Testing(final String temp) {
        JsonBuilder params_in = new JsonBuilder(this);
        params_in.setRAS(Default.IS_RAS);
        RequestParams params = new RequestParams(Default.TESTING_CGT);
        params.setAsJsonContent(true);
        params.setBodyContent(params_in.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + params_in.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        if (temp.equals("充值")) {
                            // confirmDialog is read when the response arrives, so the amount is
                            // whatever the dialog holds at that moment.
                            RechargeHttp(confirmDialog.getMoney());
                        } else if (temp.equals("投资")) {
                            doHttpMoney();
                        } else {
                            Toast.makeText(InvestmentDetailsActivity.this, "错误，请返回重试！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SystenmApi.showCommonErrorDialog(InvestmentDetailsActivity.this, json.getInt("status"), json.getString("message"));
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
            public void onLoading(long l, long l1, boolean b) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    /**
     * 红包弹窗 并且获取网络数据  设置数据显示
     */
    private void showRedPacketPopwindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindowlayout, null);//用布局填充控件
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        ll_whole = (LinearLayout) mView.findViewById(R.id.ll_whole);
        mBtn_ok = (Button) mView.findViewById(R.id.btn_ok);
        mIv_out = (ImageView) mView.findViewById(R.id.iv_out);
        mIv_switch = (ImageView) mView.findViewById(R.id.iv_switch);

        mAdapter = new Adapter_Investment_RedPacket(item, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        popupWindow.setHeight(height * 10 / 10);//-----------PopWindow的高度
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);//半透明 --- 设置可以获取响应事件
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画
        popupWindow.showAtLocation(findViewById(R.id.tv_red), Gravity.BOTTOM, 0, 0);
        priceAll = 0;
        list.clear();


        mIv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing discards the choice: the total label returns to "0元" and every packet is
                // turned off.
                mTv_red_money.setText("0元");
                popupWindow.dismiss();
                SetUp_NO();
            }
        });
        //开关全部监听
        ll_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch row toggles between all off and as many as the amount allows, then
                // redraws the list for the new flags.
                if (OFF) {
                    SetUp_NO();
                } else {
                    //首先根据标的投资金额  小于等于输入金额 则开启
                    //开启所有选项  则获取集合
                    SetUp_YES();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mBtn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming shows priceAll as a double string, for example "18.0", and keeps the
                // selected ids in list for doHttpMoney.
                popupWindow.dismiss();
                mEd_money.setFocusable(true);
                mEd_money.requestFocus();
                InputMethodManager m = (InputMethodManager) mEd_money.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mTv_red_money.setTextColor(getResources().getColor(R.color.text_red));
                mTv_red_money.setText(priceAll + "");
                JsonList = new Gson().toJson(list);
            }
        });
        // 适配器监听器  红包
        mAdapter.setRecyclerViewOnItemClickListener(new RecyclerViewOnItemClickListener<Bean_Investment_RedPacket>() {
            @Override
            public void onItemClick(View view, int position, Bean_Investment_RedPacket bean) {
                // Only views the adapter tagged with CHECK_TAG toggle a packet.
                if (view.getTag(R.id.position) == Adapter_Investment_RedPacket.CHECK_TAG) {
                    checkItem(bean);
                }
            }
        });

    }

    /**
     * In these packets checked true means not used, so this turns every packet off, empties the id
     * list and total, and shows the switch as off.
     */
    private void SetUp_NO() {
        for (int i = 0; i < item.size(); i++) {
            item.get(i).setChecked(true);
        }
        list.clear();
        priceAll = 0;
        checkButton_true();
    }

    /**
     * Turns packets on in list order while the running sum of their minimum investments stays
     * within the amount. For amount 1000 and minimums 500, 400 and 300 with values 10, 8 and 5,
     * the first two are used (sum 900, total 18) and the third fails at 1200. The sum only grows
     * while minimums are non-negative, so once a packet fails, every later one fails too.
     */
    private void SetUp_YES() {
        list = new ArrayList<>();
        invest_money = 0;
        priceAll = 0;
        for (int i = 0; i < item.size(); i++) {
            invest_money += Double.valueOf(item.get(i).getInvest_money());//优惠券的投资金额满减
            // mText is the watched amount, already "0" when the field was emptied.
            if (invest_money <= Double.valueOf(mText)) {
                item.get(i).setChecked(false);
                // The switch image follows the outcome of the last packet in the loop.
                checkButton_false();
                //总优惠券存入
                // 计算优惠券的总金额
                // 有多少张优惠券
                list.add(item.get(i).getId());
                priceAll += Double.valueOf(item.get(i).getMoney());
            } else {
                Toast.makeText(InvestmentDetailsActivity.this, "当前投资金额只可以使用" + list.size() + "张红包", Toast.LENGTH_SHORT).show();
                item.get(i).setChecked(true);
                checkButton_true();
            }
        }
        MyLog.e("invest_money满减的 总金额" + invest_money + ">>>>>>>>计算出来的优惠券的总金额" + priceAll + ">>>>>>>>存入优惠券的个数=" + list.size() + ">>>>>>>>存入的优惠券id=" + list.toString());

    }

    /**
     * 判断所有红包（true关）
     */
    public void checkButton_false() {
        mIv_switch.setImageResource(R.mipmap.yhq_ok);
        OFF = true;
    }

    /**
     * 判断所有红包 （false 开）
     */
    public void checkButton_true() {
        mIv_switch.setImageResource(R.mipmap.yhq_frame);
        OFF = false;

    }

    /**
     * 投资红包监听器的逻辑
     */
    private void checkItem(Bean_Investment_RedPacket item_bean) {
        if (item_bean.isChecked()) {
            item_bean.setChecked(false);
        } else {
            item_bean.setChecked(true);
        }
        int total = 0;
        // The count uses invest_money from the previous calculation; it counts in-use packets only
        // when that sum was below the amount.
        for (int i = 0; i < item.size(); i++) {
            if (invest_money < Double.valueOf(mText)) {
                if (item.get(i).isChecked() == true) {
                } else {
                    total++;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        //-----------统计结果
        list = new ArrayList<>();
        priceAll = 0;
        invest_money = 0;
        for (int i = 0; i < item.size(); i++) {
            if (item.get(i).isChecked()) {
                //关闭的
            } else {
                //打开的
                invest_money += Double.valueOf(item.get(i).getInvest_money());//优惠券的投资金额满减
                // Example: with amount 1000, minimums 500, 400 and 300, and the first two in use,
                // turning on the third gives total 3. The rebuild reaches 1200 at the third, so it
                // turns the third off again and total drops to 2, and the switch shows off.
                if (invest_money <= Double.valueOf(mText)) {
                    priceAll += Double.valueOf(item.get(i).getMoney());//优惠券的金额
                    list.add(item.get(i).getId());
                } else {
                    Toast.makeText(InvestmentDetailsActivity.this, "当前投资金额只可以使用" + list.size() + "张红包", Toast.LENGTH_SHORT).show();
                    item.get(i).setChecked(true);
                    total--;
                }
            }
        }
        if (total == item.size()) {
            checkButton_false();
        } else {
            checkButton_true();
        }
        MyLog.e("invest_money满减的 总金额" + invest_money + ">>>>>>>>计算出来的优惠券的总金额" + priceAll + ">>>>>>>>存入优惠券的个数=" + list.size() + ">>>>>>>>存入的优惠券id=" + list.toString()); // 得到计算完成的结果
    }


    /**
     * 项目详情
     */
    private void doHttp_TZ_Details() {
        JsonBuilder params_in = new JsonBuilder(this);
        params_in.setRAS(Default.IS_RAS);
        params_in.put("id", mID);
        RequestParams params = new RequestParams(Default.TZ_LIST_DETAILS);
        params.setAsJsonContent(true);
        params.setBodyContent(params_in.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + params_in.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 1) {
                        updateInfo(object);
                    } else {
                        SystenmApi.showCommonErrorDialog(InvestmentDetailsActivity.this, object.getInt("status"), object.getString("message"));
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
            public void onLoading(long l, long l1, boolean b) {
                MyLog.e(">>>>onLoading");
            }
        });
    }


    /**
     * 获取红包列表
     */
    private void doHttp_TZ_RedPacket() {
        JsonBuilder params_in = new JsonBuilder(this);
        params_in.put("borrow_id", mID);
        params_in.put("invest_money", mEd_money_two.getText().toString());
        RequestParams params = new RequestParams(Default.TZ_LIST_RED_PACKET);
        params.setAsJsonContent(true);
        params.setBodyContent(params_in.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + params_in.toJsonString());
        item.clear();
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 1) {
                        updateRedPacket(object);
                    } else {
                        SystenmApi.showCommonErrorDialog(InvestmentDetailsActivity.this, object.getInt("status"), object.getString("message"));
                        hintKbTwo();
                        popupWindow.dismiss();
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
                mAdapter.notifyDataSetChanged();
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
            public void onLoading(long l, long l1, boolean b) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    /**
     * 激活加息券
     */
    private void ASSISTED(final int postion, final Bean_RateCoupon bean_rateCoupon) {
        JsonBuilder params_in = new JsonBuilder(this);
        params_in.put("id", bean_rateCoupon.getId());
        RequestParams params = new RequestParams(Default.CHANGESTATUS_JXQ);
        params.setAsJsonContent(true);
        params.setBodyContent(params_in.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + params_in.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                    int status = jsonObject.getInteger("status");
                    if (status == 1) {
                        long LastSecond = 0;
                        // The countdown and the toast happen only when the response carries
                        // last_time_second; a status-1 response without it changes nothing.
                        if (jsonObject.containsKey("last_time_second")) {
                            LastSecond = jsonObject.getLong("last_time_second");
                            Coupon_checkItem(bean_rateCoupon, postion, LastSecond);
                            Toast.makeText(InvestmentDetailsActivity.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(InvestmentDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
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
                // The spinner is switched only when its state differs, so another request's
                // spinner is left alone.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    /**
     * Loads the rate coupons for this project into the open popup.
     */
    private void doHttp_JXQ_List() {
        JsonBuilder params_in = new JsonBuilder(this);
        params_in.put("borrow_id", mID);
        RequestParams params = new RequestParams(Default.GET_RATE_LIST);
        params.setAsJsonContent(true);
        params.setBodyContent(params_in.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + params_in.toJsonString());
        item_RateCoupon.clear();
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                    // The notice text is set before the status is checked, so an error response
                    // still updates it.
                    if (jsonObject.containsKey("instructions")) {
                        tv_text.setText(jsonObject.getString("instructions"));
                    } else {
                        tv_text.setText("温馨提示:加息券如未使用成功,将自动返回账户");
                    }
                    int status = jsonObject.getInteger("status");
                    if (status == 1) {
                        if (jsonObject.containsKey("ratelist")) {
                            // The field is replaced by a new list and handed to the adapter
                            // through setUpDate. The item click listener reads item_RateCoupon at
                            // click time, so it sees the new list.
                            item_RateCoupon = JSON.parseArray(jsonObject.getJSONArray("ratelist").toJSONString(), Bean_RateCoupon.class);
                            for (int i = 0; i < item_RateCoupon.size(); i++) {
                                // A non-zero last_time_second marks a coupon already activated: it
                                // is flagged and its countdown ends that many seconds from now.
                                if (item_RateCoupon.get(i).getLast_time_second() != 0) {
                                    item_RateCoupon.get(i).setCheck(true);
                                    item_RateCoupon.get(i).setEndTime(System.currentTimeMillis() + (item_RateCoupon.get(i).getLast_time_second() * 1000));
                                    mAdapter_RateCoupon.notifyItemChanged(i);
                                } else {
                                    item_RateCoupon.get(i).setCheck(false);
                                }
                            }
                            mAdapter_RateCoupon.setUpDate(item_RateCoupon);
                            mAdapter_RateCoupon.notifyDataSetChanged();
                        } else {
                            // With no ratelist in a status-1 response, the popup closes.
                            popupWindow2.dismiss();
                        }
                    } else {
                        hintKbTwo();
                        popupWindow2.dismiss();
                        Toast.makeText(InvestmentDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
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
                mAdapter_RateCoupon.notifyDataSetChanged();
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                // Any earlier selection and shown interest are cleared at the start of each load,
                // so a coupon from an earlier list is not sent.
                tv_jx_money.setText("0元");
                mRate_id = "";
                rate_id = "";
                interest_rate = 0;
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
                MyLog.e(">>>>onLoading");
            }
        });

    }

    /**
     * 收益计算
     */
    private void Calculation_Profit(String money) {
        JsonBuilder params_in = new JsonBuilder(this);
        params_in.setRAS(Default.IS_RAS);
        params_in.put("id", mID);
        params_in.put("amount", money);
        params_in.put("type", "4");
        RequestParams params = new RequestParams(Default.CALCULATION_PROFIT);
        params.setAsJsonContent(true);
        params.setBodyContent(params_in.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + params_in.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        if (json.has("interest")) {
                            String interest = json.optString("interest");
                            mShouYi.setText(interest + "元");
                        }
                    } else {
                        SystenmApi.showCommonErrorDialog(InvestmentDetailsActivity.this, json.getInt("status"), json.getString("message"));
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
            public void onLoading(long l, long l1, boolean b) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    /**
     * 充值
     */
    private void RechargeHttp(String money) {
        Intent intent = new Intent();
        intent.putExtra("HX_TYPE", 3);//标识  充值
        intent.putExtra("money", money);
        intent.setClass(InvestmentDetailsActivity.this, CunGuanTongWebview.class);
        startActivity(intent);
    }

    /**
     * 获取红包本地成功数据显示
     */
    private void updateRedPacket(JSONObject object) throws JSONException {
        if (object.has("list")) {
            JSONArray list = object.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                item.add(new Bean_Investment_RedPacket(list.getJSONObject(i)));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置本地的数据
     *
     * @param object 返回的结果
     */
    private void updateInfo(JSONObject object) {
        mBean = new Bean_InvestmentDetails(object);
        // The badge needs both keys. midro_type "2" gives the house labels and "1" the car labels,
        // and is_yesno "0" or "1" picks between the two labels for each. Any other value leaves
        // the badge as it was.
        if (object.has("midro_type") && object.has("is_yesno")) {
            midro_type = object.optString("midro_type");
            is_yesno = object.optString("is_yesno");
        }
        if (!SystenmApi.isNullOrBlank(midro_type) && !SystenmApi.isNullOrBlank(is_yesno)) {
            if (midro_type.equals("2")) {
                if (is_yesno.equals("0")) {
                    mtv_icon_type.setText("房抵");
                    mtv_icon_type.setTextColor(Color.parseColor("#8cb54b"));
                    mtv_icon_type.setBackgroundResource(R.drawable.new_back_ahape_tra_green_line);
                } else if (is_yesno.equals("1")) {
                    mtv_icon_type.setText("房质");
                    mtv_icon_type.setTextColor(Color.parseColor("#4A4DAF"));
                    mtv_icon_type.setBackgroundResource(R.drawable.new_back_ahape_tra_violet_line);
                }
            } else if (midro_type.equals("1")) {
                if (is_yesno.equals("0")) {
                    mtv_icon_type.setText("车抵");
                    mtv_icon_type.setTextColor(Color.parseColor("#9b94ff"));
                    mtv_icon_type.setBackgroundResource(R.drawable.new_back_ahape_tra_violet_line);
                } else if (is_yesno.equals("1")) {
                    mtv_icon_type.setText("车质");
                    mtv_icon_type.setTextColor(Color.parseColor("#65baf7"));
                    mtv_icon_type.setBackgroundResource(R.drawable.new_back_ahape_tra_blue_line);
                }
            }
        }//标志
        if (object.has("progress")) {
            mProgress.setProgress(object.optInt("progress"));
        }//进度
        if (object.has("borrow_name")) {            //项目名称 显示
            borrow_name=object.optString("borrow_name");
            mTv_name.setText(borrow_name);
        }
        if (object.has("source_url")) {
            source_url = object.optString("source_url");
        }
        if (object.has("borrow_interest_rate")) {
            mTv_shouyi.setText(object.optString("borrow_interest_rate") + "%");
        }
        if (object.has("borrow_duration")) {
            borrow_duration = object.optString("borrow_duration");
            mTv_time.setText(borrow_duration);
        }
        if (object.has("huankuan_type")) {         //还款方式
            mTv_time_0.setText(object.optString("huankuan_type"));
        }
        //起投金额
        if (object.has("borrow_min")) {
            borrow_min = object.optString("borrow_min");
        }
        //剩余投资额度
        if (object.has("need")) {
            need = object.optString("need");
        }
        if (object.has("user_account")) {         //余额
            Money = object.optString("user_account");
            mMoney.setText(Money.equals("") ? "0元" : Money + "元");
            mMoney_two.setText(Money.equals("") ? "0元" : Money + "元");
        }
        if (object.has("payments")) {
            mTYPE = true;
            mPayments = object.optString("payments");
        }
        // For borrow_min "100" and need "5000", minMonty becomes 100 and both hints read
        // "100元起投,剩余可投5000元".
        if(object.has("borrow_min") &&object.has("need")) //124元起投,剩余可投XXX元
        {
            minMonty=Integer.valueOf(object.optString("borrow_min"));
            mEd_money.setHint(object.optString("borrow_min")+"元起投,剩余可投"+object.optString("need")+"元");
            mEd_money_two.setHint(object.optString("borrow_min") + "元起投,剩余可投"+object.optString("need")+"元");
        }
        if (object.has("borrow_url")) {
            borrow_url = object.optString("borrow_url");

        }
        if (object.has("expand_min_money")) {
            expand_min_money = object.optString("expand_min_money");
        }
        if (object.has("duration")) {
            duration = object.optInt("duration");//天数
        }
        // Status "6" and "7" disable the input and the invest button with their own labels; any
        // other status leaves both as they were.
        if (object.has("borrow_status")) {
            if (object.optString("borrow_status").equals("6")) {
                ed_money.setEnabled(false);
                btn_ok.setEnabled(false);
                btn_ok.setText("还款中");
                btn_ok.setBackgroundResource(R.drawable.new_main_btn_grad);
            }else if (object.optString("borrow_status").equals("7")) {
                ed_money.setEnabled(false);
                btn_ok.setEnabled(false);
                btn_ok.setText("已完成");
                btn_ok.setBackgroundResource(R.drawable.new_main_btn_grad);
            }
        }

    }

    /**
     * The wave animation runs only while the page is in the foreground; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWaveHelper.cancel();
    }

    /**
     * Runs each time the page returns, for example from the login or custody web page, so the
     * login state and the details are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWaveHelper.start();
        if (mSPutils.contains("uid")) {
            mUid = mSPutils.getInt("uid");
        } else {
            mUid = 0;
        }
        MyLog.e("保存的uid是==" + mUid);
        // Without a login the balance is hidden and the input and recharge link are disabled. The
        // invest buttons then send the user to the login page.
        if (mUid == 0) {
            mTv_one.setText("未登录");
            mMoney.setVisibility(View.GONE);
            mEd_money.setEnabled(false);
            mTv_cz.setEnabled(false);
            mType = false;
        } else {
            mTv_one.setText("账户余额:");
            mMoney.setVisibility(View.VISIBLE);
            mEd_money.setEnabled(true);
            mTv_cz.setEnabled(true);
            mType = true;
        }
        //自动登录
        if (mSPutils.contains("username") && mSPutils.contains("password")) {
            SystenmApi.automatic_logon(mSPutils.getString("username"), mSPutils.getString("password"));
        }
        // The details request is posted 10 ms later on the main thread instead of running inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doHttp_TZ_Details();
            }
        }, 10);
        // Keyboard show and hide are detected from the root layout's size changes in
        // onLayoutChange.
        activity_investment_details.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status 1008 reopens the recharge dialog. Otherwise an invest type of 0 closes this page,
     * opens the investment list and shows the event's message.
     */
    @Subscribe
    public void onEventMainThread(UserEvent mEvent) {
        MyLog.e(">>>>>>>>>>>>>>>" + mEvent.getType());
        if (mEvent.getStatus() == 1008) {
            checkRecharge();
        } else if (mEvent.getInvestType() == 0) {
            finish();
            startActivity(new Intent(this, InvestmentAdminActivity.class));
            Toast.makeText(this, mEvent.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.getCurrentFocus() != null)
                    if (this.getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(this.getCurrentFocus().
                                getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    /*隐藏键盘*/
    public void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // With keyHeight 640, a bottom moving from 1920 to 1100 (a shift of 820) counts as the
        // keyboard opening: the second bar replaces the first and both inputs take mText with the
        // cursor at the end. The opposite shift restores the first bar.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//布局底部上移超过键盘弹起区域：软键盘弹出
            mLl_botton.setVisibility(View.GONE);
            mLl_botton_two.setVisibility(View.VISIBLE);
            mEd_money_two.setFocusable(true);
            mEd_money_two.requestFocus();
            mEd_money_two.setText(mText);
            mEd_money.setText(mText);
            mEd_money.setSelection(mEd_money.getText().length());
            mEd_money_two.setSelection(mEd_money_two.getText().length());
            mLl_top_back.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {//布局底部下移超过键盘弹起区域：软键盘收起
            mLl_botton.setVisibility(View.VISIBLE);
            mLl_botton_two.setVisibility(View.GONE);
            mEd_money.setFocusable(true);
            mEd_money.requestFocus();
            // A "0" left by the watcher for an emptied field is cleared so the hint shows.
            if (mText.equals("0")) {
                mText = "";
            }
            mEd_money.setText(mText);
            mEd_money_two.setText(mText);
            mEd_money.setSelection(mEd_money.getText().length());
            mEd_money_two.setSelection(mEd_money_two.getText().length());
            mLl_top_back.setVisibility(View.GONE);

        }
    }

    @Override
    public void onRefresh() {
        doHttp_TZ_Details();
    }

    @Event({R.id.tv_two, R.id.ll_msg_two})
    private void onClicktwo(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
