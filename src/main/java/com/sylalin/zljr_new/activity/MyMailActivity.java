/*
 * Lets the user bind an email address (type 0) or change it (type 1), then posts the entered
 * addresses to the server. onCreate reads the mode and current address from the Intent and shapes
 * the form, onResume loads the user id from the shared preferences helper, and the OK click checks
 * the fields before doHttp sends them. A reply with status 1 shows its message and closes the
 * screen; any other status goes to the common error dialog.
 */
package com.sylalin.zljr_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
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
 * 绑定邮箱与修改邮箱
 * 
 */
@ContentView(R.layout.activity_binding_mail)
public class MyMailActivity extends BaseActivity {
	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.tv_type_0)
	TextView mTv_type_0;
	@ViewInject(R.id.ed_type_0_maill)
	EditText mEd_type_0_maill;
	@ViewInject(R.id.rl_type_1)
	RelativeLayout mRl_type_1;
	@ViewInject(R.id.ed_emaill)
	EditText mEd_emaill;

	/**
	 * Current address passed in by the caller; it is only used as the first field's hint, so the
	 * field itself starts empty.
	 */
	private String email;
	private int type = 0;// 0,绑定新邮箱
							// 1,发送邮箱
	private int mUID = 0;

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		if (i.hasExtra("type")) {
			type = i.getIntExtra("type", 0);
		}
		if (i.hasExtra("email")) {
			email = i.getStringExtra("email");
		}
		// Both modes show the current address as a hint, or a default prompt when it is null or
		// blank; only type 1 shows the second row for the new address.
		if (type == 0) {
			mTitle.setText(R.string.bangdingyouxiang);
			mRl_type_1.setVisibility(View.GONE);
			mTv_type_0.setText(R.string.youxaingdizhi);
			if (SystenmApi.isNullOrBlank(email)) {
				mEd_type_0_maill.setHint(R.string.youxaingdizhi_2);
			} else {
				mEd_type_0_maill.setHint(email);
			}
		} else if (type == 1) {
			mTitle.setText(R.string.xiugaiyouxiang);
			mRl_type_1.setVisibility(View.VISIBLE);
			if (SystenmApi.isNullOrBlank(email)) {
				mEd_type_0_maill.setHint(R.string.youxaingdizhi_2);
			} else {
				mEd_type_0_maill.setHint(email);
			}
		}
		initView();
	}

	private void initView() {
	}

	@Event(value = { R.id.back, R.id.btn_ok })
	private void onClick(View view) {
		// Both fields are read on every click, including back; in type 0 the second row is hidden,
		// and its text reaches doHttp but is not sent.
		String old = mEd_type_0_maill.getText().toString();
		String nEmail = mEd_emaill.getText().toString();
		switch (view.getId()) {
		case R.id.btn_ok:
			if (type == 0) {
				if (!SystenmApi.isNullOrBlank(old)) {
					doHttp(old, nEmail);
				} else {
					Toast.makeText(this, "请输入邮箱地址", Toast.LENGTH_SHORT).show();
				}
			} else if (type == 1) {
				if (!SystenmApi.isNullOrBlank(old)
						&& !SystenmApi.isNullOrBlank(nEmail)) {
					doHttp(old, nEmail);
				} else {
					Toast.makeText(this, "请输入完整后提交", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "错误", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume, which runs before any click, so doHttp has the id; without a stored
		// "uid" the request carries "0".
		if (mSPutils.contains("uid")) {
			mUID = mSPutils.getInt("uid");
		}
	}

	private void doHttp(String old, String nEmail) {
		// The mode picks both the endpoint and the fields: type 0 sends the first field as
		// "email", and type 1 sends it as "oldemail" with the second field as "email".
		RequestParams params = new RequestParams(
				type == 0 ? Default.BINDING_EMAIL : Default.SEND_EMAIL);
		params.setAsJsonContent(true);
		params.addBodyParameter("uid", "" + mUID);
		if (type == 0) {
			params.addBodyParameter("email", old);
		} else if (type == 1) {
			params.addBodyParameter("oldemail", old);
			params.addBodyParameter("email", nEmail);
		}
		MyLog.e("请求的url是:" + params.getUri());
		x.http().post(params, new Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					if (obj.getInt("status") == 1) {
						Toast.makeText(MyMailActivity.this,
								obj.getString("message"), Toast.LENGTH_SHORT).show();
						finish();
					} else {
						SystenmApi.showCommonErrorDialog(MyMailActivity.this,
								obj.getInt("status"), obj.getString("message"));
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or lacks status or message, is only logged, so the
					// screen stays open with no notice.
					e.printStackTrace();
				}
			}

			@Override
			public void onStarted() {
				MyLog.e(">>>>onStarted");
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				MyLog.e(">>>>onLoading");
			}

			@Override
			public void onWaiting() {
				MyLog.e(">>>>onWaiting");
			}

			@Override
			public void onFinished() {
				MyLog.e(">>>>onFinished");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");
				// Failures only show a toast; the form keeps its input, so the user can submit
				// again.
				Toast.makeText(MyMailActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}
		});
	}
}
