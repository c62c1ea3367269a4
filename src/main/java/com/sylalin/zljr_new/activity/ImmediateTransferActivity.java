/*
 * Sets up a debt transfer. On resume it fetches the capital, fee rate and uncollected interest for
 * the debt id passed in the intent. As the user types a discount rate between 0 and 7.5 percent,
 * getUncollect turns the three stored values plus that rate into the fee and the amount received.
 * Confirming sends an encrypted request with the debt id, the typed rate and the displayed
 * capital. The DES3-decoded reply closes the screen on status 1 and shows the server error
 * otherwise.
 */
package com.sylalin.zljr_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.DES3;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_immediate_transfer)
public class ImmediateTransferActivity extends BaseActivity {
	/**
	 * Taken from the intent extra debet_id in initView. It is null when the extra is absent and is
	 * sent as-is in both requests.
	 */
	private String debetId;// 债权ID
	
	/**
	 * Capital, transfer fee rate in percent, and uncollected interest. initDate fills them and
	 * getUncollect reads them; each stays 0 until a successful reply supplies it.
	 */
	private double zr_price,zr_free,zr_bqlx;

	@ViewInject(R.id.ed_lilv)
	EditText mEd_lilv;
	@ViewInject(R.id.tv_money)
	TextView mTv_money;
	@ViewInject(R.id.tv_lilv)
	TextView mTv_lilv;
	@ViewInject(R.id.tv_dz_money)
	TextView mTv_dz_money;
	
	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.tv_text)
	TextView mTv_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	private void initView() {
		mTitle.setText(R.string.zhuanrnag);
		Intent intent = getIntent();
		if (intent != null) {
			debetId = intent.getStringExtra("debet_id");
		}
		// Registered once, so every later edit recalculates the displayed amounts.
		mEd_lilv.addTextChangedListener(textWatcher);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String input = mEd_lilv.getText().toString();
			double input_lilv;
			try {
				input_lilv = Double.parseDouble(SystenmApi.isNullOrBlank(input) ? "0" : input);
			} catch (NumberFormatException e) {
				// 无法解析的输入（如单独的"."）按0处理
				input_lilv = 0;
			}
			// Rates above 7.5 are rejected by clearing the box. Clearing fires this watcher again
			// with blank input, which recomputes with a rate of 0. The typed value is a percent,
			// so typing 2 passes 0.02 to getUncollect.
			if (input_lilv > 7.5) {
				Toast.makeText(ImmediateTransferActivity.this, "折让率在0%-7.5%之间", Toast.LENGTH_SHORT).show();
				mEd_lilv.setText("");
			} else {
				getUncollect(input_lilv / 100);
			}
		}

	};

	@Event(value = { R.id.back, R.id.btn_ok })
	private void OnClick(View view) {

		switch (view.getId()) {
		case R.id.btn_ok:// 转让
			// The money sent is whatever capital text is on screen. The rate is the raw typed
			// string in percent, not the fraction used in getUncollect, and an empty box is sent
			// as an empty string.
			doHttp(mTv_money.getText().toString(), mEd_lilv.getText().toString());
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	private void doHttp(String money, String discount_gold) {
		JsonBuilder builder = new JsonBuilder(this);
		builder.setRAS(true);// 是否需要加密 true加密 false不加密
		builder.put("id", debetId);
		builder.put("discount_gold", discount_gold);
		builder.put("money", money);
		RequestParams params = new RequestParams(Default.SELL_DEBT);

		params.setAsJsonContent(true);
		params.setBodyContent(builder.toJsonString());
		MyLog.e("请求的url是：" + params.getUri());
		MyLog.e("加密后上传数据" + builder.toJsonString());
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
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				try {
					JSONObject json_temp = new JSONObject(result);
					// The encrypted reply carries the real JSON DES3-encoded in "content". A
					// decode or parse failure is printed and shown, and leaves the screen open.
					JSONObject json = new JSONObject(DES3.decode(json_temp.optString("content")));
					if (json.getInt("status") == 1) {
						showCustomToast(json.optString("message"));
						finish();
					} else {
						SystenmApi.showCommonErrorDialog(ImmediateTransferActivity.this, json.getInt("status"), json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ImmediateTransferActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ImmediateTransferActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinished() {
				MyLog.e(">>>>onFinished");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");
				// On a network failure the screen stays open so the user can try again.
				Toast.makeText(ImmediateTransferActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Amounts are refetched each time the screen resumes, so the display follows the server's
		// current values.
		getImmediate();
	}

	private void getImmediate() {
		JsonBuilder builder = new JsonBuilder(this);
		// This lookup follows the global IS_RAS setting and parses the reply as plain JSON,
		// without the DES3 step used for the sell request.
		builder.setRAS(Default.IS_RAS);
		builder.put("id", debetId);
		RequestParams params = new RequestParams(Default.SELLHTML);

		params.setAsJsonContent(true);
		params.setBodyContent(builder.toJsonString());
		MyLog.e("请求的url是：" + params.getUri());
		MyLog.e("上传数据" + builder.toJsonString());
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
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("status") == 1) {
						initDate(json);
					} else {
						SystenmApi.showCommonErrorDialog(ImmediateTransferActivity.this, json.getInt("status"), json.getString("message"));
					}
				} catch (JSONException e) {
					// Parse failures are only printed; the stored values keep their previous
					// contents and the display is not updated.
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
			}

			@Override
			public void onCancelled(CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}
		});

	}

	/**
	 * Each value is updated only when its key is present, so a missing key keeps the earlier value
	 * (0 on first load).
	 */
	private void initDate(JSONObject json) {
		if (json.has("capital")) {
			mTv_money.setText(json.optString("capital"));
			zr_price=json.optDouble("capital", 0);
		}
		
		if (json.has("")) {
			mTv_dz_money.setText(json.optString(""));
		}
		
		if (json.has("debt_fee_rate")) {
			zr_free=json.optDouble("debt_fee_rate", 0);
		}
		
		if (json.has("uncollect")) {
			zr_bqlx=json.optDouble("uncollect", 0);
		}
		
		// Recomputes with a rate of 0 whatever the rate box holds, so after a resume the amounts
		// ignore any rate typed earlier until the box is edited again.
		getUncollect(0);
		
	}
	
	/**
	 * With capital 10000, uncollected interest 50, a typed rate of 2 (lilv 0.02) and fee rate 1:
	 * the price is 10000 + 50 - 200 = 9850, the fee is 9850 × 1 / 100 = 98.5, and the amount
	 * received is 9850 × 0.99 = 9751.5.
	 */
	private void getUncollect(double lilv ){
		// 转让价格=本金+期内未收利息-折让率*本金；
		double sellPrice=zr_price+zr_bqlx-lilv*zr_price;
		// 到账金额=转让价格*(1-转让费率/100)
		double dzMoerty=sellPrice*(1-zr_free/100.0);
		// mTv_lilv shows the fee amount, not the rate. Both values are rounded half-up to two
		// decimals and then printed as a double, so 98.5 appears with one decimal rather than as
		// 98.50.
		mTv_lilv.setText(""+new BigDecimal(sellPrice*zr_free/100.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		mTv_dz_money.setText(""+new BigDecimal(dzMoerty).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
	}

}
