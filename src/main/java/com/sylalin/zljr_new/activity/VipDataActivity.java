/*
 * Shows the signed-in member's profile: display name, title, masked real name and ID, masked
 * phone, masked email and bank-card state. It also routes each profile button to the screen or
 * dialog that handles it. doHttp posts a profile request when the screen resumes, when the network
 * returns and on pull-to-refresh. Its success handler, updateInfo, fills the status fields that
 * the click handlers later read, so a button pressed before the first reply sees the starting
 * values. Logging out posts a second request and, on success, clears stored preferences and the
 * gesture lock. An EventBus registration lets other screens close this one.
 */
package com.sylalin.zljr_new.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.activity.GesturePassword.util.LockUtil;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.Application;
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

// 会员中心

@ContentView(R.layout.activity_vip_data)
public class VipDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.rl_network_no)
    RelativeLayout rl_network_no;

    @ViewInject(R.id.rl_state_content)
    RelativeLayout rl_state_content;

    // 页面布局
    @ViewInject(R.id.title)
    TextView mTitle;// 标题

    @ViewInject(R.id.iv_right)
    ImageView mIv_right;// 右上角图标

    @ViewInject(R.id.tv_name)
    TextView mTv_name;// 会员名称

    @ViewInject(R.id.tv_head)
    TextView mTv_head;// 头衔

    @ViewInject(R.id.btn_one)
    Button mBtn_one;// 第一行的状态

    @ViewInject(R.id.btn_two)
    Button mBtn_two;// 第二行的状态

    @ViewInject(R.id.tv_status_name)
    TextView mTv_status_name;// 姓名状态

    @ViewInject(R.id.tv_status_card)
    TextView mTv_status_card;// 身份证状态

    @ViewInject(R.id.tv_phone)
    TextView mTv_phone;// 电话号

    @ViewInject(R.id.btn_five)
    Button mBtn_five;// 邮箱状态

    @ViewInject(R.id.tv_exit)
    TextView mTv_exit;// 退出按钮

    @ViewInject(R.id.tv_mail)
    TextView mTv_mail;// 邮箱号

    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private int email_status = 0;// 邮箱状态:0为未设置邮箱，1为已设置邮箱
    /**
     * Also becomes -1 when a reply lacks real_status; no click branch or setState case matches -1,
     * so both real-name buttons then do nothing.
     */
    private int real_status = 0;// 实名认证状态 0未验证,1已验证,3审核中

    private String mName;// 用户名
    private String mPhone;// 电话号码
    private String mMail;// 邮箱号

    /**
     * Read from stored preferences in onCreate, falling back to 0, and passed as the uid extra to
     * the web view opened by Testing.
     */
    private int mUid = 0;// 用户id

    /**
     * Set true for card_status 1 and false for 0; any other value leaves the earlier setting in
     * place. It is sent as the type extra to BankCardActivity.
     */
    private boolean card_boolean;// 银行卡状态

    /**
     * Starts at 0 and changes only when a reply contains card_status, so a reply without it keeps
     * the older value. Only -1 blocks the bank-card button.
     */
    private int card_status;// 银行卡状态

    /**
     * Filled from the reply only when real_status is 0 or 1, and passed to RealNameActivity so
     * that screen can start from any values already on file.
     */
    private String name;// 真实姓名
    private String idcard;// 真实身份id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy. Otherwise the bus keeps a reference to
        // a finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
        mTitle.setText("会员资料");
        mIv_right.setVisibility(View.GONE);

        mTv_exit.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.red,
                R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // 设置下拉加载指示器初始位置
        int start = 0;
        // Converts 24dp to pixels for the end of the spinner's travel. For example, at density 2.0
        // this gives 48 pixels, so the spinner moves from 0 to 48 pixels.
        int offsite = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        mSwipeRefreshLayout.setProgressViewOffset(true, start, offsite);

        // The uid is read once here, so a uid stored after this screen is created is not picked up
        // until the activity is recreated.
        if (mSPutils.contains("uid")) {
            mUid = mSPutils.getInt("uid");
        } else {
            mUid = 0;
        }

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        // Hides both overlay layouts before reloading, so the profile views show again while the
        // request runs.
        rl_state_content.setVisibility(View.GONE);
        rl_network_no.setVisibility(View.GONE);
        doHttp();
    }

    @Override
    protected void onNetworkDisConnected() {
        // Shows the two overlay layouts over the content. Values already shown stay underneath and
        // are not cleared.
        rl_state_content.setVisibility(View.VISIBLE);
        rl_network_no.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // 注意：在Resume中开启请求
        super.onResume();
        // Reloading on every resume refreshes the statuses after the user returns from the
        // real-name, email or bank-card screens.
        doHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(UserEvent event) {
        MyLog.e(">>>>>>>>>>>>>>>" + event.getType());
        // Only event type 1 has an effect, and it closes this screen. All other types are only
        // logged.
        if (event.getType() == 1) {// 当前活动finish
            finish();
            return;
        }
    }

    /**
     * Changes views only for the verified and email-set cases. It never resets them, so the look
     * from an earlier verified reply stays after a later unverified one.
     */
    private void setState() {
        if (real_status == 1) {
            // This label is then replaced in updateInfo by the real name and masked ID. It shows
            // only if that later step does not run.
            mTv_status_name.setText(getStatus(real_status));
            mBtn_one.setBackgroundResource(R.drawable.new_back_ahape_white_gray_line);
            mBtn_one.setTextColor(Color.GRAY);
            mBtn_one.setText(getStatus(real_status));

            mTv_status_card.setText(getStatus(real_status));
            mBtn_two.setBackgroundResource(R.drawable.new_back_ahape_white_gray_line);
            mBtn_two.setTextColor(Color.GRAY);
            mBtn_two.setText(getStatus(real_status));
        }
        // Only the button text changes here. The displayed address is written in updateInfo.
        if (email_status == 1) {
            mBtn_five.setText("去修改");
        }

    }

    @Event({2131624329, 2131624328})
    private void onClicktwo(View view) {
        switch (view.getId()) {
            default:
                break;
        }

    }

    /**
     * All profile actions share one handler, and each case builds on the same fresh Intent. The
     * real-name and bank-card cases decide what to do from values stored by the last successful
     * updateInfo.
     */
    @Event({R.id.back, R.id.tv_exit, R.id.iv_right, R.id.btn_one, R.id.btn_two,
            R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six, R.id.btn_seven})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {

            case R.id.btn_one:// 实名认证
                // Status 0 opens the real-name form, 1 and 3 show a toast, and any other value,
                // such as -1, does nothing.
                if (real_status == 0) {
                    intent.putExtra("real_status", real_status);
                    intent.putExtra("name", name);
                    intent.putExtra("idcard", idcard);
                    intent.setClass(this, RealNameActivity.class);
                    startActivity(intent);
                } else if (real_status == 1) {
                    Toast.makeText(this, "已通过实名认证", Toast.LENGTH_SHORT).show();
                } else if (real_status == 3) {
                    Toast.makeText(this, "审核中", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_two:// 实名认证
                if (real_status == 0) {
                    intent.putExtra("real_status", real_status);
                    intent.putExtra("name", name);
                    intent.putExtra("idcard", idcard);
                    intent.setClass(this, RealNameActivity.class);
                    startActivity(intent);
                } else if (real_status == 1) {
                    Toast.makeText(this, "已通过实名认证", Toast.LENGTH_SHORT).show();
                } else if (real_status == 3) {
                    Toast.makeText(this, "审核中", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_three:// 银行卡
                // A card_status of -1 comes from optInt when the reply holds card_status without a
                // readable integer. In that case a toast replaces navigation.
                if (card_status != -1) {
                    intent.putExtra("type", card_boolean);
                    intent.setClass(this, BankCardActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "查询错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_four:// 查看电话号
                // mPhone is set only when a reply carried a non-blank phone. Until then the user
                // gets the retry toast instead of the dialog.
                if (mPhone != null && !mPhone.equals("")) {
                    SeeMyPhone(mPhone);
                } else {
                    Toast.makeText(this, "查看错误，请退出后重试！",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_five:// 修改邮箱
                // The stored address may still be null if no reply set it. The email_status value
                // tells the next screen whether an address exists.
                intent.setClass(this, MyMailActivity.class);
                intent.putExtra("email", mMail);
                intent.putExtra("type", email_status);
                startActivity(intent);
                break;
            case R.id.btn_six:// 进入存管通
                // Only status 0 blocks this path. Verified, pending and -1 all go on to the server
                // check in Testing.
                if (real_status == 0) {
                    Toast.makeText(this, "请先进行实名认证后操作！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Testing();
                }
                break;
            case R.id.btn_seven:// 修改密码
                // start is inherited from BaseActivity and takes a target class without extras.
                start(ModifyPassWordActivity.class);
                break;
            case R.id.back:
                finish();
                break;

            case R.id.tv_exit:
                getExit();
                break;

            case R.id.iv_right:
                // The right-hand icon is hidden in onCreate, so this case runs only if that icon
                // is made visible again.
                start(PersonalSettingsActivity.class);
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // A pull gesture reuses the same profile request. doHttp's onStarted and onFinished turn
        // the spinner on and off.
        doHttp();
    }

    // 查电话号
    private void SeeMyPhone(String phone) {
        // Shows the unmasked phone number that updateInfo keeps in mPhone, while the screen shows
        // only the masked form.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示！");
        builder.setMessage(phone);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // With cancel turned off, back presses and outside taps do not close the dialog; only its
        // two buttons do.
        builder.setCancelable(false);
        builder.show();
    }

    // 状态
    private String getStatus(int status) {
        // Status 2 and unknown codes such as -1 fall through to the same unverified label as 0.
        switch (status) {
            case 0:
                return "未验证";
            case 1:
                return "已验证";
            case 3:
                return "审核中";

            default:
                return "未验证";
        }
    }

    // 进入存管通 验证是否有存管通
    private void Testing() {
        // Unlike the other two requests, this builder is not given setRAS before its body is
        // built.
        JsonBuilder jb = new JsonBuilder(this);
        RequestParams entity = new RequestParams(Default.TESTING_CGT);
        entity.setAsJsonContent(true);
        entity.setBodyContent(jb.toJsonString());

        MyLog.e("请求的url是：" + entity.getUri());
        MyLog.e("上传数据" + jb.toJsonString());
        x.http().post(entity, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");

                try {
                    final JSONObject obj = new JSONObject(result);
                    // A status of 1 opens the web view. Any other status goes to the shared error
                    // dialog with the server's message. A reply that is not valid JSON is only
                    // printed.
                    if (obj.getInt("status") == 1) {
                        Intent intent = new Intent();
                        // The two branches differ only in the HX_TYPE extra: 7 when Default.IS_CGT
                        // is set, 1 otherwise.
                        if (Default.IS_CGT) {
                            intent.putExtra("HX_TYPE", 7);
                            intent.putExtra("uid", mUid);
                            intent.setClass(VipDataActivity.this,
                                    CunGuanTongWebview.class);
                            startActivity(intent);
                        } else {
                            intent.putExtra("HX_TYPE", 1);
                            intent.putExtra("uid", mUid);
                            intent.setClass(VipDataActivity.this,
                                    CunGuanTongWebview.class);
                            startActivity(intent);
                        }

                    } else {
                        SystenmApi.showCommonErrorDialog(VipDataActivity.this,
                                obj.getInt("status"), obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }

            @Override
            public void onFinished() {
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }
        });
    }

    /**
     * 会员资料
     */
    private void doHttp() {

        // The RAS flag is set before toJsonString is called, since the body is built from the
        // builder's state at that point.
        JsonBuilder jb = new JsonBuilder(this);
        jb.setRAS(Default.IS_RAS);

        RequestParams entity = new RequestParams(Default.PEO_INFO_SAFE);
        entity.setAsJsonContent(true);
        entity.setBodyContent(jb.toJsonString());

        x.http().post(entity, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                MyLog.e(">>>>onStarted");
                // This turns the spinner on for all three triggers of doHttp, not just
                // pull-to-refresh.
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");

                try {
                    JSONObject obj = new JSONObject(result);
                    // Only status 1 updates the views. Error replies and JSON that fails to parse
                    // leave the last shown data in place.
                    if (obj.getInt("status") == 1) {
                        updateInfo(obj);
                    } else {
                        SystenmApi.showCommonErrorDialog(VipDataActivity.this,
                                obj.getInt("status"), obj.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike, so the spinner always
                // stops here.
                mSwipeRefreshLayout.setRefreshing(false);
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }
        });
    }

    // 处理返回的数据
    private void updateInfo(JSONObject obj) {
        // The display name comes from stored preferences, not from the reply.
        mName = mSPutils.getString("username");
        mTv_name.setText(mName);

        // Missing status fields become -1. setState runs before the real-name branch below, so for
        // a verified user its labels are then overwritten with the real name and masked ID.
        real_status = obj.optInt("real_status", -1);
        email_status = obj.optInt("email_status", -1);
        // 状态标识
        setState();

        mTv_head.setText("头衔:" + obj.optString("head_title"));

        if (real_status == 0) {// 未验证

            name = obj.optString("real");
            idcard = obj.optString("real_id");
        } else if (real_status == 1) {// 已验证
            name = obj.optString("real");
            idcard = obj.optString("real_id");
            MyLog.e(">>>>>>>>>>>>>>>>" + idcard);
            mTv_status_name.setText(name);
            // Keeps the first three and last three characters of the ID number around four
            // asterisks. For example, "ABCDEFGHIJ" becomes "ABC****HIJ".
            mTv_status_card.setText(idcard.substring(0, 3) + "****"
                    + idcard.substring(idcard.length() - 3, idcard.length()));
        }
        // The phone is stored and masked only when present and not blank. The mask keeps the first
        // three and last four digits, so "13812345678" shows as "138****5678".
        if (obj.has("phone")
                && !SystenmApi.isNullOrBlank(obj.optString("phone"))) {// 电话号
            mPhone = obj.optString("phone");
            mTv_phone.setText(mPhone.substring(0, 3)
                    + "****"
                    + mPhone.substring(mPhone.length() - 4, mPhone.length()));
        }
        // Any status other than 0, including -1 from a missing field, takes this branch. The
        // address is shown only when the reply has one containing an "@".
        if (email_status != 0) {
            if (obj.has("email")) {
                mMail = obj.optString("email");
                if (mMail.contains("@")) {
                    int indexOf = mMail.indexOf("@");
                    if (indexOf >= 0) {
                        // Keeps at most three characters before the "@", then adds "****" and the
                        // rest from the "@" on. A local part of "ab" keeps both characters, while
                        // a longer one such as "alice" is cut to "ali".
                        mTv_mail.setText(mMail.substring(0, Math.min(3, indexOf)) + "****"
                                + mMail.substring(indexOf, mMail.length()));
                    }
                }
            }
        } else {
            mTv_mail.setText("未设置");
        }
        if (obj.has("card_status")) {// 银行卡状态
            // card_status is read again below with the same default. Values other than 0 and 1
            // update card_status but leave card_boolean unchanged.
            card_status = obj.optInt("card_status", -1);
            if (obj.optInt("card_status", -1) == 1) {
                card_boolean = true;
            } else if (obj.optInt("card_status", -1) == 0) {
                card_boolean = false;
            }
        }

    }

    // 退出
    private void getExit() {
        // Logging out needs a second confirmation. The request is sent only from the positive
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示！");
        builder.setMessage("确定退出吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog is not dismissed here; the positive button closes it by itself.
                doHttpExit();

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

    // 进行退出
    private void doHttpExit() {
        // Unlike the other requests, the body is set without setAsJsonContent.
        JsonBuilder jb = new JsonBuilder(this);
        jb.setRAS(Default.IS_RAS);

        RequestParams entity = new RequestParams(Default.EXIT);
        entity.setBodyContent(jb.toJsonString());

        x.http().post(entity, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");

                try {
                    JSONObject obj = new JSONObject(result);
                    // The status is compared as the text "1" here, while the other two handlers
                    // read it with getInt.
                    if (obj.getString("status").equals("1")) {
                        // Clearing the stored preferences also removes the uid and username that
                        // this screen reads. The gesture password is then turned off and erased,
                        // so the next user starts without it.
                        mSPutils.clear();
                        LockUtil.setPwdStatus(VipDataActivity.this, false);
                        LockUtil.clearPwd(VipDataActivity.this);
                        finish();
                        // The main screen is set to index 0 after this activity finishes. That
                        // relies on Application.mainIndex being set when the reply arrives.
                        Application.mainIndex.IndexView(0);
                        Toast.makeText(VipDataActivity.this, "退出成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VipDataActivity.this,
                                obj.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }

            @Override
            public void onFinished() {
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }
        });
    }

}
