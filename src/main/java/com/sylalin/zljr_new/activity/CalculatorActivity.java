/*
 * Collects an amount, a term and an annual rate, and lets the user pick a repayment method from a
 * picker whose choices depend on whether the term is counted in months or days. It then posts
 * these to the calculator endpoint. initView builds the picker and initData fills it; btn_open
 * flips mSwitchType and reloads the list, and the picker listener writes the chosen label to
 * mTv_type and a numeric code into types. CalculatorHttp sends the unit flag and types with the
 * three inputs; a status-1 reply carrying total_interest opens a result dialog that can close the
 * screen and switch the main index to page 1.
 */
package com.sylalin.zljr_new.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.Application;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述:计算器
 */
@ContentView(R.layout.activity_calculator)
public class CalculatorActivity extends BaseActivity {
	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.tv_type)
	TextView mTv_type;
	@ViewInject(R.id.ed_money)
	EditText mEd_money;
	@ViewInject(R.id.ed_time)
	EditText mEd_time;
	@ViewInject(R.id.ed_nianhua)
	EditText mEd_nianhua;
	/**
	 * Last interest string from a successful reply; it is only read when the result dialog is
	 * opened.
	 */
	private String total_interest;
	/**
	 * Unit switch: false selects R.array.day and sends duration_unit 0, true selects R.array.month
	 * and sends 1.
	 */
	private boolean mSwitchType = false;
	private OptionsPickerView hk_type;
	private ArrayList<String> list_hk_type;
	/**
	 * repayment_type code written by the picker listener; it keeps its old value after a unit
	 * toggle, but the toggle resets the label to 请选择, so btn_ok refuses to send until a new choice
	 * overwrites it.
	 */
	private int types;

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
		mTitle.setText(R.string.jisuanqi);
		list_hk_type = new ArrayList<>();
		// The picker is created once; initData later rebinds its list and its listener each time
		// the unit changes.
		hk_type = new OptionsPickerView(this);
		hk_type.setTitle("还款方式");
		initData();
	}

	@Event({R.id.btn_ok, R.id.btn_open, R.id.rl_type, R.id.back})
	private void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btn_ok:
				String time = mEd_time.getText().toString();
				String rate = mEd_nianhua.getText().toString();
				String money = mEd_money.getText().toString();
				String type = mTv_type.getText().toString();
				// All three fields must be non-blank and the type label must differ from the
				// placeholder 请选择; the field text is sent as typed, not parsed as numbers.
				if (!SystenmApi.isNullOrBlank(time) && !SystenmApi.isNullOrBlank(rate) && !SystenmApi.isNullOrBlank(money) && !type.equals("请选择")) {
					//请求计算器
					CalculatorHttp(time, rate, money);
				} else {
					Toast.makeText(this, "请输入完整后计算", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_open:
				// Either branch puts the label back to the placeholder, so a method picked for the
				// old unit cannot be sent; the flag flips before initData rebuilds the choices.
				if (mSwitchType) {
					mTv_type.setText("请选择");

					mSwitchType = false;
				} else {
					mTv_type.setText("请选择");
					mSwitchType = true;
				}
				initData();
				break;
			case R.id.rl_type:
				//关闭键盘
				closeKeyboard();
				// The keyboard is hidden first so an open EditText keyboard does not stay over the
				// picker.
				hk_type.show();
				break;
		}
	}

	/**
	 * Hides the soft keyboard only when the input method is active and a focused view with a
	 * window token exists; otherwise it does nothing.
	 */
	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	private void initData() {
		// The same list instance is cleared and refilled because both listeners read list_hk_type
		// by index.
		list_hk_type.clear();
		if (mSwitchType) {
			list_hk_type.addAll(arrayToList(getResources().getStringArray(R.array.month)));
		} else {
			list_hk_type.addAll(arrayToList(getResources().getStringArray(R.array.day)));
		}
		hk_type.setPicker(list_hk_type);
		hk_type.setCyclic(false);
		hk_type.setCancelable(true);


		// Month picker maps index 0..3 to codes 2, 4, 5, 6 and day picker maps 0..2 to 1, 4, 5;
		// for example month index 1 gives types 4, and any other index leaves types unchanged.
		if (mSwitchType) {
			hk_type.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					mTv_type.setText(list_hk_type.get(options1));
					if (options1 == 0) {
						types = 2;
					} else if (options1 == 1) {
						types = 4;
					} else if (options1 == 2) {
						types = 5;
					} else if (options1 == 3) {
						types = 6;
					}
					MyLog.e(">>>>>>>>>>>>>>>>" + types);
				}
			});
		} else {
			hk_type.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					mTv_type.setText(list_hk_type.get(options1));
					if (options1 == 0) {
						types = 1;
					} else if (options1 == 1) {
						types = 4;
					} else if (options1 == 2) {
						types = 5;
					}
					MyLog.e(">>>>>>>>>>>>>>>>" + types);
				}
			});
		}
	}

	/**
	 * Copies the strings in order; an empty array gives an empty list.
	 */
	private ArrayList<String> arrayToList(String[] array) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	private void CalculatorHttp(String time, String rate, String money) {
		JSONObject mData = new JSONObject();
		try {
			// Unit comes from mSwitchType (1 months, 0 days); time, rate and money go as strings
			// and types as an int.
			mData.put("duration_unit", mSwitchType ? 1 : 0);
			mData.put("borrow_duration", time);
			mData.put("borrow_interest_rate", rate);
			mData.put("invest_money", money);
			mData.put("repayment_type", types);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams(Default.CALCULATOR);
		params.setAsJsonContent(true);
		params.setBodyContent(mData.toString());
		MyLog.e("请求的url是：" + params.getUri());
		MyLog.e("上传数据" + mData.toString());
		x.http().post(params, new Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				JSONObject data;
				try {
					data = new JSONObject(result);
					// Status 1 without total_interest shows nothing; any other status opens the
					// common error dialog with code 0 and the server message; unparsable replies
					// are only printed.
					if (data.getInt("status") == 1) {
						if (data.has("total_interest")) {
							total_interest = data.getString("total_interest");
							OpenDialog(total_interest);
						}

					} else {
						SystenmApi.showCommonErrorDialog(CalculatorActivity.this, 0, data.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");
				// Network failures only show a toast; the inputs stay as they are for a retry.
				Toast.makeText(CalculatorActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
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

	/**
	 * tv_go_investent dismisses the dialog, finishes this screen and asks Application.mainIndex to
	 * show index 1; iv_back only dismisses it.
	 */
	private void OpenDialog(final String moeny) {
		final MyDialog mDialog = new MyDialog(CalculatorActivity.this, moeny, MyDialogType.Dialog_TYPE_CALCULATOR);
		mDialog.show();
		mDialog.setOnClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_go_investent:
						mDialog.dismiss();
						finish();
						Application.mainIndex.IndexView(1);
						break;
					case R.id.iv_back:
						mDialog.dismiss();
						break;
				}
			}
		});
	}
}
