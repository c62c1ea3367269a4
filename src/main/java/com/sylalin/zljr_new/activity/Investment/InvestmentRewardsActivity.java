/*
 * Shows the winners of the three reward tiers of one investment, fetched on every resume by
 * posting its id. A status-1 reply goes to initData, which fills the money and winner name of each
 * tier found under the keys 5, 6 and 7. For each tier found, it also clears the matching open flag
 * and adds one to a count. The open flags decide whether tapping a tier closes the screen, and the
 * count picks the status image and whether the button row is enabled. The right-hand icon opens a
 * dialog explaining the rewards.
 */
package com.sylalin.zljr_new.activity.Investment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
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

@ContentView(R.layout.activity_investment_rewards)
public class InvestmentRewardsActivity extends BaseActivity {

    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.iv_right)
    ImageView mIv_right;
    @ViewInject(R.id.iv_type)
    ImageView mIv_type;
    @ViewInject(R.id.ll_btn)
    LinearLayout mLl_btn;
    @ViewInject(R.id.tv_7_money)
    TextView mTv_7_money;
    @ViewInject(R.id.tv_7_name)
    TextView mTv_7_name;

    @ViewInject(R.id.tv_6_money)
    TextView mTv_6_money;
    @ViewInject(R.id.tv_6_name)
    TextView mTv_6_name;

    @ViewInject(R.id.tv_5_money)
    TextView mTv_5_money;
    @ViewInject(R.id.tv_5_name)
    TextView mTv_5_name;
    private long mID;
    /**
     * Number of tiers present in the last reply, from 0 to 3; a value of 3 means every tier has a
     * winner.
     */
    private int mContent = 0;//计算是否有人领取
    /**
     * Open flags for the tiers keyed 7, 5 and 6, in that order. Each starts true and initData only
     * ever sets them to false, so a tier once seen as claimed stays so for the life of this
     * screen.
     */
    private boolean mType1 = true;
    private boolean mType2 = true;
    private boolean mType3 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.invest_three);
        mIv_right.setVisibility(View.VISIBLE);
        mIv_right.setImageResource(R.mipmap.invitation_que);
        // mID stays 0 when the extra is missing. When the extra is present, the -1 default applies
        // only if it was not stored as a long.
        Intent intent = getIntent();
        if (getIntent() != null){
            if (intent.hasExtra("id")){
                mID = intent.getLongExtra("id",-1);
            }
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Event({2131624424, 2131624582, 2131624297, 2131624298, 2131624301, 2131624304})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_right:
                ThisShowDialog();
                break;
            // Tapping a tier closes the screen only while its flag is still true, that is, while
            // no winner for that tier has been received.
            case R.id.ll_ymjr:
                if (mType1){
                    finish();
                }
                break;
            case R.id.ll_ymdx:
                if (mType2){
                    finish();
                }
                break;
            case R.id.ll_ycdy:
                if (mType3){
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so the winners shown are fetched again each time the screen
        // returns to the front.
        doHttp_TZ_REWARD();
    }

    //显示dialog
    private void ThisShowDialog() {
        // The dialog shows the reward explanation string under a fixed title; through this
        // listener, only a click whose id is iv_back dismisses it.
        final MyDialog mDialog = new MyDialog(this, R.string.reward_explain, "奖励说明",MyDialogType.Dialog_YTPE_EXPLAIN_MIN);
        mDialog.show();
        //点击事件
        mDialog.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_back:{
                        mDialog.dismiss();
                    }
                    break;
                }
            }
        });
    }

    //用户查看"投资奖励"活动榜单时
    private void doHttp_TZ_REWARD(){
        JsonBuilder mBuilder = new JsonBuilder(this);
        mBuilder.setRAS(Default.IS_RAS);
        mBuilder.put("id",mID);
        RequestParams mParams = new RequestParams(Default.INVEST_REWARD);
        mParams.setAsJsonContent(true);
        mParams.setBodyContent(mBuilder.toJsonString());
        MyLog.e("请求的url是：" + mParams.getUri());
        MyLog.e("上传数据"+ mBuilder.toJsonString());
        x.http().post(mParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject object = new JSONObject(result);
                    // Any status other than 1 goes to the shared error dialog with the server's
                    // status and message, and nothing on screen changes.
                    if (object.getInt("status") == 1) {
                        initData(object);
                    }else {
                        SystenmApi.showCommonErrorDialog(InvestmentRewardsActivity.this,object.getInt("status"),object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures and cancels are only logged, so the texts, flags and image from any
                // earlier reply stay as they were.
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

    private void initData(JSONObject object) throws JSONException {
        // Counted again for each reply, as the screen asks on every resume.
        mContent = 0;
        if (object.has("5")){
            // Each tier's value is read as text and parsed again as an object. getString on a
            // nested object yields its JSON text, so this works whether the server sends an object
            // or a JSON string.
            JSONObject mJSONObject = new JSONObject(object.getString("5"));
            if (mJSONObject.has("money")){
                // A missing money or user_name field leaves that text view unchanged, yet the tier
                // still counts and its flag is still cleared.
                mTv_5_money.setText(mJSONObject.optString("money")+"元红包");
            }
            if (mJSONObject.has("user_name")){
                mTv_5_name.setText("获奖者"+mJSONObject.optString("user_name"));
            }
            mContent += 1;
            mType2 = false;
        }
        if (object.has("6")){
            JSONObject mJSONObject1 = new JSONObject(object.getString("6"));
            if (mJSONObject1.has("money")){
                mTv_6_money.setText(mJSONObject1.optString("money")+"元红包");
            }
            if (mJSONObject1.has("user_name")){
                mTv_6_name.setText("获奖者"+mJSONObject1.optString("user_name"));
            }
            mContent += 1;
            mType3 = false;
        }
        if (object.has("7")){
            JSONObject mJSONObject2 = new JSONObject(object.getString("7"));
            if (mJSONObject2.has("money")){
                mTv_7_money.setText(mJSONObject2.optString("money")+"元红包");
            }
            if (mJSONObject2.has("user_name")){
                mTv_7_name.setText("获奖者"+mJSONObject2.optString("user_name"));
            }
            mContent += 1;
            mType1 = false;
        }
        // Example: a reply holding only keys 5 and 7 gives mContent 2, so pic_p is shown and the
        // button row stays enabled, with mType2 and mType1 now false.
        if (mContent == 3){
            mIv_type.setBackgroundResource(R.mipmap.pic_ps);
            mLl_btn.setEnabled(false);
        }else {
            mIv_type.setBackgroundResource(R.mipmap.pic_p);
            mLl_btn.setEnabled(true);
        }
        MyLog.e(">>>>>>>>>>>>>>>>>>>>>"+mContent);
    }
}
