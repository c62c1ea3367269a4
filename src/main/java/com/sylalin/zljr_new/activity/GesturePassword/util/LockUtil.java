package com.sylalin.zljr_new.activity.GesturePassword.util;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.sylalin.zljr_new.base.Application;

/**
 * The gesture password (the dots drawn, as a string of their indexes 0-8) and whether it is on,
 * kept in the preferences every screen shares.
 */
public class LockUtil {
    private static final String PWD = "gesture_pwd";
    private static final String STATUS = "gesture_status";

    public static String getPwd(Context context) {
        return SPUtils.getInstance(Application.SP_NAME).getString(PWD);
    }

    public static void clearPwd(Context context) {
        SPUtils.getInstance(Application.SP_NAME).remove(PWD);
    }

    public static void setPwdStatus(Context context, boolean on) {
        SPUtils.getInstance(Application.SP_NAME).put(STATUS, on);
    }
}
