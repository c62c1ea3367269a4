/*
 * Daily check-in screen. onResume logs in again if both stored credentials exist, then after a 10
 * ms delay calls doHttp(0) to load the check-in state; pull-to-refresh also calls doHttp(0).
 * btn_sign calls doHttp(1), which adds a "sign" field to the same request. A status-1 reply goes
 * to initData, which fills the points and count labels and enables or disables the button from the
 * today flag. The request callbacks turn the refresh spinner on at start and off at the end.
 */
package com.sylalin.zljr_new.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 描述:每日签到
 */
@ContentView(R.layout.activity_everyday_sign)
public class EverydaySignActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.title)
	TextView mTitle;

	@ViewInject(R.id.iv_right)
	ImageView mIv_right;
	@ViewInject(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@ViewInject(R.id.tv_integral)
	TextView tv_integral;
	@ViewInject(R.id.tv_signnum)
	TextView tv_signnum;
	@ViewInject(R.id.tv_signnum_two)
	TextView tv_signnum_two;
	@ViewInject(R.id.tv_scourse)
	TextView tv_scourse;
	@ViewInject(R.id.btn_sign)
	Button btn_sign;
	/**
	 * 0 means not yet signed today and keeps the button enabled; any other value disables it;
	 * updated only when the reply contains the key.
	 */
	private int today;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("每日签到");
		mIv_right.setVisibility(View.VISIBLE);
		mIv_right.setImageResource(R.mipmap.invitation_que);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// The 24dp spinner offset is converted to pixels for the current density, e.g. 72 px at
		// density 3.
		mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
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
		// The re-login is issued before the status request; the 10 ms delay only posts doHttp to a
		// later turn of the main-thread message queue.
		if (mSPutils.contains("username") && mSPutils.contains("password")) {
			SystenmApi.automatic_logon(mSPutils.getString("username"), mSPutils.getString("password"));
		}
        new Handler().postDelayed(new Runnable() {
            public void run() {
                doHttp(0);
            }
        }, 10);

	}

	@Event({R.id.back, R.id.iv_right, R.id.btn_sign})
	private void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.iv_right:
				//弹出说明
				ThisShowDialog();
				break;
			case R.id.btn_sign:
				//执行签到
				doHttp(1);
				break;
		}
	}

	/**
	 * 弹窗
	 */
	private void ThisShowDialog() {
		// Shows R.string.sign_explain under the 活动规则 heading; only iv_back closes it.
		final MyDialog mDialog = new MyDialog(this, R.string.sign_explain, "活动规则", MyDialogType.Dialog_YTPE_EXPLAIN);
		mDialog.show();
		mDialog.setOnClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.iv_back:
						mDialog.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * 签到 网络请求
	 */
	private void doHttp(int sign) {
		JsonBuilder builder = new JsonBuilder(EverydaySignActivity.this);
		//设置不加密
		builder.setRAS(false);
		// With sign 1 the body also carries sign:"sign"; any other value sends only the builder's
		// base content, which serves as a state query.
		if (sign == 1) {
			builder.put("sign", "sign");
		}

		RequestParams params = new RequestParams(Default.SIGN);
		params.setAsJsonContent(true);
		params.setBodyContent(builder.toJsonString());
		MyLog.e("请求的url是：" + params.getUri());
		MyLog.e("上传数据" + builder.toJsonString());
		x.http().post(params, new Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(final String result) {
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				JSONObject data;
				try {
					data = new JSONObject(result);
					// A non-1 status opens the common error dialog with the server status and
					// message; a parse failure asks the user to refresh.
					if (data.getInt("status") == 1) {
						initData(data);
					} else {
						SystenmApi.showCommonErrorDialog(EverydaySignActivity.this, data.getInt("status"), data.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(EverydaySignActivity.this, "错误，请刷新重试。", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");
				Toast.makeText(EverydaySignActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}

			@Override
			public void onFinished() {
				// Stops the spinner after the request ends, whatever its outcome, so it is not
				// left spinning after an error.
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				MyLog.e(">>>>onFinished");
			}

			@Override
			public void onWaiting() {
				MyLog.e(">>>>onWaiting");
			}

			@Override
			public void onStarted() {
				// Starts the spinner for requests from onResume and the sign button too, not only
				// for a pull gesture.
				if (!mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(true);
				}
				MyLog.e(">>>>onStarted");
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				MyLog.e(">>>>onLoading");
			}
		});
	}

	/**
	 * 展示数据
	 */
	private void initData(JSONObject data) {
		// Each field is applied only if present, as text via optString; signnum fills two labels.
		if (data.has("message")) {
			Toast.makeText(this, data.optString("message"), Toast.LENGTH_SHORT).show();
		}
		if (data.has("active_integral")) {
			tv_integral.setText(data.optString("active_integral"));
		}
		if (data.has("signnum")) {
			tv_signnum.setText(data.optString("signnum"));
			tv_signnum_two.setText(data.optString("signnum"));
		}
		if (data.has("scourse")) {
			tv_scourse.setText(data.optString("scourse"));

		}
		// When today is absent, the button keeps whatever state it already had.
		if (data.has("today")) {
			today = data.optInt("today");
			if (today == 0) {
				btn_sign.setEnabled(true);
				btn_sign.setText("立即签到");
				btn_sign.setBackgroundResource(R.drawable.new_main_btn_shape);

			} else {
				btn_sign.setEnabled(false);
				btn_sign.setText("已签到");
				btn_sign.setBackgroundResource(R.drawable.new_main_btn_grad);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the state without signing.
		doHttp(0);
	}
}
