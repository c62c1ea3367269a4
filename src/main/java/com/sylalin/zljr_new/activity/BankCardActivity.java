/*
 * Shows either the user's bound bank card or an add-card screen, chosen by the boolean "type"
 * extra, and lets the user unbind the card, start card binding, or dial the service number. On
 * every resume it posts to Default.BANK_INDEX and fills the card number, icon and bank_id from the
 * reply. unbindbank later sends that bank_id, so unbinding depends on that earlier load having
 * succeeded. Testing posts to Default.TESTING_CGT and, on status 1, opens CunGuanTongWebview. A
 * successful unbind switches to the add-card view, and a UserEvent with getBankCard() equal to 1
 * switches back to the bound view.
 */
package com.sylalin.zljr_new.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.UserEvent;
import com.sylalin.zljr_new.cunguantong.CunGuanTongWebview;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.DES3;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的银行卡
 */
@ContentView(R.layout.activity_bank_card)
public class BankCardActivity extends BaseActivity {

    /**
     * Mirrors the "type" extra: true shows the bound-card layout and false the add-card layout. It
     * stays false when the extra is missing.
     */
    private boolean type = false;

    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.rl_true)
    RelativeLayout mRl_true;
    @ViewInject(R.id.rl_false)
    RelativeLayout mRl_false;
    @ViewInject(R.id.iv_card)
    ImageView mIv_card;
    @ViewInject(R.id.tv_idcard)
    TextView mTv_idcard;
    @ViewInject(R.id.tv_phone)
    TextView mTv_phone;
    @ViewInject(R.id.tv_false)
    TextView mTv_false;
    @ViewInject(R.id.tv_true)
    TextView mTv_true;
    /**
     * Set only by updateInfo from the BANK_INDEX reply, so it is null until that reply arrives;
     * unbindbank sends whatever it holds at that moment.
     */
    private String bank_id;
    /**
     * Built in onCreate, before any onResume request can finish, so updateInfo always finds it
     * ready for binding the bank icon.
     */
    ImageOptions imageOptions;
    /**
     * Stays an empty string unless the preferences hold "webphone"; it is shown in tv_phone and
     * used by both dial paths.
     */
    private String webphone = "";
    private String ServiceQQ = "10000";
    private String mHint = "请安装QQ客户端之后操作";
    private String mPhoneHint = "您的设备没有打电话的功能";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so UserEvent posts reach onEventMainThread only
        // while the activity exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Without the extra, MyStatus is never called, so the views keep their XML visibility and
        // only a toast appears.
        if (intent.hasExtra("type")) {
            type = intent.getBooleanExtra("type", false);
            MyStatus(type);
        } else {
            Toast.makeText(BankCardActivity.this, "查询错误", Toast.LENGTH_SHORT).show();
        }
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.bank_logo)
                .setFailureDrawableId(R.mipmap.bank_logo)
                .build();
        // Read once at creation, so a later change to the stored number shows only after the
        // activity is recreated.
        if (mSPutils.contains("webphone")) {
            webphone = mSPutils.getString("webphone");
        }
        mTv_phone.setText(webphone);
    }

    /**
     * Toggles two pairs of views in opposite directions, so exactly one of rl_true/rl_false and
     * one of tv_true/tv_false is visible. The parameter shadows the field, which this method
     * leaves unchanged.
     */
    private void MyStatus(boolean type) {
        if (type) {
            mTitle.setText("修改绑定银行卡");
            mRl_true.setVisibility(View.VISIBLE);
            mRl_false.setVisibility(View.GONE);
            mTv_true.setVisibility(View.VISIBLE);
            mTv_false.setVisibility(View.GONE);
        } else {
            mTitle.setText("添加银行卡");
            mRl_true.setVisibility(View.GONE);
            mRl_false.setVisibility(View.VISIBLE);
            mTv_true.setVisibility(View.GONE);
            mTv_false.setVisibility(View.VISIBLE);
        }
    }

    /**
     * xUtils routes clicks on these four view ids to this method through the annotation.
     */
    @Event(value = {R.id.back,
            R.id.tv_cancel,
            R.id.iv_card_add,
            R.id.rl_call_phone})
    private void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //解除绑定
            case R.id.tv_cancel:
                Dialog();
                break;
            //添加银行卡
            case R.id.iv_card_add:
                //调用存管通接口 成功后跳转到存管通网页
                Testing();
                break;
            //拨打电话
            case R.id.rl_call_phone:
                TelephonyManager tm = (TelephonyManager) this.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                // PHONE_TYPE_NONE means the device has no telephony radio, so a toast is shown
                // instead of the confirm dialog.
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    Toast.makeText(BankCardActivity.this, mPhoneHint, Toast.LENGTH_SHORT).show();
                } else {
                    gocallphone();
                }
                break;
        }
    }

    public void gocallphone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示！");
        builder.setMessage("确定拨打电话 ：" + webphone + "吗？");
        builder.setPositiveButton("确定拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call. getString here resolves to the private String overload below,
                // not to the resource-id version.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(webphone)));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Returns its argument unchanged; the String parameter makes this overload win over Activity's
     * getString(int).
     */
    private String getString(String mobilenum) {
        return mobilenum;
    }

    private void Testing() {
        JsonBuilder mBuilder = new JsonBuilder(this);
        mBuilder.setRAS(Default.IS_RAS);
        RequestParams params = new RequestParams(Default.TESTING_CGT);
        // Sends the body as plain content rather than JSON content, unlike doHttp and unbindbank,
        // which pass true.
        params.setAsJsonContent(false);
        params.setBodyContent(mBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + mBuilder.toString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                JSONObject map = null;
                try {
                    map = new JSONObject(result);
                    // Only status 1 opens the web page; any other status goes to the shared error
                    // dialog with the server message. A missing "status" or "message" key throws
                    // JSONException, which leads to the retry toast.
                    if (map.getInt("status") == 1) {
                        Intent intent = new Intent();
                        // CunGuanTongWebview reads this value under the key HX_TYPE.
                        intent.putExtra("HX_TYPE", 6);
                        intent.setClass(BankCardActivity.this, CunGuanTongWebview.class);
                        startActivity(intent);
                    } else {
                        SystenmApi.showCommonErrorDialog(BankCardActivity.this, map.getInt("status"), map.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BankCardActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures are only logged, and the user sees no message.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from CunGuanTongWebview, so the card info is
        // reloaded each time the screen becomes visible.
        doHttp();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    //解绑银行卡对话框
    private void Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示！");
        builder.setMessage("确定要解绑银行卡吗？");
        builder.setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This positive button is the only place an unbind request starts.
                unbindbank();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void doHttp() {
        JsonBuilder mBuilder = new JsonBuilder(this);
        mBuilder.setRAS(Default.IS_RAS);
        RequestParams params = new RequestParams(Default.BANK_INDEX);
        params.setAsJsonContent(true);
        params.setBodyContent(mBuilder.toJsonString());
        MyLog.e("上传的数据是：" + mBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                JSONObject mContent = null;
                try {
                    mContent = new JSONObject(result);
                    // On status 1 the whole top-level object goes to updateInfo, so the card
                    // fields sit beside status. A JSONException here is only printed, with no
                    // toast.
                    if (mContent.getInt("status") == 1) {
                        updateInfo(mContent);
                    } else {
                        SystenmApi.showCommonErrorDialog(BankCardActivity.this, mContent.getInt("status"), mContent.getString("message"));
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

    private void unbindbank() {
        final JsonBuilder mBuilder = new JsonBuilder(this);
        // Forced to true here, whereas the other two requests follow Default.IS_RAS.
        mBuilder.setRAS(true);
        // May be null if no BANK_INDEX reply has succeeded yet.
        mBuilder.put("bank_id", bank_id);
        RequestParams params = new RequestParams(Default.UNBINDBANK);
        params.setAsJsonContent(true);
        params.setBodyContent(mBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("加密后上传的数据是:" + mBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(">>>>onSuccess");
                JSONObject mObject_sql;
                JSONObject mContent = null;
                try {
                    mContent = new JSONObject(result);
                    // This reply nests its payload in a "content" string, which DES3.decode turns
                    // back into JSON; status and message are read from the decoded object. If
                    // "content" is absent, optString gives "" and decoding or parsing fails into
                    // the catch blocks below.
                    mObject_sql = new JSONObject(DES3.decode(mContent.optString("content")));
                    MyLog.e("返回的数据是:" + mObject_sql.toString());
                    if (mObject_sql.getInt("status") == 1) {
                        // Switches to the add-card view but leaves bank_id holding the old value.
                        MyStatus(false);
                        Toast.makeText(BankCardActivity.this, mObject_sql.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (mObject_sql.getInt("status") == 1001) {
                        String message = mObject_sql.getString("message");
                        final MyDialog mDialog = new MyDialog(BankCardActivity.this, message, MyDialogType.Dialog_YTPE_EXPLAIN_BANK);
                        mDialog.show();
                        mDialog.setOnClicklistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.iv_back) {
                                    mDialog.dismiss();
                                } else if (v.getId() == R.id.tv_phone) {
                                    TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                                    if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                                        Toast.makeText(BankCardActivity.this, "您的设备没有打电话的功能", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Opens the dialer with webphone directly, skipping the
                                        // confirm dialog that gocallphone shows.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(webphone)));
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else {
                        SystenmApi.showCommonErrorDialog(BankCardActivity.this, mObject_sql.getInt("status"), mObject_sql.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BankCardActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BankCardActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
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

    private void updateInfo(JSONObject map) {
        // Each field is applied only when its key is present; a missing key leaves the previous
        // text, id or image in place.
        if (map.has("bank_num")) {
            mTv_idcard.setText(map.optString("bank_num"));
        }
        if (map.has("bank_id")) {
            bank_id = map.optString("bank_id");
        }
        if (map.has("bank_icon")) {
            try {
                // With imageOptions, bank_logo shows while loading and on failure, and the image
                // is center-cropped with 5dp corners.
                x.image().bind(mIv_card, map.getString("bank_icon"), imageOptions);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(UserEvent event) {
        MyLog.e(">>>>>>>>>>>>>>>" + event.getType());
        // Only a value of 1 changes the view, to the bound state; any other value is just logged.
        if (event.getBankCard() == 1) {
            MyStatus(true);

        }
    }

}
