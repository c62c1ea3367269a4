/*
 * Shows a titled list screen whose RecyclerView is bound to Adapter_Welfare over a list that
 * starts empty and is not filled anywhere in this class. Both network callbacks do nothing, and
 * the back button finishes the activity.
 */
package com.sylalin.zljr_new.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylalin.zljr_new.adapter.Adapter_Welfare;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.bean.Bean_Welfare;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_welfare)
public class WelfareActivity extends BaseActivity {

    // 页面布局
    @ViewInject(R.id.title)
    TextView mTitle;// 标题

    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * The adapter gets this same list instance, so any items added later must go into it and the
     * adapter must then be told of the change.
     */
    private List<Bean_Welfare> item = new ArrayList<>();

    private Adapter_Welfare mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mTitle.setText(R.string.huodong);

        // The adapter is created before it is attached, and a linear layout manager is set so the
        // items stack vertically.
        mAdapter = new Adapter_Welfare(item);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Event(R.id.back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:// 左上角返回键
                finish();
                break;
        }
    }


}
