/*
 * Shows the user's investments as a paged list that is fetched from a JSON endpoint and grows as
 * the user scrolls. Every load goes through Investment_List, which posts the filter code, page
 * number and page size, then appends the returned rows to the item list behind the adapter.
 * getRefresh resets to page one, and each of its callers (resume, pull-to-refresh, filter change)
 * empties the list first. The scroll listener advances curPage up to the maxPage reported by the
 * last successful response, and the popup menu picks the filter that changeType stores in My_type.
 */
package com.sylalin.zljr_new.activity.InvestmentAdmin;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.activity.MainTabNewActivity;
import com.sylalin.zljr_new.adapter.Adapter_Investment;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.popup.PopupMenu;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_Investment;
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
 * The xUtils annotations inflate this layout and bind the annotated view fields, so those fields
 * are usable from onCreate onward.
 */
@ContentView(R.layout.activity_investment_admin)
public class InvestmentAdminActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.title)
    TextView mTitle;

    @ViewInject(R.id.iv_right)
    ImageView mIv_right;

    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page number of the last page requested: getRefresh sets it to 1, scrolling raises
     * it and a failed request lowers it again.
     */
    private int  curPage = 1;
    private int   pageCount = 15;
    /**
     * Rows shown by the adapter; requests only append to it, so it must be cleared before page one
     * is loaded.
     */
    private List<Bean_Investment> item= new ArrayList<>();
    private Adapter_Investment mAdapter;
    /**
     * Total page count from the last successful response. It is 0 until then, so scrolling to the
     * end before any data arrives only shows the no-more-data toast.
     */
    private int maxPage;
    /**
     * Filter code sent as k in every request.
     */
    private int My_type = 0;
    /**
     * Updated on every scroll so the idle check knows how near the list is to its end.
     */
    private int lastVisibleItem;
    LinearLayoutManager layoutManager;

    //下拉菜单
    private PopupMenu popList;
    /**
     * Index preselected when the popup items are first built; nothing here changes it from 0.
     */
    private int cp_select = 0;
    /**
     * Menu index the popup currently holds; starting at -1 makes the first showPopList build the
     * items.
     */
    private int current_type = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange,R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Moves the refresh spinner 24dp down, converted to pixels for the screen density.
        mSwipeRefreshLayout.setProgressViewOffset(true,0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics()));

        mIv_right.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.tzgl);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new Adapter_Investment(this, item);
        mRecyclerView.setAdapter(mAdapter);
        // Returning true consumes the touch. Because onStarted turns the spinner on for every
        // request, this also blocks scrolling during page loads.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 正在刷新时拦截触摸事件，让recycleView不能滚动
                return mSwipeRefreshLayout.isRefreshing();
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More rows are loaded once scrolling stops with the last visible position within
                // two of the end; with 15 rows and position 13 visible, 13 + 2 >= 15 triggers.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mAdapter.getItemCount()) {
                    JsonBuilder jsonBuilder = new JsonBuilder(InvestmentAdminActivity.this);
                    // With maxPage 3 and curPage 3 the next page would be 4, so no request is
                    // sent.
                    if (curPage + 1 <= maxPage) {
                        curPage++;
                        jsonBuilder.setRAS(Default.IS_RAS);
                        jsonBuilder.put("k", My_type);
                        jsonBuilder.put("page", curPage);
                        jsonBuilder.put("limit", pageCount);
                        MyLog.e("Swei6666>>>>>>", maxPage + "加载" + curPage + "页");
                        Investment_List(jsonBuilder);
                    } else {
                        Toast.makeText(InvestmentAdminActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });


        popList = new PopupMenu(this);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the popup's highlighted row in step with the choice before it closes.
                if (position != popList.getSelectedIndex())
                    popList.setSelectedIndex(position);
                popList.dismiss();
                MyLog.e(">>>>>>>>>>>>>>>" + position);

                changeType(position);
            }
        });
    }

    // 处理返回、遮罩和右上角按钮的点击
    @Event({R.id.back,R.id.ll_mask_back,R.id.iv_right})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.ll_mask_back:
                popList.dismiss();
                break;
            case R.id.iv_right:
                showPopList(0, v);
                break;
            case R.id.back:
                finish();
                // Besides finishing, this asks the main tab screen, through its static instance,
                // to show its account view.
                MainTabNewActivity.mainTabNewActivity.AccountView();
                break;
        }
    }


    /**
     * Items are rebuilt only when a different menu index is asked for, so after the first call
     * each click just toggles the same popup and keeps its current selection.
     */
    private void showPopList(int i, View v) {
        if (current_type != i) {
            if (popList.isShowing())
                popList.dismiss();
            popList.clearItems();
            popList.setSelectedIndex(cp_select);
            popList.addItems(getResources().getStringArray(R.array.investment));
            current_type = i;
        }

        popList.toggle(v);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page of the chosen filter on an emptied list, as a resume can come
        // without a stop (a dialog-themed screen over this one).
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(My_type);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the rows while hidden; onResume reloads them anyway.
        item.clear();
    }


    //======================第一次进入或者顶部右侧改变=================
    private void getRefresh(int i) {
        JsonBuilder jsonBuilder = new JsonBuilder(this);
        // Always starts from page one, and the response is appended, so the caller must have
        // emptied item.
        curPage = 1;
        jsonBuilder.setRAS(Default.IS_RAS);
        jsonBuilder.put("k", i);
        jsonBuilder.put("page", curPage);
        jsonBuilder.put("limit", pageCount);
        Investment_List(jsonBuilder);
    }

    /**
     * 投资列表请求
     *
     * @param mJsonBuilder
     */
    private void Investment_List(JsonBuilder mJsonBuilder) {
        // Sends the builder's JSON as the raw POST body; the callbacks below update item, maxPage,
        // curPage and the spinner.
        RequestParams params = new RequestParams(Default.INVEST_LIST);
        params.setAsJsonContent(true);
        params.setBodyContent(mJsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + mJsonBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {


            @Override
            public void onSuccess(String s) {
                MyLog.e("返回的数据是:" + s);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject mJsonObject = new JSONObject(s);
                    int status = mJsonObject.getInt("status");
                    // Only status 1 counts as success; any other status shows the server's message
                    // and leaves the list and page count unchanged.
                    if (status == 1) {
                        // totalPage is read on every page, so maxPage follows the server if the
                        // total changes while paging.
                        maxPage = mJsonObject.getInt("totalPage");
                        if (mJsonObject.has("list")) {
                            JSONArray mJsonArray = mJsonObject.getJSONArray("list");
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                // New rows go after those already shown, which is how a next page
                                // extends the list.
                                item.add(new Bean_Investment(mJsonArray.getJSONObject(i)));
                            }

                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(InvestmentAdminActivity.this, mJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; onFinished still runs and stops the
                    // spinner.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                MyLog.e(">>>>onError");
                // A failed next page is asked for again on the next scroll.
                if (curPage > 1) {
                    // If page 3 fails, curPage goes back to 2 and the next scroll to the end asks
                    // for page 3 again.
                    curPage--;
                }
                Toast.makeText(InvestmentAdminActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException e) {
                MyLog.e(">>>>onCancelled");

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the spinner and the touch block
                // are released here.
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
                // The spinner also shows for scroll-triggered loads, which blocks scrolling until
                // the request ends.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                MyLog.e(">>>>onStarted");

            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
                MyLog.e(">>>>onLoading");

            }

        });
    }

    //改变顶部菜单选择
    private void changeType(int id) {
        // Menu positions map to server codes out of order: 0→0, 1→2, 2→4, 3→1, 4→14. Any other
        // position keeps the current code but still reloads.
        switch (id) {
            case 0:
                My_type = 0;//tzz
                break;
            case 1:
                My_type = 2;//swz
                break;
            case 2:
                My_type = 4;//sxz
                break;
            case 3:
                My_type = 1;//xjb
                break;
            case 4:
                My_type = 14;//yqz
                break;
        }
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(My_type);
    }

    @Override
    public void onRefresh() {
        // Same reset as a filter change, but keeping the current filter.
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(My_type);
    }
}
