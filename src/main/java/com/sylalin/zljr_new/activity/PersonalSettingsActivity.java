/*
 * Personal settings screen with a back button and a logout button. Back posts a UserEvent of type
 * 2 over EventBus before closing. Logout posts the stored uid to the exit endpoint. On status "1"
 * it clears the saved preferences, posts a UserEvent of type 1, closes, and calls IndexView(0) on
 * the main screen held by Application; otherwise it shows the server message in a toast.
 */
package com.sylalin.zljr_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.base.Application;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.UserEvent;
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
 * 设置每个人的个人设置的界面
 *
 */
@ContentView(R.layout.activity_personal_settings)
public class PersonalSettingsActivity extends BaseActivity {

	@ViewInject(R.id.title)
	TextView mTitle;

	/**
	 * One event object serves both outcomes; only its type is changed before each post.
	 */
	private UserEvent ue;
	private int UID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("个人设置");
		initView();

	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	private void initView() {
		ue = new UserEvent();
		// Read once at creation; the logout request sends this value as a string body parameter
		// named uid.
		UID = mSPutils.getInt("uid");
	}

	@Event(value = { R.id.back, R.id.btn_out })
	private void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			ue.setType(2);
			EventBus.getDefault().post(ue);
			finish();
			break;
		case R.id.btn_out:// 退出按钮
			doHttpExit();
			break;
		}
	}

	private void doHttpExit() {

		RequestParams mRequestParams = new RequestParams(Default.EXIT);
		mRequestParams.addBodyParameter("uid", UID + "");
		x.http().post(mRequestParams, new Callback.ProgressCallback<String>() {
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

			@Override
			public void onSuccess(String result) {
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.getString("status").equals("1")) {
						// clear() empties every saved preference, including the uid read above,
						// before listeners hear of the logout through the type 1 event.
						mSPutils.clear();
						ue.setType(1);
						EventBus.getDefault().post(ue);
						finish();
						Application.mainIndex.IndexView(0);
					} else {
						Toast.makeText(PersonalSettingsActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");
				// A failed request only shows a toast, so the user stays on this screen and can
				// tap logout again.
				Toast.makeText(PersonalSettingsActivity.this, "退出失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}

			@Override
			public void onFinished() {
				MyLog.e(">>>>onFinished");
			}

		});
	}
}
