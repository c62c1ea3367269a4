/*
 * Signs the user in with an account name and password. The login button stays disabled until both
 * fields are non-blank, rechecked by afterTextChanged after every edit of either field, and a
 * click posts the pair to Default.LOGIN through getLogin. On status 1 the activity closes and
 * writes the returned uid and username, the submitted password and the cookie list from
 * DbCookieStore to mSPutils; otherwise the server's message is shown. A touch that reaches the
 * activity itself hides the soft keyboard.
 */
package com.sylalin.zljr_new.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.activity.CertificationActivity;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class loginActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.ed_name)
    EditText ed_name;
    @ViewInject(R.id.ed_password)
    EditText ed_password;
    @ViewInject(R.id.btn_login)
    Button btn_login;
    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;//是否打开网络链接
    /**
     * Obtained once in initView and used by onTouchEvent to hide the keyboard.
     */
    InputMethodManager manager;
    /**
     * Holds the password from the latest getLogin call so the asynchronous success callback can
     * store it.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        rl_state_content.setVisibility(View.GONE);
    }

    @Override
    protected void onNetworkDisConnected() {
        rl_state_content.setVisibility(View.VISIBLE);
    }

    private void initView() {
        title.setText("账户登录");
        manager = (InputMethodManager) loginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Starts disabled with the new_main_btn_grad background; afterTextChanged is the only
        // place that re-enables it.
        btn_login.setEnabled(false);
        btn_login.setBackgroundResource(R.drawable.new_main_btn_grad);
        // One TextWatcher, this activity, listens to both fields, so afterTextChanged checks both
        // texts whichever one changed.
        ed_name.addTextChangedListener(this);
        ed_password.addTextChangedListener(this);
    }

    @Event(value = {R.id.back, R.id.btn_login, R.id.tv_forget_pass, R.id.btn_register})
    private void OnClick(View view) {
        String name = ed_name.getText().toString();
        String pass = ed_password.getText().toString();
        switch (view.getId()) {
            case R.id.btn_register:
                Intent intent = new Intent();
                // type 1 tells RegisterActivity to just finish after a successful registration,
                // returning to this screen instead of starting another login page.
                intent.putExtra("type", 1);
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_login:
                // Guards again on click: blank input gets a toast instead of a request.
                if (!SystenmApi.isNullOrBlank(name) && !SystenmApi.isNullOrBlank(pass)) {
                    getLogin(name, pass);
                } else {
                    Toast.makeText(loginActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_forget_pass:
                start(CertificationActivity.class);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both texts must pass SystenmApi.isNullOrBlank as non-blank; e.g. a name with an empty
        // password keeps the button disabled.
        if (!SystenmApi.isNullOrBlank(ed_name.getText().toString()) && !SystenmApi.isNullOrBlank(ed_password
                .getText().toString())) {
            btn_login.setEnabled(true);
            btn_login.setBackgroundResource(R.drawable.new_main_btn_shape);
        } else {
            btn_login.setEnabled(false);
            btn_login.setBackgroundResource(R.drawable.new_main_btn_grad);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
        // space drops the keyboard on ACTION_DOWN; the focus and window-token checks skip the call
        // when nothing holds focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (loginActivity.this.getCurrentFocus() != null) {
                if (loginActivity.this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(loginActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 登录请求
     */
    private void getLogin(String name, String password) {
        // Posts sUserName and sPassword to Default.LOGIN with JSON content enabled.
        RequestParams params = new RequestParams(Default.LOGIN);
        params.setAsJsonContent(true);
        params.addBodyParameter("sUserName", name);
        params.addBodyParameter("sPassword", password);
        this.password = password;
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jb = new JSONObject(result);
                    if (jb.getInt("status") == 1) {
                        // finish() only schedules closing, so the rest of this callback still runs
                        // and saves the session.
                        finish();
                        Toast.makeText(loginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        List<HttpCookie> cookieList = DbCookieStore.INSTANCE.getCookies();
                        MyLog.e(">>>>>>>>>>>>>>" + cookieList.toString());
                        // A missing uid or username is stored as 0 or an empty string, so both
                        // keys are written on every successful login.
                        if (jb.has("uid")) {
                            mSPutils.put("uid", jb.getInt("uid"));
                        } else {
                            mSPutils.put("uid", 0);
                        }
                        if (jb.has("username")) {
                            mSPutils.put("username", jb.getString("username"));
                        } else {
                            mSPutils.put("username", "");
                        }
                        mSPutils.put("password", loginActivity.this.password);
                        // The cookies are kept as the List's toString text, not as separate cookie
                        // entries.
                        mSPutils.put("cookies", cookieList.toString());
                    } else {
                        Toast.makeText(loginActivity.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are only logged, and so are non-JSON replies in onSuccess, so the
            // user gets no message for either.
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
}
