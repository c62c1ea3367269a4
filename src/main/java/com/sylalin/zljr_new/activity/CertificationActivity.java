/*
 * Verifies identity by sending an SMS code to an 11-character phone number, then hands the entered
 * code to ResetPassWordActivity. TimeCount, a 60-second countdown ticking each second, is built in
 * onCreate but started only after the send request returns status 1. While it runs, the code
 * button shows the seconds left and cannot be clicked, and onFinish restores it. The timer is
 * cancelled on back and in onDestroy so its callbacks stop touching the button.
 */
package com.sylalin.zljr_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_certification)
public class CertificationActivity extends BaseActivity {
    /**
     * Built once in onCreate, so each successful send restarts the same countdown with start().
     */
    private TimeCount time;
    @ViewInject(R.id.btn_yzm)
    Button mBtn_yzm;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.ed_phone)
    EditText ed_phone;
    @ViewInject(R.id.ed_yzm)
    EditText ed_yzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.sfyz);
        // 60000 ms total with 1000 ms steps; each tick shows whole seconds by integer division,
        // e.g. 45300 ms left shows 45秒.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Event({R.id.btn_ok, R.id.btn_yzm, R.id.back})
    private void onClick(View view) {
        // Both fields are read on every click, back included, before the switch picks the action.
        String phone = ed_phone.getText().toString();
        String code = ed_yzm.getText().toString();
        switch (view.getId()) {
            case R.id.back:
                time.cancel();
                finish();
                break;
            case R.id.btn_yzm:
                // Only blankness and length are checked, so any non-blank 11-character string is
                // sent.
                if (!SystenmApi.isNullOrBlank(phone) && phone.length() == 11) {
                    //请求网络发送验证码
                    doHttpSendPhone(phone);

                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_ok:
                // The phone is only checked for blankness here; just the code goes into the intent
                // under "code", and this screen stays on the back stack.
                if (!SystenmApi.isNullOrBlank(phone) && !SystenmApi.isNullOrBlank(code)) {
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    intent.setClass(CertificationActivity.this, ResetPassWordActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "请输入正确的手机号或验证码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mBtn_yzm.setText("重新获取");
            mBtn_yzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The button is disabled on each tick rather than once, which takes effect from the
            // first tick after start().
            mBtn_yzm.setClickable(false);
            mBtn_yzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * 发送验证码
     */
    private void doHttpSendPhone(String phone) {
        // The phone goes as a body parameter while the request is flagged as JSON content.
        RequestParams params = new RequestParams(Default.AUTHENTICATION);
        params.setAsJsonContent(true);
        params.addBodyParameter("phone", phone);
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                JSONObject data;
                try {
                    data = new JSONObject(result);
                    // The countdown starts only on status 1, so a failed send leaves the button
                    // usable; other statuses go to the common error dialog with the server's
                    // status and message.
                    if (data.getInt("status") == 1) {
                        time.start();
                        Toast.makeText(CertificationActivity.this, data.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        SystenmApi.showCommonErrorDialog(CertificationActivity.this, data.getInt("status"), data.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
                // A request failure only shows a toast; the timer is not started, so the user can
                // ask again at once.
                Toast.makeText(CertificationActivity.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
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

}
