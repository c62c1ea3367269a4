package com.sylalin.zljr_new.cunguantong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.UserEvent;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.DES3;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 存管通开户
 *
 */
@ContentView(R.layout.huanxin_layou)
public class CunGuanTongWebview extends BaseActivity {

    /**
     * Endpoint for the first, signed request. cheangeInfo sets it from a Default constant; it
     * stays empty when HX_TYPE is absent or outside 0 to 8.
     */
    private String server_url = "";
    /**
     * Page address taken from the "url" field of a successful reply; startWebView posts the form
     * body here, so it must be set before that call.
     */
    private String post_yb_url = "";
    /**
     * Operation-specific request fields copied from the intent. Each case clears it first, so only
     * the current operation's keys are sent.
     */
    private HashMap<String, String> intentParams;
    /**
     * Operation code from HX_TYPE, or -1 when none was given. It selects the endpoint and decides
     * which UserEvent fields are filled on popup or failure.
     */
    private int hx_types = -1;

    @ViewInject(R.id.webView)
    WebView mWebView;
    @ViewInject(R.id.title)
    TextView mTv_title;
    @ViewInject(R.id.iv_loading)
    ImageView mLoading;
    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;
    /**
     * One event object shared by the popup handler and the failure branch; whichever runs fills
     * some of its fields and posts it.
     */
    private UserEvent ue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before initViewInfo fills it and getHXPayParams iterates it.
        intentParams = new HashMap<>();
        ue = new UserEvent();

        // A custom client keeps navigation inside this WebView and lets HXWebClient intercept the
        // completion URL.
        mWebView.setWebViewClient(new HXWebClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        //设置 WebView 支持放大缩小 默认是 true
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        //设置 WebView 是否启动一个屏幕宽度的显示窗口
        mWebView.getSettings().setUseWideViewPort(true);

        //设置 WebView 布局算法 一般使用 LayoutAlgorithm.SINGLE_COLUMN
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置 WebView 初始显示的尺寸的缩放值 (设置为 true 可以让 WebView 将内容缩放到会专题显示宽度中, 默认 false  如果设置为 true 发现网页展示不全)
        mWebView.getSettings().setLoadWithOverviewMode(true);

        /**
         * 设置 WebView 支持 JavaScript
         */
        mWebView.getSettings().setJavaScriptEnabled(true);

        /**
         * 设置 WebView 支持自动打开窗口
         */
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setEnableSmoothTransition(true);
        mWebView.getSettings().setNeedInitialFocus(true);

        // Cookie syncing starts and session cookies are removed before anything loads, so the
        // server page starts without earlier session cookies.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        try {
            // Order matters: initViewInfo sets server_url and intentParams, which getHXPayParams
            // reads. A JSONException from the JSON puts skips the request and leaves the page
            // blank.
            initViewInfo();
            getHXPayParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Hides the offline banner once the network is back; onNetworkDisConnected shows it again.
        rl_state_content.setVisibility(View.GONE);
    }

    @Override
    protected void onNetworkDisConnected() {
        rl_state_content.setVisibility(View.VISIBLE);
    }

    @Event(value = {R.id.back})
    private void onClick(View view) {
        // The on-screen back button steps back through web history first. Only at the first page
        // does it clear cache and history and close the activity.
        switch (view.getId()) {
            case R.id.back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                    finish();
                }
                break;
        }
    }

    /**
     * Tracks page loading for the spinner and turns the server's completion redirect into a
     * UserEvent.
     */
    class HXWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.contains("inapp://popup")) {
                Toast.makeText(CunGuanTongWebview.this, view.getTitle(), Toast.LENGTH_SHORT).show();

                // For example, hx_types 2 sets investType 0 and the title as message, and 0 sets
                // real_name to 1. Types 1, 3, 7 and 8 set nothing here, but ue is still posted.
                if (hx_types == 2) {
                    ue.setInvestType(0);
                    ue.setMessage(view.getTitle());
                } else if (hx_types == 5) {
                    ue.setZq_type(0);
                    ue.setZq_message(view.getTitle());
                } else if (hx_types == 0) {
                    ue.setReal_name(1);
                } else if (hx_types == 6) {
                    ue.setBankCard(1);
                } else if (hx_types == 4) {
                    ue.setTX_type(100);
                }
                EventBus.getDefault().post(ue);
                finish();
                // Returning false hands the URL back to the WebView while the activity is already
                // finishing.
                return false;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            MyLog.e("onPageStarted  " + url);
            // The spinner appears on every page start and is hidden again in onPageFinished.
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MyLog.e("onPageFinished " + url);
            mLoading.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handler cancels the load; the error is only logged.
            super.onReceivedSslError(view, handler, error);
            MyLog.e("onReceivedSslError " + error);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            MyLog.e("onLoadResource " + url);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            MyLog.e("onLoadResource " + resend);
        }
    }


    private void initViewInfo() {
        if (getIntent() != null){
            Intent intent = getIntent();
            // Without HX_TYPE, cheangeInfo never runs, so server_url stays empty and only uid,
            // token and timestamp are sent.
            if (intent.hasExtra("HX_TYPE")){
                hx_types = intent.getIntExtra("HX_TYPE", -1);
                cheangeInfo(hx_types, intent);
            }
        }
    }

    private void cheangeInfo(int hxType, Intent intent) {
        // Each case sets the title and endpoint and clears intentParams before adding that
        // operation's extras; any other code leaves the previous values.
        switch (hxType) {
            case 0:// 实名认证开户
                mTv_title.setText("实名认证");
                server_url = Default.PEO_INFOSMRZ;
                intentParams.clear();

                if (intent.hasExtra("real_name")) {
                    intentParams.put("real_name", intent.getStringExtra("real_name"));
                }
                if (intent.hasExtra("personal_id")) {
                    intentParams.put("personal_id", intent.getStringExtra("personal_id"));
                }
                break;
            case 1:// 重置密码
                mTv_title.setText("");
                server_url = Default.MODIFY_PASSWORD;
                intentParams.clear();
                if (intent.hasExtra("uid")) {
                    // uid is read as an int and turned into a string, so the caller must store it
                    // as an int.
                    intentParams.put("uid", "" + intent.getIntExtra("uid", -1));
                }
                MyLog.e("接收到的uid是：" + intent.getIntExtra("uid", -1));
                break;
            case 2:// 信用投资
                mTv_title.setText("");
                server_url = Default.TZ_FINAL;
                intentParams.clear();
                if (intent.hasExtra("uid")) {
                    intentParams.put("uid", "" + intent.getIntExtra("uid", -1));
                }
                if (intent.hasExtra("borrow_id")) {
                    // borrow_id is read as a long here.
                    intentParams.put("borrow_id", "" + intent.getLongExtra("borrow_id", -1));
                }
                if (intent.hasExtra("invest_type")) {
                    intentParams.put("invest_type", intent.getStringExtra("invest_type"));
                }
                if (intent.hasExtra("coupon_id")) {

                    // Strips brackets and spaces from a list-style string, e.g. "[12, 34]" becomes
                    // "12,34".
                    intentParams.put("coupon_id", intent.getStringExtra("coupon_id").replace("[", "").replace("]", "").replace(" ", ""));
                }
                if (intent.hasExtra("rate_id")) {
                    intentParams.put("rate_id", intent.getStringExtra("rate_id"));
                }
                if (intent.hasExtra("num")) {
                    intentParams.put("num", intent.getStringExtra("num"));
                }


                break;
            case 3:
                //充值
                mTv_title.setText("充值");
                server_url = Default.RECHARGE;
                intentParams.clear();
                if (intent.hasExtra("uid")) {
                    intentParams.put("uid", "" + intent.getIntExtra("uid", -1));
                }
                if (intent.hasExtra("money")) {
                    intentParams.put("money", intent.getStringExtra("money"));
                }
                break;
            case 4:
                //提现
                mTv_title.setText("提现");
                server_url = Default.VALIDATE_INDEX;
                intentParams.clear();
                if (intent.hasExtra("uid")){
                    // Unlike the other cases, uid is read as a String here, so the caller must
                    // store it that way for it to be sent.
                    intentParams.put("uid", intent.getStringExtra("uid"));
                }
                if (intent.hasExtra("amount")){
                    intentParams.put("amount", intent.getStringExtra("amount"));
                }
                if (intent.hasExtra("money")){
                    intentParams.put("money", intent.getStringExtra("money"));
                }
                break;
            case 5:
                //债权购买
                mTv_title.setText("");
                server_url = Default.DEBT_INVESTMONEY;
                intentParams.clear();
                if (intent.hasExtra("uid")){
                    intentParams.put("uid", "" + intent.getIntExtra("uid", -1));
                }
                if (intent.hasExtra("invest_id")){
                    // The intent's invest_id is sent to the server under the key "id".
                    intentParams.put("id", intent.getStringExtra("invest_id"));
                }
                if (intent.hasExtra("money")){
                    intentParams.put("money", intent.getStringExtra("money"));
                }
                break;
            case 6:
                //绑定银行卡
                mTv_title.setText("绑定银行卡");
                server_url = Default.ADDBANKCARD;
                // Cases 6 to 8 add no extras, so the request carries only uid, token and
                // timestamp.
                intentParams.clear();

                break;
            case 7:
                //修改密码 - 修改交易密码
                mTv_title.setText("修改交易密码");
                server_url = Default.MODIFY_PASSWORD_CGT;
                intentParams.clear();
                break;
            case 8:
                //激活 - 验证是否激活存管通
                mTv_title.setText("激活");
                server_url = Default.ACTIVATION_CGT;
                intentParams.clear();
                break;
        }
    }

    private void getHXPayParams() throws JSONException {
        String mTimes = String.valueOf(System.currentTimeMillis());
        // Keeps the first ten digits of the millisecond clock, giving seconds, e.g. 1234567890123
        // becomes 1234567890.
        String times = mTimes.substring(0, 10);
        long timestamp = Long.parseLong(times);
        MyLog.e("当前时间戳" + timestamp);

        Iterator<String> iteraPass = intentParams.keySet().iterator();
        JSONObject json = new JSONObject();
        // uid and token come from the inherited mSPutils store; the token is the MD5 of the stored
        // password, and either is left out if not stored.
        if (mSPutils.contains("uid")) {
            json.put("uid", mSPutils.getInt("uid"));
        }
        if (mSPutils.contains("password")) {
            json.put("token", MD5.md5(mSPutils.getString("password")));
        }

        json.put("timestamp", "" + timestamp);

        JSONObject jsonMain = new JSONObject();
        // Intent fields are put after uid and token, so an intent "uid" overwrites the stored one.
        while (iteraPass.hasNext()) {
            String key = iteraPass.next();
            json.put(key, intentParams.get(key));
        }

        try {
            // content is the DES3.encode output with backslashes removed, while sign is the MD5 of
            // that output before removal plus Default.CERT. If encoding throws, jsonMain is still
            // posted without these keys.
            jsonMain.put("content", DES3.encode(json.toString()).replace("\\",""));
            jsonMain.put("sign", MD5.md5(DES3.encode(json.toString()) + Default.CERT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams entity = new RequestParams(server_url);
        // The envelope is sent as a raw JSON body, not as form fields.
        entity.setAsJsonContent(true);
        entity.setBodyContent(jsonMain.toString());
        MyLog.e("请求的url：==" + entity.getUri());
        MyLog.e("加密后上传参数是：" + jsonMain.toString());
        x.http().post(entity, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject object = new JSONObject(result);
                    // The reply's "content" field is itself encoded; it is decoded and parsed
                    // before "status" is read.
                    JSONObject jsonObject = new JSONObject(DES3.decode(object.optString("content")));
                    MyLog.e("返回的数据是:" + DES3.decode(object.optString("content")));
                    // Only status 1 continues to the WebView, using the reply's url and its
                    // remaining fields as the form body.
                    if (jsonObject.getInt("status") == 1) {
                        post_yb_url = jsonObject.getString("url");
                        MyLog.e("开户返回值:" + jsonObject.toString());
                        MyLog.e("最终参数" + getParamsFromServer(jsonObject));
                        startWebView(getParamsFromServer(jsonObject));
                    } else {
                        // On failure, only types 3, 2 and 5 fill ue; other types post it with
                        // whatever fields it already holds.
                        if (hx_types == 3) {
                            ue.setType(3);
                            ue.setStatus(jsonObject.getInt("status"));
                            ue.setMessage(jsonObject.getString("message"));
                        } else if (hx_types == 2) {
                            ue.setInvestType(0);
                            ue.setStatus(jsonObject.getInt("status"));
                            ue.setMessage(jsonObject.getString("message"));
                        } else if (hx_types == 5) {
                            ue.setZq_type(0);
                            ue.setZq_status(jsonObject.getInt("status"));
                            ue.setZq_message(jsonObject.getString("message"));
                        }

                        EventBus.getDefault().post(ue);

                        Toast.makeText(CunGuanTongWebview.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CunGuanTongWebview.this, "数据错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CunGuanTongWebview.this, "数据错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
                Toast.makeText(CunGuanTongWebview.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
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


    private void startWebView(String url) {
        // The form string is sent as UTF-8 bytes in a POST to post_yb_url instead of being loaded
        // as a GET.
        mWebView.postUrl(post_yb_url, EncodingUtils.getBytes(url, "utf-8"));
    }

    private String getParamsFromServer(JSONObject object) {
        // Builds a form body from every field except "status", in the order JSONObject.keys yields
        // them. Brackets are removed from values before URL encoding, e.g. {"status":1,"a":"[x
        // y]"} gives "a=x+y". The url field is included too.
        StringBuffer buffer = new StringBuffer();
        Iterator<String> iteraPass = object.keys();
        while (iteraPass.hasNext()) {
            try {
                String key = iteraPass.next();
                String value = object.getString(key);
                if (!key.equals("status")) {
                    buffer.append(URLEncoder.encode(key, "UTF-8"))
                            .append("=" + URLEncoder.encode(value.replace("[", "").replace("]", ""), "UTF-8"))
                            .append("&");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing "&" left by the loop.
        buffer.replace(buffer.length() - 1, buffer.length(), "");
        return buffer.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the on-screen button, but it does not clear cache or
        // history before finishing.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
        return false;
    }

}
