/*
 * Shows a web page whose address and header title arrive as extras on the launching intent.
 * onCreate reads the "title" and "url" extras into fields and styles the header and status bar by
 * title, then initView loads the URL, sets up the WebView and copies saved cookies for that URL.
 * Back presses, from the header button or the hardware key, step back through the WebView history
 * before closing the screen. onResume repeats automatic login when saved credentials exist, and
 * the network callbacks show or hide an offline state panel.
 */
package com.sylalin.zljr_new.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.DisplayUtil;
import com.sylalin.zljr_new.util.SystemBarTintManager;
import com.zlcf.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 自定义页面
@ContentView(R.layout.webview_layout)
public class CurrencyWebView extends BaseActivity
{
	
	@ViewInject(R.id.lmq_webView)
	WebView			mLmq_webView;
	@ViewInject(R.id.rl_head)
	RelativeLayout	mRl_head;
	@ViewInject(R.id.ll)
	LinearLayout ll;
	@ViewInject(R.id.title)
	TextView		mTitle;
	@ViewInject(R.id.iv_right)
	ImageView		mIv_right;
	/**
	 * Filled only from intent extras; both stay null when the matching extra is absent, and
	 * initView still uses them.
	 */
	private String			title;
	private String			url;
	@ViewInject(R.id.rl_state_content)
	RelativeLayout rl_state_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		if ( intent != null )
		{
			if ( intent.hasExtra("title") )
			{
				title = intent.getStringExtra("title");
				// The header style is picked by exact title text: two titles get their own colors,
				// one shows the right icon, and any other title gets the red header.
				if ( title.equals("安全保障") )
				{
					mRl_head.setBackgroundResource(R.color.aqbz);
					
					// From KitKat up the status bar is tinted, and the layout is padded down by
					// the status bar height so content does not sit under the translucent bar.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						ll.setPadding(0, DisplayUtil.getStatusHeight(this), 0, 0);
						setTranslucentStatus(true);
						SystemBarTintManager tintManager = new SystemBarTintManager(this);
						tintManager.setStatusBarTintEnabled(true);
						tintManager.setStatusBarTintResource(R.color.aqbz);//通知
					}
				}
				else if ( title.equals("关于我们") )
				{
					mRl_head.setBackgroundResource(R.color.gywm);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						ll.setPadding(0, DisplayUtil.getStatusHeight(this), 0, 0);
						setTranslucentStatus(true);
						SystemBarTintManager tintManager = new SystemBarTintManager(this);
						tintManager.setStatusBarTintEnabled(true);
						tintManager.setStatusBarTintResource(R.color.gywm);//通知
					}
				}
				else if ( title.equals("项目详情") )
				{
					// This case keeps the default header and status bar and only shows the right
					// icon that opens the help dialog.
					mIv_right.setVisibility(View.VISIBLE);
					mIv_right.setImageResource(R.mipmap.invitation_que);
				}
				else
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						ll.setPadding(0, DisplayUtil.getStatusHeight(this), 0, 0);
						setTranslucentStatus(true);
						SystemBarTintManager tintManager = new SystemBarTintManager(this);
						tintManager.setStatusBarTintEnabled(true);
						tintManager.setStatusBarTintResource(R.color.text_red);//通知
					}
					mRl_head.setBackgroundResource(R.color.text_red);
				}
				
				
			}
			if ( intent.hasExtra("url") )
			{
				url = intent.getStringExtra("url");
				url = url.replace("\\", "");
			}
		}
		
		initView();
	}
	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {
		// The offline panel is hidden when a connection comes back and shown again when it drops.
		rl_state_content.setVisibility(View.GONE);
	}
	@Override
	protected void onNetworkDisConnected() {
		rl_state_content.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//自动登陆
		if (mSPutils.contains("username") && mSPutils.contains("password"))
			SystenmApi.automatic_logon(mSPutils.getString("username"),mSPutils.getString("password"));
	}
	public void initView()
	{
		mTitle.setText(title);
		//这是网页上面对应连接
		mLmq_webView.loadUrl(url);
		MyLog.e("接收到的url地址是===" + url);
		// 启动JavaScript支持
		mLmq_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mLmq_webView.getSettings().setUseWideViewPort(true);
		mLmq_webView.getSettings().setBuiltInZoomControls(true);//缩放功能
		mLmq_webView.getSettings().setJavaScriptEnabled(true);
		mLmq_webView.getSettings().setAllowFileAccess(true);
		mLmq_webView.getSettings().setSupportMultipleWindows(true);
		mLmq_webView.getSettings().setSupportZoom(true);
		mLmq_webView.getSettings().setLoadWithOverviewMode(true);
		mLmq_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mLmq_webView.getSettings().setDisplayZoomControls(false);
		// These calls repeat earlier settings; the last call wins, so SINGLE_COLUMN is the layout
		// algorithm in effect.
		mLmq_webView.getSettings().setUseWideViewPort(true);
		mLmq_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mLmq_webView.getSettings().setLoadWithOverviewMode(true);
		mLmq_webView.getSettings().setDisplayZoomControls(false);
		mLmq_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		CookieSyncManager.createInstance(this);//同步cookie
		CookieManager cookieManager = CookieManager.getInstance();//同步cookie
		cookieManager.setAcceptCookie(true);
		// The saved "cookies" string has its square brackets stripped before being set for the
		// page URL, so "[a=1; b=2]" becomes "a=1; b=2".
		cookieManager.setCookie(url, mSPutils.getString("cookies").replace("[","").replace("]",""));
		CookieSyncManager.getInstance().sync();
		mLmq_webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mLmq_webView.setWebChromeClient(new WebChromeClient());
		mLmq_webView.setWebViewClient(new WebViewClient()
		{
			// Every link is loaded inside this WebView rather than handed to another app;
			// returning true marks the navigation as handled here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	@Override
	public void finish()
	{
		
		super.finish();
	}
	
	@Event(value = { R.id.back, R.id.iv_right }, type = View.OnClickListener.class)
	private void getClick(View v)
	{
		if ( v.getId() == R.id.back )
		{
			// The header back button walks back through page history first; only when none is left
			// does it clear the cache and history and close the screen.
			if ( mLmq_webView.canGoBack() )
			{
				mLmq_webView.goBack();
			}
			else
			{
				mLmq_webView.clearCache(true);
				mLmq_webView.clearHistory();
				finish();
			}
		}
		if ( v.getId() == R.id.iv_right )
		{
			ThisShowDialog();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ( keyCode != KeyEvent.KEYCODE_BACK )
		{
			return super.onKeyDown(keyCode, event);
		}
		// The hardware back key follows the same history walk but closes without clearing the
		// cache or history.
		if ( mLmq_webView.canGoBack() )
		{
			mLmq_webView.goBack();
		}
		else
			finish();
		return false;
	}
	
	private void ThisShowDialog()
	{
		// Opened from the right icon; only a click on the dialog's iv_back view dismisses it.
		final MyDialog mDialog = new MyDialog(CurrencyWebView.this, R.string.investment_details, "常见问题", MyDialogType.Dialog_YTPE_EXPLAIN);
		mDialog.show();
		mDialog.setOnClicklistener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if ( v.getId() == R.id.iv_back )
				{
					mDialog.dismiss();
				}
			}
		});
	}
	
}
