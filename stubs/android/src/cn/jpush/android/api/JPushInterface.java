// Stand-in for the JPush Android client's JPushInterface (cn.jpush.android), which no registry
// serves. There is no push service here, so the app is never registered with one.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * The id the push service gave this device: empty, as before any registration.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
