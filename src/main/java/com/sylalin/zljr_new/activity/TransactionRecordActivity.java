/*
 * Shows the user's transaction records, fetched page by page from the server, in a RecyclerView
 * with pull-to-refresh and a popup menu that picks the record type. Resuming, pulling down and
 * picking a menu entry all empty the shared item list and call getRefresh, which starts again at
 * page 1. Scrolling near the end raises curPage and asks for the next page. Transaction_List posts
 * the type, page and limit as a JSON body, appends each returned record to item, stores the
 * server's page total in maxPage and refreshes the adapter.
 */
package com.sylalin.zljr_new.activity;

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

import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.adapter.Adapter_Transaction;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.popup.PopupMenu;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_Transaction;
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
 * @类型 交易记录
 * @方法列表 onCreate(Bundle savedInstanceState) 生命周期方法 void initView()
 *       初始化View，及设置 void OnClick(View view) 点击事件 void onRefresh() SwipeRefreshLayout的刷新监听
 *       void getRefresh(int status) 通过状态，初始化请求网络数据
 *       void Transaction_List(JsonBuilder builder)
 *       请求网络数据的方法
 */
@ContentView(R.layout.activity_transaction_record)
public class TransactionRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.title)
    TextView mTitle;// 标题控件
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipRefreshLayout; // 下啦刷新
    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerView; // RecyclerView
    @ViewInject(R.id.iv_right)
    ImageView mIv_right;
    LinearLayoutManager layoutManager;
    private Adapter_Transaction mAdapter; // RecyclerView适配器
    /**
     * Adapter position of the last row on screen; onScrolled keeps it current and the scroll-idle
     * check reads it to decide whether to load the next page.
     */
    private int lastVisibleItem; // 最后一条的位置
    private MyDialog mDialog; // 菜单功能对话框
    /**
     * Reset to 1 by getRefresh, raised before each next-page request, and lowered again by onError
     * when it is above 1.
     */
    private int curPage = 1; // 当前请求第几页数据
    private int pageCount = 15; // 每页请求多少条数据
    /**
     * Comes from totalPage on every successful response; it stays 0 until the first one arrives,
     * so before then (curPage + 1) > maxPage holds and no next page is requested.
     */
    private int maxPage;
    /**
     * This list is handed to the adapter. Responses only append to it, so every reload from page 1
     * clears it first.
     */
    private List<Bean_Transaction> item = new ArrayList<Bean_Transaction>(); // 存放返回来的数据或请求时需要用到的数据
    private PopupMenu popList;
    /**
     * Starts at -1 so the first showPopList(0) fills the menu; later calls pass 0 again and keep
     * the items already built.
     */
    private int current_type = -1;// 下拉菜单的位置
    private int production = 0;// 产品菜单的位置
    private int cp_select = 0;// popList的选中位置
    /**
     * Record type code sent to the server; changeType sets it from 1 to 6, starting at 1.
     */
    private int My_type = 1;

    // 生命周期方法
    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 设置标题 */
        mTitle.setText(R.string.jyjl);
        mIv_right.setVisibility(View.VISIBLE);
        initView();
    }

    // 初始化View 及设置
    private void initView() {
        // 初始化SwipeRefreshLayout
        mSwipRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        mSwipRefreshLayout.setOnRefreshListener(this);
        mSwipRefreshLayout.setProgressViewOffset(true, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        // 初始化RecyclerView
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new Adapter_Transaction(item);
        mRecyclerView.setAdapter(mAdapter);

        // Returning true swallows touches while a load shows the spinner, so the list cannot be
        // scrolled or tapped until onFinished stops it.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSwipRefreshLayout.isRefreshing()) {
                    return true;
                }
                return false;
            }
        });
        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showCurrencyDialog(position);


            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);//最后一条
                // Loads more once scrolling stops with the next-to-last row visible: with 15 rows
                // the positions are 0 to 14, and lastVisibleItem 13 gives 13 + 2 >= 15.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mAdapter.getItemCount()) {
                    JsonBuilder builder = new JsonBuilder(TransactionRecordActivity.this);
                    // With maxPage 3 and curPage 3, 4 > 3 shows the toast and returns, leaving
                    // curPage at 3.
                    if ((curPage + 1) > maxPage) {
                        Toast.makeText(TransactionRecordActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Raised before the request so the body carries the new page number; onError
                    // takes it back if the request fails.
                    curPage++;
                    builder.setRAS(Default.IS_RAS);
                    builder.put("type", My_type);
                    builder.put("page", curPage);
                    builder.put("limit", pageCount);
                    MyLog.e("Swei6666>>>>>>", maxPage + "加载" + curPage + "页");
                    Transaction_List(builder);
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();//最后一条
            }
        });
        popList = new PopupMenu(this);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks the tapped row, closes the menu, then reloads with the type for that row.
                if (position != popList.getSelectedIndex()) {
                    popList.setSelectedIndex(position);
                }
                popList.dismiss();
                MyLog.e(">>>>>>>>>>>>>>>" + position);
                changeType(position);
            }
        });
    }

    private void showCurrencyDialog(int position) {


        // The tapped adapter position is used as an index into item, so the dialog shows the
        // fields of that record.
        mDialog = new MyDialog(TransactionRecordActivity.this, item.get(position).getInfo(), item.get(position).getCollect_money(),item.get(position).getAccount_money(), MyDialogType.Dialog_TYPE_DIALOG);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true); // 设置点击屏幕外Dialog消失
        mDialog.setCancelable(true); // 设置按返回键Dialog消失
        // Only the control with id iv_back closes the dialog; it also closes on an outside touch
        // or the back key.
        mDialog.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        mDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * @param view 控件View
     * @注释 onclick
     */
    @Event({R.id.back, R.id.iv_right})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_right:
                // Always passes 0, so the menu items are built once and later taps only show or
                // hide it.
                showPopList(0, view);
                break;
        }
    }

    private void showPopList(int pos, View view) {


        // Rebuilds the items only when the requested menu differs from the one built last, closing
        // it first if it is open.
        if (current_type != pos) {

            if (popList.isShowing()) {
                popList.dismiss();
            }
            popList.clearItems();
            popList.setSelectedIndex(cp_select);
            popList.addItems(getResources().getStringArray(
                    R.array.transaction_record));
            current_type = pos;
        }
        // Shows the menu anchored to the tapped view, or hides it if it is already open.
        popList.toggle(view);

    }

    /** 生命周期方法 */
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts again from page 1 of the current type, on an emptied list, as a
        // resume can come without a stop (a dialog-themed screen over this one).
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(My_type);
    }

    /**
     * @注释 清空列表数据
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The adapter is not told here; onResume notifies it after clearing again when the screen
        // comes back.
        item.clear();
    }

    /**
     * 网络监听，当网络连接时调用
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    /**
     * 网络监听，当网络断开时调用
     */
    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * @param status 判断是什么状态请求的数据
     * @注释 初始化网络请求数据
     */
    private void getRefresh(int status) {
        JsonBuilder builder = new JsonBuilder(this);
        // Each first-page request starts at page 1 and leaves the list alone, so every caller
        // empties item before calling this.
        curPage = 1;
        builder.setRAS(Default.IS_RAS);
        builder.put("type", status);
        builder.put("page", curPage);
        builder.put("limit", pageCount);
        Transaction_List(builder);
    }

    /**
     * 请求网络数据
     */
    private void Transaction_List(JsonBuilder builder) {

        // The body is the builder's JSON string sent as JSON content to the transaction record
        // address.
        RequestParams params = new RequestParams(Default.TRANSACTION_RECORD);
        params.setAsJsonContent(true);
        params.setBodyContent(builder.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + builder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A status of 1 means success. maxPage is refreshed on every page, and a
                    // response without a list adds nothing but still updates the view.
                    if (jsonObject.getInt("status") == 1) {
                        maxPage = jsonObject.getInt("totalPage");
                        if (jsonObject.has("list")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Bean_Transaction bean = new Bean_Transaction(jsonArray.getJSONObject(i));
                                item.add(bean);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Any other status shows the server's message. A JSONException from a
                        // missing field is only printed.
                        Toast.makeText(TransactionRecordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                    // A failed first page keeps curPage at 1; a failed page 3 sets it back to 2,
                    // so the next scroll asks for 3 again.
                    curPage--;
                }
                Toast.makeText(TransactionRecordActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the spinner started in onStarted is
                // stopped on every outcome.
                if (mSwipRefreshLayout.isRefreshing()) {
                    mSwipRefreshLayout.setRefreshing(false);
                }
                mAdapter.notifyDataSetChanged();
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                // Next-page loads turn the spinner on as well, and the touch listener then blocks
                // the list until the load ends.
                if (!mSwipRefreshLayout.isRefreshing()) {
                    mSwipRefreshLayout.setRefreshing(true);
                }
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });
    }

    /**
     * @param type 下拉菜单中选中的位置
     * @方法作用 根据选中的菜单位置，选择请求后台数据的类型
     */
    private void changeType(int type) {
        // Menu position n becomes type n + 1, for example position 2 gives type 3. Any other
        // position keeps the current type but still reloads it.
        switch (type) {
            case 0:
                My_type = 1;
                break;
            case 1:
                My_type = 2;
                break;
            case 2:
                My_type = 3;
                break;
            case 3:
                My_type = 4;
                break;
            case 4:
                My_type = 5;
                break;
            case 5:
                My_type = 6;
                break;
        }
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(My_type);
    }

    /**
     * RecyclerView的下拉刷新
     */
    @Override
    public void onRefresh() {
        // A pull-down reloads page 1 of the current type on an emptied list.
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(My_type);
    }
}
