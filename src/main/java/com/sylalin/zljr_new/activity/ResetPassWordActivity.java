/*
 * Sets a new login password. The "code" extra handed in by the caller is posted together with the
 * typed password to the reset endpoint. An eye toggle switches the field between masked and
 * visible input. On status 1 the server message is shown and the login screen is brought up with
 * FLAG_ACTIVITY_CLEAR_TOP; any other status only shows the message.
 */
package com.sylalin.zljr_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.login.loginActivity;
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

@ContentView(R.layout.activity_reset_pass_word)
public class ResetPassWordActivity extends BaseActivity {
    @ViewInject(R.id.btn_open)
    Button btn_open;
    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.ed_phone)
    EditText mEd_phone;
    private boolean type =false;   //  true 显示密码   false  密文
    /**
     * Stays null when the activity is started without a "code" extra, and is posted as it is.
     */
    private String mCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.resetpass);
        Intent intent = getIntent();
        if (intent.hasExtra("code")){
            mCode = intent.getStringExtra("code");
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Event({R.id.back,R.id.rl_btn,R.id.btn_ok})
    private void onClick(View v){
        // The field is read on every click, including back, though only btn_ok uses it.
        String pass = mEd_phone.getText().toString();
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rl_btn:// 密码框开关
                if (type){
                    // The text class combined with the password variation masks the input again.
                    mEd_phone.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    type = false;
                    btn_open.setBackgroundResource(R.mipmap.sel_e);
                }else{
                    // The visible-password variation shows the typed characters.
                    mEd_phone.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    type = true;
                    btn_open.setBackgroundResource(R.mipmap.nor_e);
                }
                break;
            case R.id.btn_ok:   //  提交新密码
                if (SystenmApi.isNullOrBlank(pass)){
                    Toast.makeText(this,"请输入新登录密码",Toast.LENGTH_SHORT).show();
                }else{
                    doHttp(pass);
                }

                break;
        }
    }

    private void doHttp(String pass) {
        RequestParams params=new RequestParams(Default.FORGOT_PWD);
        params.setAsJsonContent(true);
        params.addBodyParameter("code",mCode);
        params.addBodyParameter("password",pass);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    // org.json throws JSONException if the body is not JSON or "status" or
                    // "message" is missing; that is only logged, so the user sees no feedback.
                    JSONObject json= new JSONObject(result);
                    int status=json.getInt("status");
                    if(status==1){
                        Toast.makeText(ResetPassWordActivity.this, json.getString("message"),Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        // CLEAR_TOP finishes the activities above an existing login screen in this
                        // task and returns to it; if there is none, a new one is started on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(ResetPassWordActivity.this, loginActivity.class);
                        startActivity(intent);

                    }else{
                        Toast.makeText(ResetPassWordActivity.this,json.getString("message"),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures show a generic retry toast, and the typed password
                // stays in the field.
                MyLog.e(">>>>onError");
                Toast.makeText(ResetPassWordActivity.this, "重置失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
