/*
 * Displays the activity_third_pay layout with no behaviour of its own: creation only calls the
 * superclass, and both network state callbacks are empty.
 */
package com.sylalin.zljr_new.activity.personal;

import android.os.Bundle;

import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.zlcf.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_third_pay)
public class ThirdPayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

}
