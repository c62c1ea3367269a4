/*
 * Screen base class. onCreate binds the shared preferences and injects annotated views. Between
 * onResume and onPause, a connectivity receiver re-checks the network and calls onNetworkConnected
 * or onNetworkDisConnected only when the type differs from the last one seen. The last type
 * outlives a pause, so a screen resumed on the same network hears nothing.
 */
package com.sylalin.zljr_new.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.sylalin.zljr_new.netStateLib.NetUtils;

import org.xutils.x;

/**
 * Base of the screens: xUtils injection, the shared preferences, and the network state, reported
 * on the first resume and then whenever it changes while the screen is up.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected SPUtils mSPutils;
    private NetUtils.NetType mNetType;
    /**
     * Every connectivity broadcast funnels into checkNetwork, which discards repeats.
     */
    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSPutils = SPUtils.getInstance(Application.SP_NAME);
        x.view().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so it is active only while the
        // screen is in front; onResume also checks at once rather than waiting for a broadcast.
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        checkNetwork();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mNetReceiver);
        super.onPause();
    }

    private void checkNetwork() {
        // No network maps to NONE before the type is asked for, so NONE always means disconnected.
        NetUtils.NetType type = NetUtils.isNetworkAvailable(this) ? NetUtils.getAPNType(this) : NetUtils.NetType.NONE;
        // Only a change is reported: the same type twice in a row calls nothing the second time.
        if (type == mNetType) {
            return;
        }
        mNetType = type;
        if (type == NetUtils.NetType.NONE) {
            onNetworkDisConnected();
        } else {
            onNetworkConnected(type);
        }
    }

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    protected void start(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void setTranslucentStatus(boolean on) {
        Window window = getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void showCustomToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
