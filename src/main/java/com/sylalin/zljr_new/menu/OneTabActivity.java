/*
 * Shows the app's home tab, a pull-to-refresh screen with an image banner, one featured loan, an
 * animated wave, a shaking invite image and four shortcut entries. Three xUtils POST requests feed
 * it. The banner request fills bannerItems and networkImages and rebuilds the banner view. The
 * one-item loan request stores data and fills the text views. The settings request, run once from
 * onCreate, keeps link URLs in fields and in mSPutils. Banner and loan requests rerun on every
 * onResume, on pull-to-refresh and when the network returns, and the click handlers read whatever
 * those fields hold at that moment.
 */
package com.sylalin.zljr_new.menu;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.activity.EverydaySignActivity;
import com.sylalin.zljr_new.activity.Investment.InvestmentDetailsActivity;
import com.sylalin.zljr_new.activity.personal.InvitationAwardActivity;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.BannerItem;
import com.sylalin.zljr_new.bean.Bean_Investment_List;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.util.DisplayUtil;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.sylalin.zljr_new.view.NewRoundProgressBar;
import com.sylalin.zljr_new.view.RollHeaderView;
import com.sylalin.zljr_new.view.WaveHelper;
import com.sylalin.zljr_new.view.WaveView;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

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
 * Home tab: banner, featured loan and shortcut entries.
 */
@ContentView(R.layout.layout_one)
public class OneTabActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Banner entries in server order; the banner click handler indexes it by the clicked position,
     * so it must stay aligned with networkImages.
     */
    private List<BannerItem> bannerItems;
    /**
     * welfare and lottery are also persisted to mSPutils by WebVewHttp; sign is kept only in this
     * field.
     */
    private String welfare, sign, lottery;
    /**
     * The featured loan; null until a loan response with a "list" arrives, and replaced only when
     * a later response carries one.
     */
    private Bean_Investment_List data;

    @ViewInject(R.id.btn_ok)
    Button btn_ok;
    @ViewInject(R.id.ll)
    RelativeLayout ll;
    @ViewInject(R.id.ll_banner)
    LinearLayout ll_banner;
    /**
     * The featured-loan button: onResume disables it and indexdoHttp enables it only once data is
     * non-null, so the btn_ok click never runs before a loan has been loaded.
     */
    @ViewInject(R.id.btn_ok)
    Button mBtn_ok;
    @ViewInject(R.id.tv_name)
    TextView mTv_name;
    // 百分比
    @ViewInject(R.id.progress)
    NewRoundProgressBar mProgress;

    @ViewInject(R.id.iv_home_type)
    ImageView mIv_home_type;

    /**
     * 预期收益
     */
    @ViewInject(R.id.tv_shouyi)
    TextView mTv_shouyi;

    /**
     * 期限
     */
    @ViewInject(R.id.tv_qixian)
    TextView mTv_qixian;
    @ViewInject(R.id.tv_time)
    TextView mTv_time;
    @ViewInject(R.id.iv_view)
    ImageView iv_view;
    /**
     * Shortcut URLs set by WebVewHttp; until it succeeds the shortcuts open CurrencyWebView with
     * these initial values.
     */
    private String mNew_activity = "";
    private String mSafety = "";
    /**
     * Only used as the loop counter in initbanner, ending equal to the number of banner entries.
     */
    private int bannerIndex = 0;
    /**
     * Border colour and width handed to waveView.setBorder in initView.
     */
    private int mBorderColor = Color.parseColor("#ff6565");
    private int mBorderWidth = 6;
    private WaveHelper mWaveHelper;
    /**
     * Filled from the "abount_us" key and also persisted to mSPutils.
     */
    private String abountUsUrl = "";
    /**
     * Zero means no saved uid; the sign-in and invite entries route to the login screen while it
     * is zero.
     */
    private int mUid = 0;
    /**
     * Picture paths parallel to bannerItems, index for index, passed to the RollHeaderView.
     */
    private List<String> networkImages;
    /**
     * This overlay and rl_network_no are shown while the network is down and hidden when it comes
     * back.
     */
    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;
    @ViewInject(R.id.rl_network_no)
    RelativeLayout rl_network_no;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.wave)
    WaveView waveView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The settings request runs only here; banner and loan data come from onResume, which
        // follows onCreate.
        super.onCreate(savedInstanceState);
        initView();
        WebVewHttp();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // On reconnect both overlays are hidden and banner and loan data reloaded; the settings
        // request is not repeated.
        rl_state_content.setVisibility(View.GONE);
        rl_network_no.setVisibility(View.GONE);
        initbanner();
        indexdoHttp();
    }

    @Override
    protected void onNetworkDisConnected() {
        // Only shows the overlays; requests already in flight keep running.
        rl_state_content.setVisibility(View.VISIBLE);
        rl_network_no.setVisibility(View.VISIBLE);

    }

    private void initView() {
        mIv_home_type.setVisibility(View.GONE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner's end offset is 24dp converted to pixels, e.g. 48 px on a display with
        // density 2.0.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The helper drives the wave; onResume starts it and onPause cancels it, so it runs only
        // while the screen is visible.
        mWaveHelper = new WaveHelper(waveView);
        waveView.setBorder(mBorderWidth, mBorderColor);

    }


    @Override
    protected void onPause() {
        super.onPause();
        mWaveHelper.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button stays disabled until indexdoHttp's response re-enables it.
        mBtn_ok.setEnabled(false);
        getAnimator();
        mWaveHelper.start();
        // initData overwrites this value with the loan's own progress once a loan arrives.
        mProgress.setProgress(80.0F);
        initbanner();
        indexdoHttp();
        // The uid is re-read on every resume, so logging in or out on another screen takes effect
        // when this tab returns.
        if (mSPutils.contains("uid")) {
            mUid = mSPutils.getInt("uid");
            MyLog.e("保存的uid是" + mUid);
        } else {
            mUid = 0;
        }
    }

    private void getAnimator() {

        // Called from onResume on the main thread, so the Handler posts there; the shake animation
        // on iv_view starts 500 ms later, and each resume posts another one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim = SystenmApi.tada(iv_view);
                anim.setRepeatCount(-2);
                anim.start();
            }
        }, 500);
    }

    /**
     * xUtils binds this method to the listed view IDs. One Intent is built per click. The web
     * shortcuts pass a title and a URL that WebVewHttp loaded.
     */
    @Event({R.id.btn_ok, R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.iv_view, R.id.ll, R.id.iv_small})
    private void OnClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_ok:
                // data is non-null here because mBtn_ok is enabled only after indexdoHttp has set
                // it.
                intent.putExtra("id", data.getId());
                intent.setClass(this, InvestmentDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_one:
                if (mUid == 0) {
                    start(loginActivity.class);
                } else {
                    start(EverydaySignActivity.class);
                }
                break;
            case R.id.ll_two:
                intent.setClass(this, CurrencyWebView.class);
                intent.putExtra("title", "安全保障");
                intent.putExtra("url", mSafety);
                startActivity(intent);
                break;
            case R.id.ll_three:
                intent.setClass(this, CurrencyWebView.class);
                intent.putExtra("title", "最新活动");
                intent.putExtra("url", mNew_activity);
                startActivity(intent);
                break;
            case R.id.ll_four:
                intent.setClass(this, CurrencyWebView.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", abountUsUrl);
                startActivity(intent);
                break;
            case R.id.iv_view:
                if (mUid == 0) {
                    start(loginActivity.class);
                } else {
                    start(InvitationAwardActivity.class);
                }
                break;

        }
    }


    /**
     * Posts to the banner endpoint. A string status of "1" rebuilds the banner from "list"; any
     * other status toasts the server's message; a parse failure is only printed.
     */
    private void initbanner() {
        RequestParams params = new RequestParams(Default.BANNER_PIC);
        MyLog.e("请求的url是：" + params.getUri());
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);

                    if (resultObject.getString("status").equals("1")) {
                        JSONArray arr = resultObject.getJSONArray("list");

                        // Fresh lists on every response drop the previous entries instead of
                        // appending to them, and initBanner replaces the old view with one built
                        // from these.
                        bannerItems = new ArrayList<BannerItem>();
                        networkImages = new ArrayList<>();
                        // An empty "list" leaves both lists empty, and initBanner still runs with
                        // them.
                        for (bannerIndex = 0; bannerIndex < arr.length(); bannerIndex++) {
                            bannerItems.add(new BannerItem(arr.getJSONObject(bannerIndex)));
                            networkImages.add(bannerItems.get(bannerIndex).getPicPath());
                        }
                        MyLog.e(">>>>>>>>>>>>>>" + networkImages);
                        initBanner();

                    } else {
                        Toast.makeText(OneTabActivity.this,
                                resultObject.getString("message"),
                                Toast.LENGTH_SHORT).show();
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
                // onFinished follows success, error and cancel alike, so the spinner is cleared in
                // each case.
                mSwipeRefreshLayout.setRefreshing(false);
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                // All three requests share this spinner, so whichever one finishes first hides it.
                mSwipeRefreshLayout.setRefreshing(true);
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });

    }

    /**
     * Loads the app settings. Each key is copied only when present, so a missing key keeps its
     * previous value. Some values are persisted to mSPutils, while the shortcut URLs live only in
     * fields.
     */
    private void WebVewHttp() {

        JsonBuilder jsonBuilder = new JsonBuilder(this);
        RequestParams params = new RequestParams(Default.MORE_URL);

        MyLog.e("请求的url是：" + params.getUri());
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);

                    if (resultObject.getString("status").equals("1")) {
                        if (resultObject.has("abount_us")) {
                            abountUsUrl = resultObject.optString("abount_us");
                            mSPutils.put("abount_us", abountUsUrl);
                        }
                        if (resultObject.has("webphone")) {
                            // Default.webphone is a static field, so this value is visible
                            // app-wide as well as persisted.
                            Default.webphone = resultObject.getString("webphone");
                            mSPutils.put("webphone", Default.webphone);
                        }
                        if (resultObject.has("video_url")) {
                            mSPutils.put("video_url", resultObject.getString("video_url"));
                        }
                        if (resultObject.has("kefu")) {
                            mSPutils.put("kefu", resultObject.getString("kefu"));
                        }
                        if (resultObject.has("app_activity")) {
                            mNew_activity = resultObject.getString("app_activity");
                        }
                        if (resultObject.has("safety")) {
                            mSafety = resultObject.getString("safety");
                        }
                        if (resultObject.has("welfare")) {
                            welfare = resultObject.getString("welfare");
                            mSPutils.put("welfare", welfare);
                        }
                        if (resultObject.has("sign")) {
                            sign = resultObject.getString("sign");
                        }
                        if (resultObject.has("lottery")) {
                            lottery = resultObject.getString("lottery");
                            mSPutils.put("lottery", lottery);
                        }
                        if (resultObject.has("app_activity_url")) {
                            mSPutils.put("app_activity_url", resultObject.getString("app_activity_url"));
                        }
                        if (resultObject.has("app_activity_img")) {
                            mSPutils.put("app_activity_img", resultObject.getString("app_activity_img"));
                        }

                    } else {
                        Toast.makeText(OneTabActivity.this,
                                resultObject.getString("message"),
                                Toast.LENGTH_SHORT).show();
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

    /**
     * Requests the loan list with type 301, page 1 and limit 1, so at most one loan is expected.
     * The body goes out as JSON, and setRAS uses Default.IS_RAS as its setting.
     */
    private void indexdoHttp() {
        JsonBuilder jsonBuilder = new JsonBuilder(this);
        jsonBuilder.setRAS(Default.IS_RAS);
        jsonBuilder.put("type", 301);
        jsonBuilder.put("page", 1);
        jsonBuilder.put("limit", 1);
        RequestParams params = new RequestParams(Default.TZ_LIST);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("加密后的上传数据" + jsonBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(result);

                    // Here the status is read as an int, whereas the other two requests compare it
                    // as the string "1".
                    if (resultObject.getInt("status") == 1) {

                        // If "list" is absent, data keeps whatever the previous response set, and
                        // initData still runs on it; with no loan loaded yet the button stays disabled.
                        if (resultObject.has("list")) {
                            JSONArray array = resultObject.getJSONArray("list");
                            // An empty "list" makes getJSONObject(0) throw; the catch below leaves
                            // data as it was, so a first empty response keeps the button disabled.
                            JSONObject item = array.getJSONObject(0);
                            data = new Bean_Investment_List(item);
                        }

                        if (data != null) {
                            mBtn_ok.setEnabled(true);
                            initData();
                        }
                    } else {
                        Toast.makeText(OneTabActivity.this,
                                resultObject.getString("message"),
                                Toast.LENGTH_SHORT).show();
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
                // Unlike the other two requests, both callbacks check the spinner's current state
                // before changing it.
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
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });

    }

    /**
     * Copies the loan into the views. The progress is cast to int, so a value of 99.7 is drawn as
     * 99. The rate gets a percent sign appended, e.g. 8.5 shows as "8.5%".
     */
    private void initData() {
        mTv_name.setText(data.getBorrow_name());
        mProgress.setProgress((int) data.getProgress());
        mTv_shouyi.setText(data.getBorrow_interest_rate() + "%");
        mTv_qixian.setText(data.getBorrow_duration());
        mTv_time.setText(data.getHuankuan_type());
    }

    private void initBanner() {
        // A new header view is built on every banner response from the current networkImages.
        RollHeaderView headerView = new RollHeaderView(this);
        headerView.setImgUrlData(networkImages);
        ViewGroup.LayoutParams params = ll_banner.getLayoutParams();
        // The banner is 29.5% of the screen height, e.g. 1920 px gives 566 px after truncation.
        params.height = (int) (DisplayUtil.getMobileHeight(this) * 0.295);
        ll_banner.setLayoutParams(params);
        // The old header is removed before the new one is added, so repeated refreshes don't stack
        // banners.
        ll_banner.removeAllViews();
        ll_banner.addView(headerView);
        headerView
                .setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {
                    @Override
                    public void HeaderViewClick(int position) {
                        Intent intent = new Intent(OneTabActivity.this, CurrencyWebView.class);
                        intent.putExtra("title", "详细信息");
                        // The position indexes bannerItems, which matches the image order because
                        // both lists were filled in the same loop; the URL joins Default.IP, the
                        // fixed path and the entry's id.
                        intent.putExtra("url", Default.IP + "/mobile/AppHuanDeng?id=" + bannerItems.get(position).getId());
                        startActivity(intent);
                    }
                });
    }


    @Override
    public void onRefresh() {
        initbanner();
        indexdoHttp();
    }
}
