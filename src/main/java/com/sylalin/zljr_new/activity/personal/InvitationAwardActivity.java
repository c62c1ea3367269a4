/*
 * Shows the invitation rewards screen. Each time it resumes, it posts a first-page request (page
 * 1, limit 15) to the invite index endpoint, writes the returned count and effective values into
 * two text views, and switches between two layouts depending on whether the returned list is
 * empty. Tapping either OK button posts to the invite link endpoint and, when a url comes back,
 * opens the share view with that url and the returned message. The list text saved by the index
 * request gates the tap that opens the invited-friends screen, and the right-hand icon opens a
 * rules dialog.
 */
package com.sylalin.zljr_new.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.Have_InvitedActivity;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_invitation_award)
public class InvitationAwardActivity extends BaseActivity {

    /**
     * Both OK buttons share one action: fetch the invite link and then share it.
     */
    @Event(value = {R.id.btn_ok, R.id.back, R.id.btn_ok_1, R.id.iv_right, R.id.ll_have})
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_have:
                // list holds the raw list text from the last successful index response, so until
                // one with a list key arrives it is null and this tap does nothing.
                if (!SystenmApi.isNullOrBlank(list)) {
                    start(Have_InvitedActivity.class);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_ok:
            case R.id.btn_ok_1:
                try {
                    doHttp();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_right:
                ThisShowDialog();
                break;
        }
    }

    @ViewInject(R.id.iv_right)
    ImageView mIv_right;

    @ViewInject(R.id.title)
    TextView mTitle;

    @ViewInject(R.id.tv_money)
    TextView mTv_money;
    @ViewInject(R.id.tv_number)
    TextView mTv_number;

    @ViewInject(R.id.ll_type_false)
    LinearLayout mFalse;

    @ViewInject(R.id.ll_type_true)
    LinearLayout mTrue;

    /**
     * Raw strings from the last invite index response; list is kept only so the ll_have tap can
     * check that a response has arrived.
     */
    private String count, effective, list;

    private JSONArray jsonArray;
    /**
     * True shows the ll_type_true layout and false shows ll_type_false. It is set from whether the
     * returned list is empty, and kept as is when a response has no list key.
     */
    private boolean TYPE = true;

    /**
     * Both are filled by the invite link response; mMessage becomes the share text passed by
     * infoShare.
     */
    private String mUrl = "";
    private String mMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right-hand icon is turned into the rules help button that onClick handles.
        mIv_right.setVisibility(View.VISIBLE);
        mIv_right.setImageResource(R.mipmap.invitation_que);
        mTitle.setText("邀请奖励");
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
        // The request runs on every resume rather than once in onCreate, so the counts and layout
        // are refreshed after returning from another screen.
        INVITATION();
    }

    private void ThisShowDialog() {
        // The dialog body comes from the investment_award string resource; the only click it
        // handles is iv_back, which closes it.
        final MyDialog mDialog = new MyDialog(this, R.string.investment_award,"规则说明",MyDialogType.Dialog_YTPE_EXPLAIN_MIN);
        mDialog.show();
        mDialog.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        // 点击了返回按钮
                        mDialog.dismiss();
                        break;
                }
            }
        });
    }

    private void INVITATION() {
        JsonBuilder jsonBuilder = new JsonBuilder(this);
        // Only the first page of 15 entries is requested; the entries are not shown here, and only
        // whether the list is empty is used.
        jsonBuilder.put("page", 1);
        jsonBuilder.put("limit", 15);

        final RequestParams params = new RequestParams(Default.INVITE_INDEX);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + jsonBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than 1 goes to the common error dialog with the server's
                    // status and message.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        if (jsonObject.has("count")) {
                            count = jsonObject.optString("count");
                            if (!SystenmApi.isNullOrBlank(count)) {
                                mTv_number.setText(count);
                            }
                        }
                        if (jsonObject.has("effective")) {
                            effective = jsonObject.optString("effective");
                            if (!SystenmApi.isNullOrBlank(effective)) {
                                mTv_money.setText(effective);
                            }
                        }
                        if (jsonObject.has("list")) {
                            // The list is read twice: as text for the ll_have check, and as an
                            // array to test its length.
                            list = jsonObject.getString("list");
                            jsonArray = jsonObject.getJSONArray("list");

                            // Example: a list of [] has length 0, so TYPE becomes false and
                            // initView shows the empty layout.
                            if (jsonArray.length() == 0) {
                                TYPE = false;
                            } else {
                                TYPE = true;
                            }
                        }
                        // Runs after every status-1 response, even one without a list key, and
                        // then just reapplies the current TYPE.
                        initView();
                    } else {
                        SystenmApi.showCommonErrorDialog(InvitationAwardActivity.this, jsonObject.getInt("status"), jsonObject.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed index request is only logged; the views keep their previous values.
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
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
            public void onLoading(long total, long current, boolean b) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    private void initView() {
        // Exactly one of the two layouts is visible at a time.
        if (TYPE) {
            mFalse.setVisibility(View.GONE);
            mTrue.setVisibility(View.VISIBLE);
        } else {
            mFalse.setVisibility(View.VISIBLE);
            mTrue.setVisibility(View.GONE);
        }
    }

    /**
     * 请求邀请链接并分享
     */
    private void doHttp() throws JSONException {
        // No fields are added, so the body is whatever JsonBuilder produces on its own.
        JsonBuilder jsonBuilder = new JsonBuilder(this);

        final RequestParams params = new RequestParams(Default.INVITE_LINK);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + jsonBuilder.toString());
        x.http().post(params, new Callback.ProgressCallback<String>() {


            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // message is stored before the url is handled because infoShare reads
                        // mMessage as the share text.
                        if (jsonObject.has("message")) {
                            mMessage = jsonObject.optString("message");
                        }

                        // When the response has no url, nothing is shared and no error is shown.
                        if (jsonObject.has("url")) {
                            mUrl = jsonObject.optString("url");

                            infoShare(mUrl);
                        }

                    } else {
                        SystenmApi.showCommonErrorDialog(InvitationAwardActivity.this,
                                jsonObject.getInt("status"), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
                // Unlike the index request, a failed link request tells the user, passing 0 as the
                // status.
                SystenmApi.showCommonErrorDialog(InvitationAwardActivity.this, 0, "获取邀请链接失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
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
            public void onLoading(long total, long current, boolean b) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    /**
     * mURl is the link from the invite link response; it is passed with a fixed title and mMessage
     * to the common share view.
     */
    private void infoShare(String mURl) {
        // 分享
        SystenmApi.showShareView(InvitationAwardActivity.this,
                "邀请好友", mMessage, mURl);
    }

    /**
     * Only forwards to the superclass, as onStop does.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
