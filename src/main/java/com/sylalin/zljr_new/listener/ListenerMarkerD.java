package com.sylalin.zljr_new.listener;

/**
 * 标记接口，不含方法。<br>
 */
public interface ListenerMarkerD {
}
