/*
 * Shows one of two phone-number screens, chosen by the integer "type" extra on the launching
 * Intent: 0 sets up the labels for entering a new number and 1 sets up those for changing the old
 * one. It only fills in texts and handles the back button, and sends no request itself.
 */
package com.sylalin.zljr_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.zlcf.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_modify_phone)
public class ModifyPhoneActivity extends BaseActivity {
	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.tv_type)
	TextView mTv_type;
	@ViewInject(R.id.ed_phone)
	EditText mEd_phone;
	@ViewInject(R.id.ed_yzm)
	EditText mEd_yzm;
	@ViewInject(R.id.btn_ok)
	Button mBtn_ok;

	
	/**
	 * Screen mode read from the Intent; it stays 0 when the extra is absent, so a plain launch
	 * gets the new-number texts.
	 */
	private int type=0;
	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText(R.string.modifyphone_2);
		Intent i=getIntent();
		if (i.hasExtra("type")) {
			type=i.getIntExtra("type", 0);
		}
		// Any type other than 0 or 1 skips both branches and keeps the layout's own texts under
		// the title set above.
		if (type==0) {
			mTv_type.setText(R.string.shezhinewphone);
			mEd_phone.setText(R.string.newphone_0);
			mEd_yzm.setText(R.string.inputyzm_a);
			mBtn_ok.setText(R.string.ok);
		}
		else if (type==1) {
			mTv_type.setText(R.string.modifyphone); 
			mEd_phone.setText(R.string.oldphone);
			mEd_yzm.setText(R.string.inputyzm_a);
			mBtn_ok.setText(R.string.go);

		}
	}
	@Event(value = {R.id.back })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
