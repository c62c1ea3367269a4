/*
 * Runs the withdrawal screen: each time it resumes it posts to Default.VALIDATE and fills the
 * balance and fee labels from the reply. Confirming a non-blank amount posts to
 * Default.TESTING_CGT. On status 1 it hides the keyboard and opens CunGuanTongWebview with that
 * amount. Other statuses show the server message in a dialog. The screen registers with EventBus
 * in onCreate and unregisters in onDestroy, and it closes itself when a UserEvent with TX_type 100
 * arrives.
 */
package com.sylalin.zljr_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.UserEvent;
import com.sylalin.zljr_new.cunguantong.CunGuanTongWebview;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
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

@ContentView(R.layout.activity_withdraw)
public class WithdrawActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.ed_money)
    EditText mEd_money;
    @ViewInject(R.id.tv_yue)
    TextView mTv_yue;
    @ViewInject(R.id.tv_shouxufei)
    TextView mTv_shouxufei;
    /**
     * Holds the fee rule text: initView hides it, and initDate still rewrites its text on every
     * successful refresh.
     */
    @ViewInject(R.id.tv_money_message1)
    TextView tv_money_message1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive UserEvent posts; it stays active
        // until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mTitle.setText("提现");
        initView();

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    private void initView() {

        tv_money_message1.setVisibility(View.GONE);


    }

    //点击事件
    @Event(value = {R.id.back, R.id.btn_ok})
    private void onCick(View view) {
        // The clicked view's id picks the action: back closes the screen, and btn_ok starts the
        // withdrawal check.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_ok:
                // Only a blank check guards the request; the text is later forwarded as typed in
                // the amount extra.
                if (!SystenmApi.isNullOrBlank(mEd_money.getText().toString())) {
                    Testing();
                } else {
                    Toast.makeText(WithdrawActivity.this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 每次页面重新加载时添加网络请求
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the balance and fee refresh on first display and
        // again when the user comes back from the webview.
        doHttp();
    }

    /**
     * The request body comes only from JsonBuilder; the entered amount is not sent here and is
     * only handed to the next screen.
     */
    private void Testing() {
        JsonBuilder builder = new JsonBuilder(WithdrawActivity.this);
        builder.setRAS(Default.IS_RAS);
        final RequestParams params = new RequestParams(Default.TESTING_CGT);
        params.setAsJsonContent(true);
        params.setBodyContent(builder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + builder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MyLog.e("返回的数据是:" + s);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject object = new JSONObject(s);
                    // getInt throws JSONException when status is missing or not numeric. The catch
                    // below prints it and tells the user.
                    int status = object.getInt("status");
                    if (status == 1) {
                        // Hides the keyboard before leaving, so it does not stay open over the
                        // next screen.
                        hintKbTwo();
                        Intent intent = new Intent();
                        intent.putExtra("amount",mEd_money.getText().toString());
                        // The amount and HX_TYPE 4 are passed as extras to CunGuanTongWebview.
                        intent.putExtra("HX_TYPE", 4);
                        intent.setClass(WithdrawActivity.this,
                                CunGuanTongWebview.class);
                        // This screen stays on the back stack. It closes later through a UserEvent
                        // with TX_type 100 or the back button.
                        startActivity(intent);
                    } else {
                        // If "message" is absent, getString throws before the dialog shows, and
                        // the catch below tells the user instead.
                        SystenmApi.showCommonErrorDialog(WithdrawActivity.this, object.getInt("status"), object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request is logged and shown. The displayed balance and fee keep their
                // previous values.
                MyLog.e(">>>>onError");
                Toast.makeText(WithdrawActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException e) {
                // The remaining progress callbacks only log; nothing on screen changes.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread; the method name does not
     * change that.
     */
    @Subscribe
    public void onEventMainThread(UserEvent userEvent) {
        MyLog.e(">>>>>>>>>>>>>>>" + userEvent.getTX_type());
        // Only TX_type 100 closes the screen; every other value is just logged.
        if (userEvent.getTX_type() == 100) {
            finish();
        }
    }

    private void doHttp() {
        JsonBuilder builder = new JsonBuilder(WithdrawActivity.this);
        builder.setRAS(Default.IS_RAS);
        // A successful reply is expected to carry all_money and withdraw_fee, which initDate
        // reads.
        final RequestParams params = new RequestParams(Default.VALIDATE);
        params.setAsJsonContent(true);
        params.setBodyContent(builder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + builder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MyLog.e("返回的数据是:" + s);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    if (status == 1) {
                        // On status 1 the whole reply object goes to initDate; any other status
                        // shows the server's status and message in a dialog.
                        initDate(object);
                    } else {
                        SystenmApi.showCommonErrorDialog(WithdrawActivity.this, object.getInt("status"), object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Unlike the confirm request, a failed refresh only logs and shows no toast, and
                // the labels keep their previous text.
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
     * Each label changes only when its key is present. For example, withdraw_fee "2" gives "2元" in
     * the fee label and a rule line ending "统一2元/笔". A reply without the key leaves both
     * unchanged.
     */
    private void initDate(JSONObject object) {
        if (object.has("all_money")) {
            mTv_yue.setText(object.optString("all_money") + "元");
        }
        if (object.has("withdraw_fee")) {
            mTv_shouxufei.setText(object.optString("withdraw_fee") + "元");

            tv_money_message1.setText("提现规则：不设定免费提现额度，统一" + object.optString("withdraw_fee") + "元/笔");

        }
    }

    /**
     * Does nothing unless the input method is active and a focused view with a window token
     * exists. HIDE_NOT_ALWAYS keeps the keyboard up if it was shown with SHOW_FORCED.
     */
    public void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(WithdrawActivity.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus, so it is checked before its window
        // token is read.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
