package com.sylalin.zljr_new.listener;

import android.view.View;

/**
 * 按钮栏目点击监听方法。
 * 
 */
public interface ItemClickListener {
	/**
	 * view 按钮点击监听，用于定位已一点击的按钮。
	 * 
	 */
	public void onItemClick(View view, int position);
}
