/*
 * Shows the signed-in user's task list in a pull-to-refresh RecyclerView. Each time the screen
 * resumes, it re-submits any saved username and password through SystenmApi, then after a short
 * delay posts a JSON request to the task endpoint. A pull-down runs the same request. A reply with
 * status 1 goes to initData, which replaces the list and builds a fresh adapter; any other status
 * opens the shared error dialog. Tapping a task with status 0 opens either an in-app web page or
 * the VIP data screen.
 */
package com.sylalin.zljr_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.adapter.Adapter_MyMission;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_MyMission;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.view.CurrencyWebView;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的任务
 */
@ContentView(R.layout.activity_my_mission)
public class MyMissionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipRefreshLayout;
    @ViewInject(R.id.title)
    TextView mTitle;

    private LinearLayoutManager layoutManager;
    /**
     * initData swaps in a new list object instead of filling this one, and the click listener
     * reads this field at tap time, so taps index the current list.
     */
    private List<Bean_MyMission> item = new ArrayList<>();
    private Adapter_MyMission mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.myrenwu);
        mSwipRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange , R.color.green, R.color.blue);
        mSwipRefreshLayout.setOnRefreshListener(this);
        // Moves the spinner's end position 24dp down, converted to pixels for the device density;
        // true makes the spinner scale as it appears.
        mSwipRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Runs after each successful load and wraps the current item list in a new layout manager and
     * a new adapter.
     */
    private void setAdapter() {
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new Adapter_MyMission(item);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // An H5 task (is_h5 equal to 1) with status 0 opens its url in CurrencyWebView.
                // Otherwise a type 3 task with status 0 opens VipDataActivity. Any other task
                // ignores the tap.
                if (item.get(postion).getIs_h5()==1&&item.get(postion).getStatus()==0){
                    Intent intent = new Intent();
                    intent.putExtra("url",item.get(postion).getUrl());
                    intent.setClass(MyMissionActivity.this,CurrencyWebView.class);
                    startActivity(intent);
                }else if(item.get(postion).getType()==3&&item.get(postion).getStatus()==0){
                    start(VipDataActivity.class);
                }
            }
        });
    }

    @Event(value = {R.id.back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The login call runs only when both the username and password keys are stored; without
        // them, the task request is still sent.
        if (mSPutils.contains("username") && mSPutils.contains("password")) SystenmApi.automatic_logon(mSPutils.getString("username"), mSPutils.getString("password"));
        //自动登陆需要延时
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is created here in onResume, so this call runs on the main thread
                // about 10 ms later.
                doHttp();
            }
        }, 10);
    }

    private void doHttp() {
        JsonBuilder mJsonBuilder = new JsonBuilder(this);
        mJsonBuilder.setRAS(Default.IS_RAS);
        // The body is the string built by JsonBuilder with setRAS taken from Default.IS_RAS, and
        // it is sent as JSON content rather than as form fields.
        RequestParams mRequestParams = new RequestParams(Default.MY_TASK);
        mRequestParams.setAsJsonContent(true);
        mRequestParams.setBodyContent(mJsonBuilder.toJsonString());   //body的json字符串
        MyLog.e("请求的url是：" + mRequestParams.getUri());
        MyLog.e("上传数据" + mJsonBuilder.toJsonString());
        x.http().post(mRequestParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                // A pull-down already shows the spinner, so this check only turns it on for loads
                // started from onResume.
                if(!mSwipRefreshLayout.isRefreshing()) {
                    mSwipRefreshLayout.setRefreshing(true);
                }
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject obj = new JSONObject(result);
                    int status = obj.getInt("status");
                    // Only status 1 counts as success. Any other code is passed, with the server
                    // message, to the common error dialog, and malformed JSON is only logged.
                    if (obj.getInt("status") == 1) {
                        initData(obj);
                    } else {
                        SystenmApi.showCommonErrorDialog(MyMissionActivity.this, status, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                if(mSwipRefreshLayout.isRefreshing()) {
                    mSwipRefreshLayout.setRefreshing(false);
                }
                // the adapter only exists once a list has been loaded
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                MyLog.e(">>>>onFinished");
            }

        });
    }


    private void initData(JSONObject object) {
        if (object.has("list")) {
            try {
                // fastjson maps each element of the list array to a Bean_MyMission. A reply
                // without a list key leaves the old items and adapter in place.
                item = JSON.parseArray(object.getJSONArray("list").toString(), Bean_MyMission.class);
                setAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * A pull-down reloads through the same request path as onResume.
     */
    @Override
    public void onRefresh() {
        doHttp();
    }
}
