/*
 * Changes the user's login password. Both fields are checked for 6 to 18 characters and then sent
 * to Default.CHANGE_PASS. On a status of 1 the screen also calls the logout endpoint, clears
 * mSPutils, posts a UserEvent of type 1, closes and opens the login screen. The back button
 * instead posts type 2 and closes, and an eye control switches the new-password field between
 * masked and plain text.
 */
package com.sylalin.zljr_new.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.UserEvent;
import com.sylalin.zljr_new.login.loginActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_modify_pass_word)
public class ModifyPassWordActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.ed_old_password)
    EditText mEd_old_password;
    @ViewInject(R.id.ed_new_password)
    EditText mEd_new_password;
    @ViewInject(R.id.iv_eye)
    ImageView mIv_eye;
    /**
     * Validated old and new passwords, filled by getInfo. doHttp reads indexes 0 and 1, so it runs
     * only after a non-null result is stored here.
     */
    private String[] info;
    /**
     * One UserEvent is reused for both posts. Its type tells listeners whether the screen closed
     * after a successful change (1) or by back (2).
     */
    private UserEvent ue;
    /**
     * false matches the masked state set on the new-password field in onCreate.
     */
    private boolean isshowpwd = false;//判断密码是否显示
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.xiugaimima);
        ue = new UserEvent();
        mEd_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Bound through the xUtils Event annotation to the back button, the confirm button and the eye
     * container.
     */
    @Event( {R.id.back,R.id.btn_ok,R.id.ll_open})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id .btn_ok:
                // getInfo shows its own toast and returns null on invalid input, so nothing is
                // sent in that case.
                info = getInfo();
                if (info != null) {
                    doHttp();
                }
                break;
            case R.id.ll_open:
                // Switches between HideReturnsTransformationMethod, which shows the text, and
                // PasswordTransformationMethod, swapping the eye icon to match.
                if(!isshowpwd){
                    isshowpwd=true;
                    mEd_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIv_eye.setBackgroundResource(R.mipmap.nor_e);
                }else{
                    isshowpwd=false;
                    mEd_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIv_eye.setBackgroundResource(R.mipmap.sel_e);
                }
                // 焦点恢复到文本最后一位
                mEd_new_password.setSelection(getTV(mEd_new_password).length());
                break;
            case R.id.back:
                ue.setType(2);
                EventBus.getDefault().post(ue);
                finish();
                break;
        }

    }
    public String getTV(TextView tv) {
        return tv == null ? "" : mEd_new_password.getText().toString();
    }
    /**
     * Returns {old, new} or null. When both fields are blank it shows the "required" toast;
     * otherwise each length must be 6 to 18. Example: an old password "abc123" (6) with a new one
     * of 19 characters fails with the length toast. An empty new password with a filled old one
     * also fails there, since its length 0 is under 6.
     */
    public String[] getInfo()
    {
        String oldpwd=mEd_old_password.getText().toString();
        String newpwd=mEd_new_password.getText().toString();
        String[] info = null;
        if (SystenmApi.isNullOrBlank(oldpwd)&&SystenmApi.isNullOrBlank(newpwd)) {
            Toast.makeText(ModifyPassWordActivity.this, "必填项不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (oldpwd.length() < 6||newpwd.length() < 6||oldpwd.length() > 18||newpwd.length() > 18) {
                Toast.makeText(ModifyPassWordActivity.this, "请输入6~18位密码", Toast.LENGTH_SHORT).show();
            } else {
                info = new String[]{oldpwd,newpwd};
            }
        }

        return info;
    }
    private void doHttp() {
        JsonBuilder mBuilder = new JsonBuilder(ModifyPassWordActivity.this);
        // Sent with setRAS false under the keys oldpwd and newpwd.
        mBuilder.setRAS(false);
        mBuilder.put("oldpwd", info[0]);
        mBuilder.put("newpwd", info[1]);
        RequestParams params = new RequestParams(Default.CHANGE_PASS);
        params.setAsJsonContent(true);
        params.setBodyContent(mBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int status=object.getInt("status");
                    // On success the old session is ended. ExitLogin starts its own request
                    // without waiting, mSPutils is cleared, listeners get type 1, and the login
                    // screen opens after this one finishes. Any other status only shows the
                    // server's message.
                    if(status==1){
                        Toast.makeText(ModifyPassWordActivity.this,object.getString("message"),Toast.LENGTH_SHORT).show();
                        ExitLogin();
                        mSPutils.clear();
                        ue.setType(1);
                        EventBus.getDefault().post(ue);
                        finish();
                        start(loginActivity.class);
                    }else{
                        Toast.makeText(ModifyPassWordActivity.this,object.getString("message"),Toast.LENGTH_SHORT).show();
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
            public void onCancelled(Callback.CancelledException cex) {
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
     * Posts a JSON body with no added keys to Default.EXIT. The status is compared as the text
     * "1", both branches toast the server message, and parse errors are only printed.
     */
    public void ExitLogin(){
        JsonBuilder mBuilder = new JsonBuilder(ModifyPassWordActivity.this);
        mBuilder.setRAS(false);
        RequestParams params = new RequestParams(Default.EXIT);
        params.setAsJsonContent(true);
        params.setBodyContent(mBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    if (object.getString("status").equals("1")) {
                        Toast.makeText(ModifyPassWordActivity.this,object.getString("message"),Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ModifyPassWordActivity.this,object.getString("message"),Toast.LENGTH_SHORT).show();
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
            public void onCancelled(Callback.CancelledException cex) {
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
