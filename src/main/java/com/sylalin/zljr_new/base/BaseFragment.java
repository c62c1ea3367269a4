package com.sylalin.zljr_new.base;

import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;

/**
 * Base of the screens that hold fragments (an Activity, despite its name): BaseActivity's duties,
 * with the preferences under the field name these screens use.
 */
public abstract class BaseFragment extends BaseActivity {
    protected SPUtils mSPUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSPUtils = mSPutils;
    }
}
