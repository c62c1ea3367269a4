/*
 * Drives phone-number registration: the user enters an 11-character phone number, requests an SMS
 * code, then submits phone, code, password and an optional referrer. Every click first copies all
 * four inputs into fields. The click handler then routes to doHttpSendPhone, which starts the
 * 60-second TimeCount only when the server answers status 1, or to doRegister, whose reply is
 * passed through DES3.decode before its status is read. The submit button is clickable only while
 * the agreement box is ticked, and check_image toggles that box. Where the page goes after a
 * successful registration depends on the "type" extra read in onCreate.
 */
package com.sylalin.zljr_new.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.UserEvent;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.DES3;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.zlcf.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册页面
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.ed_phone)
    EditText ed_phone;
    @ViewInject(R.id.ed_yzm)
    EditText ed_yzm;
    @ViewInject(R.id.ed_password)
    EditText ed_password;
    @ViewInject(R.id.btn_yzm)
    Button btn_yzm;
    @ViewInject(R.id.btn_open)
    Button btn_open;
    @ViewInject(R.id.ed_tj)
    EditText ed_tj;
    @ViewInject(R.id.btn_ok)
    Button mBtn_ok;
    @ViewInject(R.id.rl_check)
    RelativeLayout mRl_check;
    @ViewInject(R.id.rl_a)
    RelativeLayout mRl_a;
    @ViewInject(R.id.rl_b)
    RelativeLayout mRl_b;
    @ViewInject(R.id.line)
    View mLine;
    @ViewInject(R.id.iv_check)
    ImageView mIv_check;
    @ViewInject(R.id.tv_phone)
    TextView mTv_phone;//点击拨打电话的
    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;//网络获取失败时候显示提示内容
    /**
     * Shared between the send-code callback, which starts it, and the back and successful-register
     * paths, which cancel it before finishing.
     */
    private TimeCount time;
    private String phone;
    private String yzm;
    private String password;
    private String tuijian;
    private UserEvent ue;
    /**
     * True while the password is shown as plain text; flipped by the rl_btn branch of onClick.
     */
    private boolean type = false;
    /**
     * Not the checkbox state itself but what the next check_image call will do: true means the
     * next call ticks the box and enables btn_ok. It starts true and onCreate calls check_image
     * once, so the page opens with the agreement ticked.
     */
    private boolean check_type = true;
    private String mPhoneHint = "您的设备没有打电话的功能";
    /**
     * Set to 1 only when the launching intent carries "type" 1, as loginActivity's register button
     * does; any other value makes a successful registration start loginActivity afresh.
     */
    private int login_type = 0;//区分注册成功后的跳转
    /**
     * Service number shown in mTv_phone and used by the dial dialog; it stays empty unless
     * mSPutils holds a "webphone" entry.
     */
    private String webphone = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.register_a);
        // 60000 ms in total with a 1000 ms tick gives the 60-second resend lock on btn_yzm; it is
        // only started after the server accepts a send-code request.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        ue = new UserEvent();
        // Start with the collapsed rl_a shown and rl_b plus its divider hidden; tapping rl_a in
        // onClick expands them, and no path hides them again.
        mRl_a.setVisibility(View.VISIBLE);
        mRl_b.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            login_type = intent.getIntExtra("type", 0);
        }
        if (mSPutils.contains("webphone")) {
            webphone= mSPutils.getString("webphone");
        }
        mTv_phone.setText(webphone);
        check_image();
    }
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        rl_state_content.setVisibility(View.GONE);
    }

    @Override
    protected void onNetworkDisConnected() {
        //当网络连接失败的时候显示提示view
        rl_state_content.setVisibility(View.VISIBLE);
    }

    @Event(value = {R.id.btn_yzm, R.id.rl_btn, R.id.tv_agreement, R.id.back, R.id.btn_ok, R.id.tv_phone, R.id.rl_a, R.id.rl_check})
    private void onClick(View view) {
        // All four inputs are read on every click, before the switch, so doRegister and
        // doHttpSendPhone work from the current text through these fields.
        phone = ed_phone.getText().toString();
        yzm = ed_yzm.getText().toString();
        password = ed_password.getText().toString();
        tuijian = ed_tj.getText().toString();
        switch (view.getId()) {
            case R.id.tv_phone:
                // Devices without telephony report PHONE_TYPE_NONE and get a toast instead of the
                // dial dialog.
                TelephonyManager telephonyManager = (TelephonyManager) getApplication().getSystemService(TELEPHONY_SERVICE);
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    Toast.makeText(this, mPhoneHint, Toast.LENGTH_SHORT).show();
                } else {
                    gocallphone();
                }
                break;
            case R.id.btn_ok:
                // Phone must be exactly 11 characters (only the length is checked, not the
                // digits), and code and password must be non-blank; the referrer may be empty.
                // btn_ok only takes clicks while the agreement is ticked, because check_image
                // disables it otherwise.
                if (!SystenmApi.isNullOrBlank(phone) && phone.length() == 11 && !
                        SystenmApi.isNullOrBlank(yzm) && !SystenmApi.isNullOrBlank(password)) {
                    doRegister();
                } else {
                    Toast.makeText(RegisterActivity.this, "请输入完整提交", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_btn:
                // Toggles between the hidden and visible password input types; e.g. the first tap,
                // with type false, shows the text, sets type true and swaps the icon to nor_e.
                if (type) {
                    ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    type = false;
                    btn_open.setBackgroundResource(R.mipmap.sel_e);
                } else {
                    ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    type = true;
                    btn_open.setBackgroundResource(R.mipmap.nor_e);
                }
                break;
            case R.id.btn_yzm:
                // 这里应该先判断填写的手机号格式是否对，格式对的手机才可以获取验证码
                if (!SystenmApi.isNullOrBlank(phone) && phone.length() == 11) {
                    doHttpSendPhone(phone);
                } else {
                    Toast.makeText(RegisterActivity.this, "手机号码错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_a:
                mRl_a.setVisibility(View.GONE);
                mRl_b.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_check:
                check_image();
                break;
            case R.id.tv_agreement:
                // Opens the agreement page in CurrencyWebView, passing its title and the
                // Default.RULESERVER address as extras.
                Intent intent = new Intent();
                intent.setClass(this, CurrencyWebView.class);
                intent.putExtra("title", "注册协议");
                intent.putExtra("url", Default.RULESERVER);
                startActivity(intent);
                break;
            case R.id.back:
                time.cancel();
                finish();
                break;
        }
    }

    /**
     * 判断是否同意注册协议
     */
    public void check_image() {
        // Each call flips the state: from check_type true it shows check_1, enables btn_ok with
        // the active background and sets check_type false; the next call reverses all three.
        if (check_type) {
            mIv_check.setImageResource(R.mipmap.check_1);
            check_type = false;
            mBtn_ok.setEnabled(true);
            mBtn_ok.setBackgroundResource(R.drawable.new_main_btn_shape);
        } else {
            mIv_check.setImageResource(R.mipmap.check_0);
            check_type = true;
            mBtn_ok.setEnabled(false);
            mBtn_ok.setBackgroundResource(R.drawable.new_main_btn_grad);
        }
    }

    /**
     * 拨打电话服务咨询
     */
    public void gocallphone() {
        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // only its two buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示！");
        builder.setMessage("确定拨打电话 ：" + webphone + "吗？");
        builder.setPositiveButton("确定拨打", new DialogInterface.OnClickListener() {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call. The number is webphone, passed through the String overload of getString
            // below.
            public void onClick(DialogInterface dialogInterface, int i) {
                //跳转到拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(webphone)));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Overloads Context.getString(int) with a String parameter and returns the argument unchanged.
     */
    private String getString(String s) {
        return s;
    }

    /**
     * 获取版本名
     */
    private String getVersionName() {
        // Reads versionName from this app's own PackageInfo, fetched with no flags.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * 注册用户
     */
    private void doRegister() {

        // The body is built by JsonBuilder with setRAS(true); the referrer goes under "people" and
        // the SMS code under "tel2", and the phone number is sent as both "name" and "tel".
        JsonBuilder jb = new JsonBuilder(this);
        jb.setRAS(true);
        jb.put("name", phone);
        jb.put("password", password);
        jb.put("tel", phone);
        jb.put("tel2", yzm);
        jb.put("people", tuijian);
        jb.put("channels", SystenmApi.getChannles(this));
        MyLog.e("版本渠道=" + SystenmApi.getChannles(this));
        RequestParams params = new RequestParams(Default.REGISTER);
        params.setAsJsonContent(true);
        params.setBodyContent(jb.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("加密上传参数是：" + jb.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    // The reply wraps its real payload: the outer "content" string is passed
                    // through DES3.decode and parsed again, and only that inner object's status
                    // and message are read.
                    JSONObject jb = new JSONObject(result);
                    String content = jb.optString("content");
                    JSONObject content_jb = new JSONObject(DES3.decode(content));
                    // Status 1 means success; any other status shows the server's message and
                    // leaves the form open for another try.
                    if (content_jb.getInt("status") == 1) {
                        // 注册成功
                        Toast.makeText(RegisterActivity.this, content_jb.getString("message"), Toast.LENGTH_SHORT).show();
                        time.cancel();
                        // Both branches finish. With login_type 1 the loginActivity that launched
                        // this page is still beneath it and shows again; otherwise a new
                        // loginActivity is started.
                        if (login_type == 1) {//在未登录时候跳转的登录页面需要先关闭，之后在跳转进去
                            finish();
                        } else {
                            finish();
                            start(loginActivity.class);
                        }
                    } else {
                        Toast.makeText(RegisterActivity.this, content_jb.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed outer or decoded JSON, a missing status or message, and any other
                    // exception from decoding all end in the same generic failure toast.
                    e.printStackTrace();
                    Toast.makeText(RegisterActivity.this, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterActivity.this, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            // Network or server failures also get the generic failure toast, while doHttpSendPhone
            // only logs them.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
                Toast.makeText(RegisterActivity.this, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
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

    /**
     * 发送手机号给后台
     */
    private void doHttpSendPhone(String phone) {
        // The send-code body is plain JSON holding only the phone, and the parameter shadows the
        // field of the same name. Unlike registration, the reply is read directly, with no DES3
        // decoding.
        JSONObject jb = new JSONObject();
        try {
            jb.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(Default.REGISTER_PHONE);
        params.setAsJsonContent(true);
        params.setBodyContent(jb.toString());
        MyLog.e("提交参数：" + jb.toString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jb = new JSONObject(result);
                    // Only status 1 starts the countdown, and both outcomes toast the server
                    // message; errors and malformed replies are only logged, which leaves btn_yzm
                    // clickable.
                    if (jb.getInt("status") == 1) {
                        time.start();
                        Toast.makeText(RegisterActivity.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegisterActivity.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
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

    /**
     * Locks btn_yzm during the resend wait: each tick makes it unclickable and shows the whole
     * seconds left, and the finish relabels it and makes it clickable again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_yzm.setText("重新获取");
            btn_yzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_yzm.setClickable(false);
            // Integer division truncates, e.g. 45500 ms left shows "45秒".
            btn_yzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
