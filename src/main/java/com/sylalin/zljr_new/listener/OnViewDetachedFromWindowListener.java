package com.sylalin.zljr_new.listener;

/**
 * Listens for a row view detached from the window; Adapter_RateCoupon only stores it.
 */
public interface OnViewDetachedFromWindowListener {
}
