/*
 * Shows the repayment details for one record id: three summary totals and a paged list of
 * repayment entries. Every load comes from onResume, pull-to-refresh or scrolling to the bottom.
 * Each builds a JSON body with id, page and limit and posts it through doHttp. A successful
 * response goes to initData, which fills the totals, stores the page count and appends the
 * entries. Loads that start again from page 1 clear the list and reset curPage to 1, while
 * scrolling advances curPage only while it stays within maxPage.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.adapter.Adapter_RepaymentDetails;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_RepaymentDetails;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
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

/**
 * 还款详情
 */
@ContentView(R.layout.activity_project_details)
public class RepaymentDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.title)
    TextView mTv_title;
    @ViewInject(R.id.iv_right)
    ImageView mIv_right;  //右边问号
    @ViewInject(R.id.tv_one)
    TextView mOne;           //一
    @ViewInject(R.id.tv_two)
    TextView mTwo;           //二
    @ViewInject(R.id.tv_three)
    TextView mThree;         //三
    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerView;
    // 加载控件 Progress
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Index of the last visible row, updated on every scroll; the idle-state check compares it
     * with the adapter count to decide whether to load the next page.
     */
    private int lastVisibleItem;  //滚动到底部控制器
    LinearLayoutManager layoutManager;
    private Adapter_RepaymentDetails mAdapter;

    /**
     * curPage is the page last requested and is reset to 1 by getRefresh. maxPage comes from the
     * response's totalPage and is 0 until the first successful response, so scrolling before then
     * only shows the no-more-data toast. pageCount is sent as the request's limit.
     */
    private int curPage = 1, maxPage, pageCount = 15;
    /**
     * Rows handed to the adapter; initData only appends, so every path that starts again from page
     * 1 clears it first.
     */
    private List<Bean_RepaymentDetails> item = new ArrayList<>();
    /**
     * Record id sent with every request; stays 0 when the intent has no id extra.
     */
    private long mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTv_title.setText("还款详情");
        mIv_right.setVisibility(View.VISIBLE);
        mIv_right.setImageResource(R.mipmap.invitation_que);  //右边问号图片显示

        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Moves the spinner's end position 24dp down, converted to pixels for the current screen
        // density.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));


        Intent intent = getIntent();
        if (getIntent() != null && intent.hasExtra("id")) {
            mId = intent.getLongExtra("id", 0);
        }

        layoutManager = new LinearLayoutManager(RepaymentDetailsActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new Adapter_RepaymentDetails(RepaymentDetailsActivity.this, item);
        mRecyclerView.setAdapter(mAdapter);

        // 刷新的时候，禁止操作列表
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while the spinner is showing.
                return mSwipeRefreshLayout.isRefreshing();
            }
        });

        // 滚动到底部自动请求数据
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires once scrolling stops with the last visible row within two of the end. For
                // example, with 15 rows loaded, stopping with row 13 visible gives 13 + 2 >= 15
                // and asks for the next page. An empty list also passes this check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 2) >= mAdapter.getItemCount()) {
                    JsonBuilder jsonBuilder = new JsonBuilder(RepaymentDetailsActivity.this);
                    // Page numbers start at 1; with maxPage 3, pages 2 and 3 are fetched in turn
                    // and the next attempt shows the toast instead.
                    if (curPage + 1 <= maxPage) {
                        // curPage advances before the request is sent, and onError steps it back
                        // when the request fails.
                        curPage++;
                        jsonBuilder.setRAS(Default.IS_RAS);
                        jsonBuilder.put("id", mId);
                        jsonBuilder.put("page", curPage);
                        jsonBuilder.put("limit", pageCount);

                        MyLog.e("Debug6666>>>>>>", maxPage + "加载" + curPage + "页");
                        doHttp(jsonBuilder);
                    } else {
                        Toast.makeText(RepaymentDetailsActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {
    }


    @Event({R.id.back, R.id.iv_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.iv_right:  //右边问号
                ThisShowDialog();
                break;
        }
    }

    private void ThisShowDialog() {
        // Builds the explanation dialog from a string resource with a fixed title; its only
        // handled click is the back icon inside the dialog, which dismisses it.
        final MyDialog mDialog=new MyDialog(this, R.string.jxq_gz,"还款说明", MyDialogType.Dialog_YTPE_EXPLAIN_MIN);
        mDialog.show();
        mDialog.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.iv_back){
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before getRefresh reloads page 1 each time the screen returns to the
        // foreground, so earlier pages are not duplicated.
        item.clear();

        getRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Empties the rows when the screen leaves view; the adapter is not notified until the next
        // response reaches initData.
        item.clear();
    }

    // 首次加载和刷新
    private void getRefresh() {
        JsonBuilder jsonBuilder = new JsonBuilder(this);
        // Resets paging so later scrolls continue from page 2.
        curPage = 1;
        jsonBuilder.setRAS(Default.IS_RAS);
        jsonBuilder.put("id", mId);
        jsonBuilder.put("page", curPage);
        jsonBuilder.put("limit", pageCount);
        doHttp(jsonBuilder);
    }

    //json解析
    private void doHttp(final JsonBuilder jsonBuilder) {
        // Posts the builder's JSON text as the request body to the repayment detail endpoint.
        RequestParams requestParams = new RequestParams(Default.TENDDETAIL);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + requestParams.getUri());
        MyLog.e("上传数据" + jsonBuilder.toJsonString());
        x.http().post(requestParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Only status 1 counts as success; any other status is shown with its message
                    // through the shared error dialog, and a malformed body is only logged.
                    if (status == 1) {
                        initData(jsonObject);
                    } else {
                        SystenmApi.showCommonErrorDialog(RepaymentDetailsActivity.this, jsonObject.getInt("status"), jsonObject.getString("message"));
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
                Toast.makeText(RepaymentDetailsActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so in every case the spinner stops and list
                // touches are allowed again.
                mSwipeRefreshLayout.setRefreshing(false);
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                // Starting the spinner also makes the touch listener block the list until
                // onFinished.
                mSwipeRefreshLayout.setRefreshing(true);
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    private void initData(JSONObject jsonObject) {
        // Each summary total is set only when its key is present, so a missing key leaves the
        // previous text. all_pay fills the first field, have_pay the second and fail_pay the
        // third.
        if (jsonObject.has("have_pay")) {
            mTwo.setText(jsonObject.optString("have_pay"));
        }
        if (jsonObject.has("fail_pay")) {
            mThree.setText(jsonObject.optString("fail_pay"));
        }
        if (jsonObject.has("all_pay")) {
            mOne.setText(jsonObject.optString("all_pay"));
        }

        try {
            // totalPage is read before the list, so if it is missing the JSONException skips the
            // list too; the adapter is still notified below.
            maxPage = jsonObject.getInt("totalPage");
            if (jsonObject.has("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                Bean_RepaymentDetails bean_repaymentDetails;
                for (int i = 0; i < jsonArray.length(); i++) {
                    bean_repaymentDetails = new Bean_RepaymentDetails(jsonArray.getJSONObject(i));
                    // Appends rather than replaces, so page 2's rows follow page 1's. An element
                    // that fails to parse stops the loop, and the rows added before it are kept.
                    item.add(bean_repaymentDetails);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, so a cleared or partly filled list is still redrawn.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh discards the loaded pages and starts again from page 1.
        item.clear();
        getRefresh();
    }
}
