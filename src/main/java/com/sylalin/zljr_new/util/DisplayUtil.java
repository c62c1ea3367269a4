package com.sylalin.zljr_new.util;

import android.content.Context;

public class DisplayUtil {

    /** Height of the system status bar in pixels, 0 if the system names none. */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the screen in pixels. */
    public static int getMobileHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
