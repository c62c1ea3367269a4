/*
 * Lists the user's red packets from the red packet endpoint in a pull-to-refresh RecyclerView,
 * which loads the next page when scrolled near its end. getRefresh starts over at page 1 and
 * getMyRedPacket posts the request; its success path, initDate, appends the returned entries to
 * item and updates the head totals. The shared state is item, curPage, maxPage and My_type. The
 * filter menu calls changeType, which sets My_type, clears item and reloads, while scroll paging
 * reuses My_type for later pages. Resume loads page 1 and stop empties the list, so coming back
 * does not duplicate entries.
 */
package com.sylalin.zljr_new.activity.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.adapter.Adapter_RedPacket;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.popup.PopupMenu;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_RedPacket;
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

@ContentView(R.layout.activity_my_red_packet)
public class MyRedPacketActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * iv_right opens the filter menu; 0 is the menu kind passed to showPopList.
     */
    @Event(value = {R.id.back, R.id.iv_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_right:
                showPopList(0, v);
                break;
        }
    }

    @ViewInject(R.id.title)
    TextView mTitle;

    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.ll_head)
    LinearLayout mL_head;  // 显示红包数据

    @ViewInject(R.id.tv_n_money)
    TextView mTv_n_money;  // 可用红包

    @ViewInject(R.id.tv_y_money)
    TextView mTv_y_money;  // 过期红包

    @ViewInject(R.id.tv_y_number)
    TextView mTv_y_number;   // 即将过期 过期红包数量

    @ViewInject(R.id.tv_n_number)
    TextView mTv_n_number; // 可用红包数量


    @ViewInject(R.id.iv_right)
    ImageView mIv_right;  // 显示隐藏的筛选

    @ViewInject(R.id.tv_context)
    TextView mTv_context;// 显示当前类型

    @ViewInject(R.id.tv_type)
    TextView mTv_type; // 显示排序

    @ViewInject(R.id.iv_icon)
    ImageView mIv_icon;


    /**
     * Backing list shared with the adapter; it is only cleared or appended to, and the adapter is
     * notified after each change.
     */
    private List<Bean_RedPacket> item = new ArrayList<>();
    private Adapter_RedPacket mAdapter;
    private PopupMenu popList;

    /**
     * maxPage comes from totalPage of the latest response; curPage is the last page requested and
     * is reset to 1 by getRefresh.
     */
    private int maxPage;//总页数
    private int curPage = 1;//当前页
    private int pageCount = 15;//每页显示条数
    /**
     * cp_select is the menu index marked selected when the menu items are built, and it stays 0
     * here. order_select is not read.
     */
    private int cp_select = 0;
    /**
     * My_type is the type code sent to the server; 5 means no type field is sent, so all packets
     * are requested.
     */
    private int My_type = 5; // 默认是我全部的红包
    /**
     * Remembers which menu kind was last built; the starting value of -1 forces the first
     * showPopList call to build the items.
     */
    private int current_type = -1;
    private int order_select = 0;

    LinearLayoutManager layoutManager;
    /**
     * Updated on each scroll callback and read when scrolling stops, to decide whether to load
     * more.
     */
    private int lastVisibleItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.wdhb);
        mIv_right.setVisibility(View.VISIBLE);
        initView();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @SuppressWarnings("deprecation")
    private void initView() {

        // 初始化swipeRefreshLayout
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Converts 24dp to pixels for the screen density, giving the offset at which the refresh
        // spinner appears.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        layoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(layoutManager);
        //设置adapter
        mAdapter = new Adapter_RedPacket(item);
        mRecyclerview.setAdapter(mAdapter);

        mRecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true while a load is running consumes touches, so the list cannot be
                // scrolled until onFinished stops refreshing.
                return mSwipeRefreshLayout.isRefreshing();
            }
        });

        mRecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Triggers within four items of the end. Example: with 15 items loaded and item 11
                // the last visible, 11 + 4 >= 15, so page 2 is requested if maxPage is at least 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 4) >= mAdapter.getItemCount()) {
                    JsonBuilder jsonBuilder = new JsonBuilder(MyRedPacketActivity.this);
                    jsonBuilder.setRAS(false);
                    // curPage is advanced before the request; a failed request gives it back in
                    // onError or in the JSON catch.
                    if (curPage + 1 <= maxPage) {
                        curPage += 1;
                        // Same rule as getRefresh: type 5 leaves out the type field.
                        if (My_type != 5) {
                            jsonBuilder.put("type", My_type);
                        }
                        jsonBuilder.put("page", curPage); //给定当前第几页
                        jsonBuilder.put("limit", pageCount); // 给定每页最多获取15条数据
                        MyLog.e("Swei6666>>>>>>", maxPage + "加载" + curPage + "页");
                        getMyRedPacket(jsonBuilder);
                    } else {
                        // Once the last page is loaded, every idle stop near the end shows this
                        // toast instead.
                        Toast.makeText(MyRedPacketActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 选中item返回改变当前类型的值 然后再返回

                if (i != popList.getSelectedIndex()) {
                    popList.setSelectedIndex(i);
                }

                popList.dismiss();
                MyLog.e(">>>>>>>>>>>>>>>"+i);
                // The menu position i goes straight to changeType, which maps it to a server type
                // code.
                changeType(i);

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loads page 1 for the current filter; item was emptied in onStop, so the list is not
        // doubled when returning.
        getRefresh(My_type);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Emptying the list here is what lets onResume append page 1 again without repeating
        // entries.
        item.clear();
        mAdapter.notifyDataSetChanged();
    }


    // 显示顶部的弹框
    private void showPopList(int current_type, View view) {


        // Items are rebuilt only when a different menu kind is asked for; after the first call
        // with 0, the same menu is reused.
        if (this.current_type != current_type) {
            if (popList.isShowing())
                popList.dismiss();

            popList.clearItems();
            popList.setSelectedIndex(cp_select);
            popList.addItems(getResources().getStringArray(R.array.red_packet));

            this.current_type = current_type;
        }
        popList.toggle(view);
    }


    // 重新请求数据的方法
    private void getRefresh(int type) {
        // Used by resume, pull-to-refresh and filter changes. Callers that need a fresh list clear
        // item themselves, because initDate only appends.
        JsonBuilder jsonBuilder = new JsonBuilder(MyRedPacketActivity.this);
        jsonBuilder.setRAS(false);
        curPage = 1;
        if (type != 5) {
            jsonBuilder.put("type", type);
        }
        jsonBuilder.put("page", curPage);
        jsonBuilder.put("limit", pageCount);
        getMyRedPacket(jsonBuilder);
    }

    private void getMyRedPacket(JsonBuilder jsonBuilder) {

        // The JSON built by the caller, with its type, page and limit, becomes the request body.
        RequestParams params = new RequestParams(Default.MY_REDPACKET);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonBuilder.toJsonString());

        MyLog.e("请求的url是: " + params.getUri());
        MyLog.e("上传数据是 :" + jsonBuilder.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String s) {
                MyLog.e("返回的数据是:" + s);
                MyLog.e(">>>>onSuccess");

                try {
                    JSONObject result = new JSONObject(s);
                    int status = result.getInt("status");
                    if (status == 1) {
                        // On status 1 the page is appended; any other status shows the server
                        // message as a toast and leaves curPage as is.
                        initDate(result);
                    } else {
                        Toast.makeText(MyRedPacketActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that fails to parse, including one without status or totalPage,
                    // gives the page back the same way a network error does.
                    if (curPage > 1) {
                        curPage--;
                    }
                    Toast.makeText(MyRedPacketActivity.this, "错误，请刷新重试。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                MyLog.e(">>>>onError");
                // A failed scroll load gives its page back, so the next scroll asks for it again.
                if (curPage > 1) {
                    curPage--;
                }
                Toast.makeText(MyRedPacketActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                // Ends the spinner after success, error or cancel, pairing with onStarted.
                mSwipeRefreshLayout.setRefreshing(false);
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                // Showing the spinner also makes the touch listener block list scrolling during
                // the load.
                mSwipeRefreshLayout.setRefreshing(true);
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
                MyLog.e(">>>>onLoading");
            }
        });

    }

    private void initDate(JSONObject result) throws JSONException {


        // Read first, so a response without totalPage throws before any entry is added.
        maxPage = result.getInt("totalPage");

        if (result.has("list")) {
            JSONArray jarr = result.getJSONArray("list");
            // Entries are appended after those already loaded, so earlier pages are never replaced
            // here.
            for (int i = 0; i < jarr.length(); i++) {
                Bean_RedPacket bean = new Bean_RedPacket(jarr.getJSONObject(i));
                item.add(bean);
            }
        }

        mAdapter.notifyDataSetChanged();

        // The head totals are updated only for keys that are present; missing ones keep their old
        // text.
        if (result.has("n_money")) {
            mTv_n_money.setText(result.optString("n_money"));
        }
        if (result.has("y_money")) {
            mTv_y_money.setText(result.optString("y_money"));
        }

        if (result.has("n_num")) {
            mTv_n_number.setText(result.optString("n_num"));
        }
        if (result.has("y_num")) {
            mTv_y_number.setText(result.optString("y_num"));
        }
    }

    @Override
    public void onRefresh() {
        // Clears before reloading so that page 1 replaces the current entries instead of following
        // them.
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(My_type);
    }

    // 修改type类型显示不同的类型
    private void changeType(int i) {
        // Menu positions map to server codes as 0 to 0, 1 to 1, 2 to 3, 3 to 4 and 4 to 2. Only
        // position 0 keeps the head totals and the sort label visible. Any other position leaves
        // My_type unchanged but still reloads.
        switch (i) {
            case 0:
                My_type = 0;
                mL_head.setVisibility(View.VISIBLE);
                mTv_context.setText("抵现券");
                mTv_type.setVisibility(View.VISIBLE);
                break;
            case 1: //未使用
                My_type = 1;
                mL_head.setVisibility(View.GONE);
                mTv_context.setText("未使用红包");
                mTv_type.setVisibility(View.GONE);
                mIv_icon.setBackgroundResource(R.mipmap.icon_type);
                break;
            case 2: // 将过期
                My_type = 3;
                mL_head.setVisibility(View.GONE);
                mTv_context.setText("将过期红包");
                mTv_type.setVisibility(View.GONE);
                mIv_icon.setBackgroundResource(R.mipmap.icon_type);
                break;
            case 3: // 已使用
                My_type = 4;
                mL_head.setVisibility(View.GONE);
                mTv_context.setText("已使用红包");
                mTv_type.setVisibility(View.GONE);
                mIv_icon.setBackgroundResource(R.mipmap.icon_type);
                break;
            case 4: // 已过期
                My_type = 2;
                mL_head.setVisibility(View.GONE);
                mTv_context.setText("已过期红包");
                mTv_type.setVisibility(View.GONE);
                mIv_icon.setBackgroundResource(R.mipmap.icon_type);
                break;
        }

        // Resets the list and reloads page 1 with the new type, just as a pull-to-refresh would.
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(My_type);

    }
}
