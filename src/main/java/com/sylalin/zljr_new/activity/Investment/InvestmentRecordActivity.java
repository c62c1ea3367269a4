/*
 * Shows a paged list of investment records for one id and type, fetched from the server as JSON.
 * Extras read in onCreate supply the id and type. Every onResume and every swipe-to-refresh clears
 * the list and asks for page 1, while scrolling near the bottom asks for the next page until
 * maxPage is reached. Each reply's records are appended to the shared item list that backs the
 * adapter, and the adapter is notified once the request finishes. The refresh spinner turns on
 * when any request starts and off when it finishes, and touches on the list are swallowed while it
 * spins.
 */
package com.sylalin.zljr_new.activity.Investment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.adapter.Adapter_InvestmentRecord;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_InvestmentRecord;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_investment_record)
public class InvestmentRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;       //刷新
    private Adapter_InvestmentRecord mAdapter;
    /**
     * Records loaded so far, passed to the adapter at construction; replies append to it and
     * refreshes clear it, with the adapter notified afterwards.
     */
    private List<Bean_InvestmentRecord> item = new ArrayList<>();
    /**
     * Sent as "type" in every request body; it stays 0 when the starting intent has no such extra.
     */
    private int mType = 0;
    /**
     * Sent as "id" in every request body; it stays 0 when the starting intent has no such extra.
     */
    private long mID;

    //上拉加载使用
    LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll from the layout manager, then compared with the item count when
     * scrolling stops.
     */
    private int lastVisibleItem;   //最后一个可见的itrm

    private int curPage = 1;//当前需要请求的页数，初始值为1
    private int pageCount = 15;// 一页包含的内容（条数）
    /**
     * Total page count from the last successful reply. It is 0 until a reply arrives, so a scroll
     * load is not attempted before the first page has been answered.
     */
    private int maxPage;//最大页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.invest_two);
        initView();
        // The extras are read before onResume, which makes the first request that sends them.
        if (getIntent() != null){
            Intent intent = getIntent();
            if (intent.hasExtra("id")){
                // The hasExtra guard means a missing extra leaves the field at its initial 0
                // rather than the -1 default.
                mID = intent.getLongExtra("id",-1);
            }
            if (intent.hasExtra("type")){
                mType = intent.getIntExtra("type",-1);
            }
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    private void initView() {
        //SwipeRefreshLayout
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);//刷新动画颜色
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));//设置进度条离顶部距离

        layoutManager= new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new Adapter_InvestmentRecord(item);
        mRecyclerView.setAdapter(mAdapter);
        //是在刷新状态的时候，屏蔽掉触摸事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //表明在刷新状态
                return mSwipeRefreshLayout.isRefreshing();  //true
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            //滚动状态改变时调用
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling has stopped with the last visible row within two of
                // the end. For example, with 15 items, reaching index 13 gives 13 + 2 = 15 >= 15,
                // which triggers the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 2 >= mAdapter.getItemCount()) {
                    JsonBuilder mJsonBuilder = new JsonBuilder(InvestmentRecordActivity.this);
                    // curPage is advanced before the request so the body carries the new page
                    // number; the error callback steps it back if the request fails.
                    if ((curPage + 1) <= maxPage) {
                        curPage = curPage + 1;
                        mJsonBuilder.setRAS(Default.IS_RAS);
                        mJsonBuilder.put("type", mType);
                        mJsonBuilder.put("id", mID);
                        mJsonBuilder.put("page", curPage);
                        mJsonBuilder.put("limit", pageCount);
                        MyLog.e("Swei6666>>>>>>", maxPage + "加载" + curPage + "页");
                        Investment_Record(mJsonBuilder);
                    } else {
                        // This toast also appears when maxPage is still 0, because 2 > 0.
                        Toast.makeText(InvestmentRecordActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

           //在滚动过程中调用
            @Override
            public void onScrolled(RecyclerView recyclerView, int sx, int sy) {
                super.onScrolled(recyclerView, sx, sy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    @Event(R.id.back)
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here means returning to the screen reloads from page 1 instead of appending the
        // same rows again.
        item.clear();
        getRefresh(mType);
    }

    //刷新
    private void getRefresh(int position) {
        JsonBuilder mJsonBuilder = new JsonBuilder(this);
        // Resetting curPage makes later scroll loads count on from the first page again.
        curPage = 1;
        mJsonBuilder.setRAS(Default.IS_RAS);
        mJsonBuilder.put("type", mType);
        mJsonBuilder.put("id",mID);
        mJsonBuilder.put("page",curPage);
        mJsonBuilder.put("limit",pageCount);
        Investment_Record(mJsonBuilder);
    }

    private void Investment_Record(JsonBuilder builder) {
        // The builder's JSON text, built with the RAS flag from Default, is sent as the raw JSON
        // body of a POST to the records URL.
        RequestParams mParams = new RequestParams(Default.INVESTMENT_RECORD);
        mParams.setAsJsonContent(true);
        mParams.setBodyContent(builder.toJsonString());
        MyLog.e("请求的url是：" + mParams.getUri());
        MyLog.e("上传数据"+ builder.toJsonString());

        x.http().post(mParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject mJson = new JSONObject(result);
                    // Only status 1 counts as success; any other status shows the server's message
                    // and leaves the list unchanged.
                    if (mJson.getInt("status") == 1) {
                        // maxPage is taken from every successful reply, so a refresh can raise or
                        // lower the paging limit.
                        maxPage = mJson.getInt("totalPage");
                        if (mJson.has("list")){
                            JSONArray jsonArray = mJson.getJSONArray("list");
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                // Each list element is turned into a record and appended after the
                                // rows already shown.
                                Bean_InvestmentRecord bean = new Bean_InvestmentRecord(jsonArray.getJSONObject(i));
                                item.add(bean);
                            }
                        }
                    } else {
                        Toast.makeText(InvestmentRecordActivity.this,mJson.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
                // A failed next page is asked for again on the next scroll.
                if (curPage > 1) {
                    curPage--;
                }
                Toast.makeText(InvestmentRecordActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the spinner is cleared and the
                // adapter redrawn with whatever the list now holds.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                MyLog.e(">>>>onFinished");
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                // Turning the spinner on here also makes the touch listener swallow list touches
                // until onFinished, so the list cannot be dragged into another page load while a
                // request is running.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the request empties the list on screen at once. The layout
        // is already showing its spinner, so onStarted leaves it as it is.
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(mType);
    }

}
