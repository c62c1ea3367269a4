/*
 * Lets the user type feedback and posts it to the feedback endpoint. The confirm button checks
 * that the text is not blank, and doHttp then builds an unencrypted JSON body with the message and
 * a device description. The xUtils callback closes the screen when the reply has status 1 and
 * shows the server's error dialog otherwise. The back button just finishes.
 */
package com.sylalin.zljr_new.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.JsonBuilder;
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

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.ed_content)
	EditText mEd_content;
	@ViewInject(R.id.title)
	TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText(R.string.yijianfankui);
	}
	
	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Event(value={R.id.back,R.id.btn_ok})
	private void onClick(View view){
		// The text is read for either button, but only the confirm branch uses it. When
		// SystenmApi.isNullOrBlank reports it empty, the user gets a prompt toast and nothing is
		// sent.
		String content=mEd_content.getText().toString();
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_ok:
			if(!SystenmApi.isNullOrBlank(content)){
				doHttp(content);
			}else{
				Toast.makeText(this, "请输入您的宝贵意见", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void doHttp(String content) {
	    JsonBuilder builder = new JsonBuilder(this);
		// Encryption is off for this request, so the body goes out as plain JSON and the reply is
		// parsed directly in onSuccess.
		builder.setRAS(false);
		builder.put("message", content);
		// Model and OS version are joined with no separator into the single system field.
		builder.put("system", Default.PHONE_MODEL+Default.OS_VERSION);
		RequestParams params = new RequestParams(Default.FEEDBACK);
		
		MyLog.e("上传参数是=="+builder.toJsonString());
		params.setBodyContent(builder.toJsonString());
		x.http().post(params, new Callback.ProgressCallback<String>() {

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
				MyLog.e("返回的数据是:"+result);
				MyLog.e(">>>>onSuccess");
				try {
					JSONObject json = new JSONObject(result);
					// Only status 1 counts as success: the server message is toasted and the
					// activity finishes. Any other status goes, with its message, to the shared
					// error dialog. A reply that is not JSON or lacks these keys is only printed,
					// which leaves the screen open with no message shown.
					if(json.getInt("status")==1){
						Toast.makeText(FeedbackActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						SystenmApi.showCommonErrorDialog(FeedbackActivity.this, json.getInt("status"), json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
				MyLog.e(">>>>onFinished");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");
				// A network or server failure keeps the screen and its typed text, so the user can
				// press confirm again.
				Toast.makeText(FeedbackActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onCancelled(CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}
		});
		
	}


}
