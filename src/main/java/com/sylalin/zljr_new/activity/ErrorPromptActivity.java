/*
 * Static error page that sets its title to error_1 and hides the back arrow in onCreate; initView
 * and both network callbacks have empty bodies.
 */
package com.sylalin.zljr_new.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.zlcf.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:错误页面
 */
@ContentView(R.layout.activity_error_prompt)
public class ErrorPromptActivity extends BaseActivity {
	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.iv_back)
	ImageView mIv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText(R.string.error_1);
		mIv_back.setVisibility(View.GONE);
		initView();
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	/**
	 * Empty, so the page shows the layout exactly as inflated.
	 */
	private void initView() {

	}
}
