/*
 * Collects a name and an ID number and passes them, with HX_TYPE 0, to CunGuanTongWebview to
 * continue. The fields are prefilled when the caller passes real_status 0 along with the stored
 * values. The screen is registered on the default EventBus from onCreate until onDestroy. It
 * closes itself when a UserEvent reports real name status 1, so it stays open behind the web view
 * until then.
 */
package com.sylalin.zljr_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.UserEvent;
import com.sylalin.zljr_new.cunguantong.CunGuanTongWebview;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.zlcf.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_real_name)
public class RealNameActivity extends BaseActivity {

    @ViewInject(R.id.ed_name)
    EditText mEd_name;
    @ViewInject(R.id.ed_idcard)
    EditText mEd_idcard;
    @ViewInject(R.id.title)
    TextView mTitle;

    private UserEvent ue;
    private int real_status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mTitle.setText(R.string.shiming);
        initView();

    }
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
    private void initView() {
        Intent intent = getIntent();
        // Prefills only when the extra exists and equals 0; a missing extra reads as -1 and skips
        // the prefill.
        if (intent.hasExtra("real_status") && intent.getIntExtra("real_status",-1) == 0){
            mEd_name.setText(intent.getStringExtra("name"));
            mEd_idcard.setText(intent.getStringExtra("idcard"));

        }

    }


    @Event({R.id.back, R.id.btn_ok})
    private void onClick(View v) {
        String name = mEd_name.getText().toString();
        String id = mEd_idcard.getText().toString();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_ok:    //   提交数据
                // Both fields only need to be non-blank; their format is not checked here.
                if (SystenmApi.isNullOrBlank(name) || SystenmApi.isNullOrBlank(id)) {
                    Toast.makeText(this, "请输入完整后提交",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("HX_TYPE",0);
                    intent.putExtra("real_name",name);
                    intent.putExtra("personal_id",id);
                    intent.setClass(this, CunGuanTongWebview.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode, EventBus runs this on the thread that posts the event; any event whose
     * real name value is 1 closes the screen.
     */
    @Subscribe
    public void onEventMainThread(UserEvent ue) {
        MyLog.e(">>>>>>>>>>>>>>>" + ue.getType());
        if (ue.getReal_name() == 1){
            finish();
        }
    }
}
