/*
 * Screen whose content view the xUtils injector inflates from the fold-line detail layout; it adds
 * no behaviour of its own: its lifecycle overrides only call the base class, and both network
 * callbacks are empty.
 */
package com.sylalin.zljr_new.menu;

import android.os.Bundle;

import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.zlcf.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_index_detail_fold_line2)
public class FiveTabActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {


    }


    @Override
    public void onResume() {
        super.onResume();
    }



}
