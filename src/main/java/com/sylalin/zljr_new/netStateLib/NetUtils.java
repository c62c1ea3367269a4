/*
 * Reports whether the device has a connected network and which kind. Both public methods start
 * from the active NetworkInfo that activeInfo fetches from ConnectivityManager, and treat a
 * missing service or a missing active network the same as no connection.
 */
package com.sylalin.zljr_new.netStateLib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    public enum NetType {
        WIFI, CMNET, CMWAP, NONE
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // Needs a network that is actually connected, not just present or connecting.
        return info != null && info.isConnected();
    }

    /** The kind of the active connection: WIFI, a mobile WAP access point, another network, or NONE. */
    public static NetType getAPNType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        // For mobile networks the extra info carries the access point name, which may be null.
        String apn = info.getExtraInfo();
        // The match ignores case, so any access point name containing "wap" in any mix of cases
        // counts as WAP.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && apn != null && apn.toLowerCase().contains("wap")) {
            return NetType.CMWAP;
        }
        // Any other connected network lands here, including mobile networks whose access point
        // name is null or has no "wap".
        return NetType.CMNET;
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager yields null, which both callers read as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
