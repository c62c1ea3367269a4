/*
 * Callback taking one int key, for click handling on the home page.
 */
package com.sylalin.zljr_new.listener;

/**
 * 首页点击监听
 *
 */

public interface IndexViewListener {
    public void IndexView(int key);
}
