package com.sylalin.zljr_new.listener;

/**
 * Listens for a row view attached to the window; Adapter_RateCoupon only stores it.
 */
public interface OnViewAttachedToWindowListener {
}
