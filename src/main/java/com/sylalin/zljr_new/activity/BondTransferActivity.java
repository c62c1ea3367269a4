/*
 * Shows a paged list of debt-transfer records in one of four categories picked from a popup menu,
 * and lets a tap on a row act on it according to the category. changeType sets the endpoint,
 * column headers and adapter mode, empties the shared item list and calls getRefresh, which asks
 * for page 1. Scrolling near the end makes TRANSFER_List ask for the next page, and each
 * successful reply appends rows and updates maxPage. curPage, maxPage, URL_Type and My_type are
 * shared by these paths, and cancelling a transfer posts the row id, then clears and reloads the
 * current category.
 */
package com.sylalin.zljr_new.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.adapter.Adapter_BondTransfer;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_BondTransfer;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.popup.PopupMenu;
import com.sylalin.zljr_new.util.DES3;
import com.sylalin.zljr_new.util.Default;
import com.sylalin.zljr_new.view.CurrencyWebView;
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
 * Implements OnRefreshListener so a pull-down on the swipe layout calls onRefresh, which restarts
 * the current category at page 1.
 */
@ContentView(R.layout.activity_bond_transfer)
public class BondTransferActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.swipeRefreshLayout)//刷新
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_one)
    TextView mTv_one;
    @ViewInject(R.id.tv_two)
    TextView mTv_two;
    @ViewInject(R.id.tv_three)
    TextView mTv_three;
    @ViewInject(R.id.tv_four)
    TextView mTv_four;
    @ViewInject(R.id.iv_right)
    ImageView mIv_right;
    private Adapter_BondTransfer mAdapter;

    /**
     * Rows of the current category, appended page by page in TRANSFER_List and emptied before each
     * reload from page 1.
     */
    private List<Bean_BondTransfer> item = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Index of the last row on screen, kept current by onScrolled and read when scrolling stops to
     * decide whether to load another page.
     */
    private int lastVisibleItem;
    /**
     * Page last asked for: getRefresh resets it to 1, and a near-end scroll raises it by one
     * before the request is sent.
     */
    private int curPage = 1;
    /**
     * Taken from totalPage of the last successful list reply; it stays 0 until the first reply, so
     * a scroll before then shows the no-more-data toast instead of loading.
     */
    private int maxPage;
    /**
     * Sent as limit with every list request.
     */
    private int pageCount = 15;

    /**
     * Index of the chosen category, 0 to 3, set by changeType and read by the row click handler to
     * pick what a tap does.
     */
    private int My_type=0;
    //分类
    private PopupMenu popList;

    /**
     * Index selected in the popup when its items are built; nothing in this class changes it from
     * 0.
     */
    private int cp_select = 0;

    /**
     * Menu type the popup items were last built for; -1 means not yet built, so the first
     * showPopList call fills the menu.
     */
    private int current_type=-1;
    /**
     * Endpoint of the current category, set by changeType and read by TRANSFER_List when each
     * request is built.
     */
    private String URL_Type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected views are used right after super.onCreate, so they must already be bound by
        // then.
        mTitle.setText(R.string.zqzr);
        mIv_right.setVisibility(View.VISIBLE);
        initView();
    }

    /**
     * Nothing happens on connect; a list left empty is reloaded by pull-to-refresh or a category
     * change.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    private boolean isRefresh = true;

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Lets the spinner scale in and puts its end point 24dp from the top; on a screen with
        // density 2.0 that is 48 pixels.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new Adapter_BondTransfer(item);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true swallows the list's own touches (a scroll) while a reload runs. A
                // tap on a row still reaches the row, so each clear before a reload also tells the
                // adapter, and the emptied rows leave the screen.
                return mSwipeRefreshLayout.isRefreshing();
            }
        });
        // What a tap does depends on the category in My_type; the row is read from item by adapter
        // position.
        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent();
                if(My_type==0){
                    // In the transferable category only rows with is_debt 1 open the transfer
                    // screen, with the row id passed as debet_id; other rows do nothing.
                    if(item.get(position).getIs_debt()==1){
                        intent.putExtra("debet_id",item.get(position).getId());
                        intent.setClass(BondTransferActivity.this,ImmediateTransferActivity.class);
                        startActivity(intent);
                    }
                }else if(My_type==1){
                    // A row whose status is the string "2" can be cancelled after a confirm
                    // dialog; any other status shows an under-review toast.
                    if(item.get(position).getStatus().equals("2")){
                    showDialog_zq(position);
                    }else{
                        Toast.makeText(BondTransferActivity.this,"审核中，请稍后操作！",Toast.LENGTH_SHORT).show();
                    }
                }else if(My_type==2){

                }else if(My_type==3){
                    // Opens the row's debt_download address in the web view screen under a fixed
                    // title.
                    intent.setClass(BondTransferActivity.this,CurrencyWebView.class);
                    intent.putExtra("title","债权转让协议");
                    intent.putExtra("url",item.get(position).getDebt_download());
                    startActivity(intent);
                    MyLog.e(">>>>>>>>>>>>>>>"+item.get(position).getDebt_download());
                }
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads when scrolling stops and the last visible row is within four of the end:
                // with 15 rows, index 11 gives 11 + 4 = 15, which is not below 15, so the next
                // page is asked for.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 4 >= mAdapter.getItemCount()) {
                    JsonBuilder jb = new JsonBuilder(BondTransferActivity.this);
                    // With maxPage 3 and curPage 3, 4 is over 3, so no request is sent and the
                    // no-more-data toast shows.
                    if (curPage + 1 <= maxPage) {
                        curPage++;
                        jb.setRAS(Default.IS_RAS);
                        jb.put("page", curPage);
                        jb.put("limit",pageCount);
                        MyLog.e("Swei6666>>>>>>", maxPage + "加载" + curPage + "页");
                        TRANSFER_List(jb);
                    } else {
                        Toast.makeText(BondTransferActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                super.onScrolled(recyclerView, x, y);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        //分类
        popList = new PopupMenu(this);
        // Choosing any entry, even the one already selected, dismisses the menu and reloads that
        // category from page 1.
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != popList.getSelectedIndex()) {
                    popList.setSelectedIndex(position);
                }
                popList.dismiss();
                MyLog.e(">>>>>>>>>>>>>>>"+position);
                changeType(position);
            }
        });
    }

    /**
     * Confirm dialog that can only be closed by a button; confirming calls cancel_debt with the
     * same row position.
     */
    private void showDialog_zq(final int postion) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("温馨提示！");
        builder.setMessage("是否撤销债权转让？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel_debt(postion);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Posts the row's id to the cancel endpoint. The reply's content field passes through
     * DES3.decode before its status is read; on status 1 the list is cleared and page 1 of the
     * current category is fetched again, on any other status only the message is shown. Parse
     * failures are printed and leave the list as it was.
     */
    private void cancel_debt(final int postion) {
        final JsonBuilder jb = new JsonBuilder(BondTransferActivity.this);
        // This body always goes through setRAS(true), while list requests follow Default.IS_RAS.
        jb.setRAS(true);
        jb.put("id",item.get(postion).getId());
        RequestParams rp = new RequestParams(Default.CANCEL_DEBT);
        rp.setAsJsonContent(true);
        rp.setBodyContent(jb.toJsonString());
        MyLog.e("请求的url是：" + rp.getUri());
        MyLog.e("上传数据" + jb.toJsonString());
        x.http().post(rp, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jo = new JSONObject(DES3.decode(jsonObject.optString("content")));
                    if (jo.getInt("status") == 1) {
                        Toast.makeText(BondTransferActivity.this,jo.getString("message"),Toast.LENGTH_SHORT).show();
                        item.clear();
                        mAdapter.notifyDataSetChanged();
                        getRefresh();
                    } else {
                        Toast.makeText(BondTransferActivity.this,jo.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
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
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                MyLog.e(">>>>onFinished");
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                // onStarted shows the swipe spinner and onFinished hides it, so the touch listener
                // blocks list scrolling for the whole request.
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

    /**
     * xUtils routes clicks on back and iv_right here: back closes the screen, iv_right opens or
     * closes the category menu.
     */
    @Event({R.id.back,R.id.iv_right})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_right:
                showPopList(0, v);
                break;
            default:
                break;
        }
    }

    private void showPopList(int type, View v) {
        // Items are rebuilt only when the type differs from the last build; every call in this
        // class passes 0, so the items are added once and later calls only toggle the menu.
        if (current_type != type) {
            if (popList.isShowing()) {
                popList.dismiss();
            }
            popList.clearItems();
            popList.setSelectedIndex(cp_select);
            popList.addItems(getResources().getStringArray(R.array.bond_transfer));
            current_type = type;

        }
        popList.toggle(v);
    }

    /**
     * Every return to the screen resets the popup and the whole category to the first one and
     * reloads page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        popList.setSelectedIndex(0);
        changeType(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the rows when the screen stops; onResume then reloads category 0.
        item.clear();
    }

    private void getRefresh() {
        JsonBuilder jb = new JsonBuilder(BondTransferActivity.this);
        // Always restarts at page 1; callers empty item first so the reply does not get appended
        // after old rows.
        curPage = 1;
        jb.setRAS(Default.IS_RAS);
        jb.put("page", curPage);
        jb .put("limit",pageCount);
        TRANSFER_List(jb);
    }

    /**
     * Posts the built body to URL_Type as JSON. A reply with status 1 sets maxPage from totalPage
     * and appends each list entry as a Bean_BondTransfer after any rows already in item; a missing
     * list adds nothing, and any other status shows the server message. Unlike cancel_debt, this
     * reply is parsed without DES3.
     */
    private void TRANSFER_List(JsonBuilder jb) {
        RequestParams rp = new RequestParams(URL_Type);
        rp.setAsJsonContent(true);
        rp.setBodyContent(jb.toJsonString());
        MyLog.e("请求的url是：" + rp.getUri());
        MyLog.e("上传数据" + jb.toJsonString());
        x.http().post(rp, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // totalPage is read before list, so a reply without totalPage throws
                        // JSONException and adds no rows.
                        maxPage = jsonObject.getInt("totalPage");
                        if(jsonObject.has("list")){
                            JSONArray array=jsonObject.getJSONArray("list");
                            for(int i=0;i<array.length();i++){
                                item.add(new Bean_BondTransfer(array.getJSONObject(i)));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(BondTransferActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(BondTransferActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                MyLog.e(">>>>onFinished");
                // The adapter is notified again whether the request succeeded, failed or was
                // cancelled.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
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
        // Old rows are dropped before the request so page 1 replaces them instead of following
        // them.
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh();
    }

    /**
     * Sets the endpoint, four column headers and adapter mode for the chosen category, then
     * reloads page 1. Popup index 1 uses adapter mode 2 and index 2 uses mode 1; indexes 0 and 3
     * use the same number.
     */
    private void changeType(int position) {
        switch (position) {
            case 0:
                URL_Type=Default.CAN_TRANSFER;
                mTv_one.setText("项目名称");
                mTv_two.setText("转让金额");
                mTv_three.setText("到期时间");
                mTv_four.setText("是否可转让");
                mAdapter.updata(0);
                break;
            case 1:
                URL_Type=Default.CAN_TRANSFER_IN;
                mTv_one.setText("项目名称");
                mTv_two.setText("转让本金");
                mTv_three.setText("转让时间");
                mTv_four.setText("审核状态");
                mAdapter.updata(2);
                break;
            case 2:
                URL_Type=Default.CAN_TRANSFER_ALREADY;
                mTv_one.setText("项目名称");
                mTv_two.setText("债权本金");
                mTv_three.setText("转让时间");
                mTv_four.setText("审核状态");
                mAdapter.updata(1);
                break;
            case 3:
                URL_Type=Default.CAN_TRANSFER_SUBSCRIPTION;
                mTv_one.setText("项目名称");
                mTv_two.setText("购买价格");
                mTv_three.setText("购买时间");
                mTv_four.setText("债权总值");
                mAdapter.updata(3);
                break;
            // Any other position keeps the previous endpoint and headers but still sets My_type
            // and reloads.
            default:
                break;
        }
        // URL_Type is already set here, so the getRefresh below posts to the new category's
        // endpoint.
        My_type=position;
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh();
    }
}
