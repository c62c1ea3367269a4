package com.sylalin.zljr_new.listener;

import cn.iwgang.countdownview.CountdownView;

/**
 * 倒计时结束。 监听器 <br>
 * 
 */
public interface CountdownEndListener<T> {
	/**
	 * 倒计时结束调用方法。
	 * 
	 * @param countdownView
	 *            {@link CountdownView}
	 * @param position
	 *            {@link Integer} 对应的数据的索引。
	 * @param t
	 *            {@link T} 数据模型。
	 */
	public void onCountdownEnd(CountdownView countdownView, int position, T t);
}
