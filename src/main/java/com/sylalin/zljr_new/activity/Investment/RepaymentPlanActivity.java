/*
 * Shows a repayment plan parsed from a JSON string passed in the intent's "payments" extra,
 * without any network request. onCreate sets the title, and initView then attaches an adapter over
 * the item list. initData then parses the string's "list" array into Bean_RepaymentPlan rows and
 * appends them to that list. A missing or empty extra, or one with no "list", leaves the list
 * empty.
 */
package com.sylalin.zljr_new.activity.Investment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylalin.zljr_new.adapter.Adapter_RepaymentPlan;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_RepaymentPlan;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 还款计划
 */
@ContentView(R.layout.activity_repayment_plan)
public class RepaymentPlanActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private Adapter_RepaymentPlan mAdapter;
    private List<Bean_RepaymentPlan> item = new ArrayList<>();
    /**
     * Raw JSON text from the launching intent; null when the extra is absent.
     */
    private String mPayments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.invest_four);
        initView();
        Intent intent = getIntent();
        if (intent.hasExtra("payments")) {
            mPayments = intent.getStringExtra("payments");
        }
        MyLog.e(">>>>>>>>>>>>>>>>>||" + mPayments);
        // Runs after initView has attached the adapter over item. It adds the rows while still
        // inside onCreate.
        initData();

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {
    }

    private void initView() {
        mAdapter = new Adapter_RepaymentPlan(item);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        JSONObject jsonObject;
        // Skips parsing for a null or empty string, so the screen shows an empty list.
        if (mPayments != null && !mPayments.equals("")) {
            try {
                jsonObject = new JSONObject(mPayments);
                if (jsonObject.has("list")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    Bean_RepaymentPlan bean_repaymentPlan;
                    // A JSONException on any element stops the loop, but the rows already added
                    // are kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bean_repaymentPlan = new Bean_RepaymentPlan(jsonArray.getJSONObject(i));
                        item.add(bean_repaymentPlan);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Event({R.id.back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
        }
    }

}
