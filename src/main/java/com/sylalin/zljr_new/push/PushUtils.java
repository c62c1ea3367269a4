/*
 * Static helpers that read device and app identifiers from Android system services, the package
 * manager and secure settings. Each lookup is independent and runs on every call with no caching.
 * Failures turn into a fallback value: the caller's IMEI, null, or an empty version name.
 */
package com.sylalin.zljr_new.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and push identifiers for the log.
 */
public class PushUtils {

    /**
     * The device's IMEI, or the given fallback when it cannot be read.
     */
    public static String getImei(Context context, String imei) {
        // A missing phone permission throws a SecurityException from getDeviceId, and a null
        // service throws NullPointerException. Both are RuntimeExceptions, so both return the
        // fallback.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? imei : id;
        } catch (RuntimeException e) {
            return imei;
        }
    }

    /**
     * The JPUSH_APPKEY meta-data of the application, or null when it has none.
     */
    public static String getAppKey(Context context) {
        try {
            // GET_META_DATA is required. Without it metaData comes back null even when the
            // manifest declares meta-data.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // getString gives null when the key is absent or its value is not a string.
            return metaData == null ? null : metaData.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        // The ANDROID_ID secure setting, which can be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version name stands for a package that cannot be found.
            return "";
        }
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, e.g. "  " gives true and " a " gives false.
        return s == null || s.trim().length() == 0;
    }
}
