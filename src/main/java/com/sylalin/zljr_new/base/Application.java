package com.sylalin.zljr_new.base;

import com.sylalin.zljr_new.listener.IndexViewListener;

import org.xutils.x;

public class Application extends android.app.Application {
    /** Name of the preferences every screen shares (SPUtils.getInstance(SP_NAME)). */
    public static final String SP_NAME = "app";
    /** The bottom-bar home, set while it is up, so other screens can switch its tab. */
    public static IndexViewListener mainIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
