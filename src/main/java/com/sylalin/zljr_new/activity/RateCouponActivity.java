/*
 * Shows the member's rate coupons in a paged list, filtered by status, and lets the user activate
 * one. Every list load goes through RateCoupon_List. It posts the JSON built either by getRefresh
 * (page 1, on resume, pull-to-refresh or a filter change) or by the scroll listener (next page),
 * then pushes the parsed coupons into the adapter. Activation runs confirmDialog, then ASSISTED,
 * then checkItem, which sets the coupon's end time so its countdown can run. When a countdown
 * ends, the adapter calls back and that row is redrawn. My_type, curPage and maxPage are shared by
 * all these paths, so each request carries the latest filter and page.
 */
package com.sylalin.zljr_new.activity;

import android.content.DialogInterface;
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

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sylalin.zljr_new.adapter.Adapter_RateCoupon;
import com.sylalin.zljr_new.adapter.RecyclerViewOnItemClickListener;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_RateCoupon;
import com.sylalin.zljr_new.listener.CountdownEndListener;
import com.sylalin.zljr_new.netStateLib.NetUtils;
import com.sylalin.zljr_new.popup.PopupMenu;
import com.sylalin.zljr_new.util.Default;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_rate_coupon)
public class RateCouponActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.iv_right)
    ImageView mIv_right;
    @ViewInject(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Adapter_RateCoupon mAdapter;
    private PopupMenu popList;
    private View mView;
    /**
     * Status filter sent as "status" on every list request; changeType maps popup positions 0, 1
     * and 2 to 1, 2 and 3.
     */
    private int My_type = 1;

    /**
     * Index preselected in the popup when its items are built; nothing here changes it from 0.
     */
    private int  cp_select = 0;
    /**
     * Index of the menu whose items are loaded in popList; the starting value -1 makes the first
     * showPopList call build them.
     */
    private int current_type=-1;
    /**
     * Page last requested: getRefresh resets it to 1, the scroll listener raises it, and onError
     * lowers it again after a failed next page.
     */
    private int  curPage = 1;
    /**
     * Page size, sent as "limit".
     */
    private int pageCount = 15;
    /**
     * Set from "totalPage" of each successful list response; the scroll listener stops requesting
     * pages past it.
     */
    private int maxPage;
    /**
     * Rows backing the adapter; each successful list response points this field at the newly
     * parsed page and hands it to the adapter through setUpDate.
     */
    private List<Bean_RateCoupon> item = new ArrayList<Bean_RateCoupon>();

    /**
     * Updated on every scroll from the layout manager and read when scrolling stops.
     */
    private int lastVisibleItem;
    LinearLayoutManager layoutManager;
    /**
     * Text of the activation dialog; it is replaced by the "instructions" field whenever a list
     * response carries one.
     */
    private String instructions = "加息券激活 2小时内所投项目均可使用, 2小时后自动失效且不能叠加使用,确定激活?";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner offset is 24 dp converted to pixels for the current screen density.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        mIv_right.setVisibility(View.VISIBLE);
        mTitle.setText("我的加息券");
        popList = new PopupMenu(RateCouponActivity.this);
        // Choosing a filter closes the popup and reloads page 1 for that filter through
        // changeType.
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != popList.getSelectedIndex()) {
                    popList.setSelectedIndex(position);
                }
                popList.dismiss();
                changeType(position);
            }
        });
        layoutManager = new  LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        setAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setRecyclerViewOnItemClickListener(new RecyclerViewOnItemClickListener<Bean_RateCoupon>() {
            @Override
            public void onItemClick(View v, int position, Bean_RateCoupon o) {
                switch (v.getId()){
                    // Only the activate button of a row reacts; other clicks fall through the
                    // switch.
                    case R.id.btn_jh:
                        confirmDialog(position,o);
                        break;
                }
            }
        }) ;

        //   倒计时结束后刷新该项
        mAdapter.setCountdownEndListener(new CountdownEndListener<Bean_RateCoupon>() {


            @Override
            public void onCountdownEnd(CountdownView cv, int position, Bean_RateCoupon o) {
                // Marks the coupon at that index in item through setEye_type and redraws just that
                // row, so the adapter position is used as an index into item.
                item.get(position).setEye_type(true);
                mAdapter.notifyItemChanged(position);

            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch while a load runs, so the list cannot be
                // scrolled and no further page request starts until the spinner stops.
                return mSwipeRefreshLayout.isRefreshing();
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more once scrolling stops with the last visible row within two of the end;
                // e.g. with 15 rows and last visible index 13, 13 + 2 >= 15 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mAdapter
                        .getItemCount()) {
                    JsonBuilder jb = new JsonBuilder(RateCouponActivity.this);
                    // With curPage 1 and maxPage 3 this asks for page 2; at curPage 3 it only
                    // shows the no-more-data toast.
                    if (curPage + 1 <= maxPage) {
                        curPage++;
                        jb.setRAS(Default.IS_RAS);
                        jb.put("status", My_type);
                        jb.put("page", curPage);
                        jb.put("limit", pageCount);
                        MyLog.e("RateCoupon>>>>>>",maxPage+"加载"+ curPage + "页");
                        RateCoupon_List(jb);
                    } else {
                        Toast.makeText(RateCouponActivity.this, "无更多数据！", Toast
                                .LENGTH_SHORT).show();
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


    private void setAdapter() {
        mAdapter = new Adapter_RateCoupon(this,item);
    }

    /**
     * Positions outside 0 to 2 leave My_type as it was, but the rows are still cleared and page 1
     * is reloaded.
     */
    private void changeType(int position) {
        switch (position){
            case 0:
                My_type = 1;
                break;
            case 1:
                My_type = 2;
                break;
            case 2:
                My_type = 3;
                break;
        }
        item.clear();
        getRefresh(My_type);
    }

    /**
     * The dialog cannot be dismissed except through its buttons, so the user must pick one; only
     * the positive button sends the activation.
     */
    private void confirmDialog(final int postion, final Bean_RateCoupon bean_rateCoupon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示！");
        builder.setMessage(instructions);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ASSISTED(postion,bean_rateCoupon);
                dialog.dismiss();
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
     * Runs after a successful activation: flips the check flag, sets the end time to now plus the
     * seconds left (e.g. 7200 s gives now + 7,200,000 ms), then redraws the row so its countdown
     * starts.
     */
    private void checkItem(Bean_RateCoupon bean_rateCoupon, int position,long last_time_second) {

        if (bean_rateCoupon.isCheck()) {  //   选中了
            bean_rateCoupon.setCheck(false);
        } else {
            bean_rateCoupon.setCheck(true);
        }
        long currentTime = System.currentTimeMillis();  //   开始时间
        long endTime = currentTime + last_time_second*1000;   //  结束时间

        item.get(position).setEndTime(endTime);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        item.clear();
        // Reloads page 1 of the chosen filter.
        getRefresh(My_type);
    }

    /**
     * Always restarts at page 1; callers clear item first so the old rows are not kept with the
     * new filter.
     */
    private void getRefresh(int type) {
        JsonBuilder jb = new JsonBuilder(RateCouponActivity.this);
        curPage = 1;
        jb.put("status", type);
        jb.put("page", curPage);
        jb.put("limit", pageCount);
        RateCoupon_List(jb);//   加载数据
    }



    private void RateCoupon_List(JsonBuilder jb) {
        final RequestParams params = new RequestParams(Default.MEMBERRATE_LIST);
        params.setAsJsonContent(true);
        params.setBodyContent(jb.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + jb.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject json= JSON.parseObject(result);
                    // The dialog text is refreshed from every list response that has it, whatever
                    // the status.
                    if (json.containsKey("instructions")) {
                        instructions = json.getString("instructions");
                    }
                    // A missing "status" makes the unboxing throw; the catch below only logs it,
                    // so the list is left as it was.
                    int code=json.getInteger("status");
                    if(code==1){
                        maxPage=json.getInteger("totalPage");
                        if(json.containsKey("rate_money")) {
                            // item now refers to this response's coupons only, and that list is
                            // what the adapter is given.
                            item = JSON.parseArray(json.getJSONArray("rate_money").toJSONString(), Bean_RateCoupon.class);
                            mAdapter.setUpDate(item);
                            for (int i=0;i<item.size();i++) {
                                // A non-zero last_time_second marks an already active coupon: it
                                // is checked and its end time set to now plus those seconds so the
                                // countdown resumes; zero unchecks it.
                                if (item.get(i).getLast_time_second() != 0L) {   //    表示激活成功的
                                    item.get(i).setCheck(true);
                                    item.get(i).setEndTime(item.get(i).getLast_time_second()*1000L+System.currentTimeMillis());
                                    mAdapter.notifyItemChanged(i);
                                }else{
                                    item.get(i).setCheck(false);
                                }
                            }
                        }
                        // Redraws the whole list even when the response had no "rate_money".
                        mAdapter.notifyDataSetChanged();
                    }else{
                        String message=json.getString("message");
                        Toast.makeText(RateCouponActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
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
                Toast.makeText(RateCouponActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                MyLog.e(">>>>onCancelled");
            }

            @Override
            public void onFinished() {
                // Stops the spinner started in onStarted on every outcome: success, error or
                // cancel.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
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
                // Shows the spinner for loads not started by a pull, such as resume, a filter
                // change or a next page.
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Bound by xUtils event injection to the back arrow and the right-hand icon.
     */
    @Event({R.id.back, R.id.iv_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_right:
                showPopList(0, view);
                break;
        }
    }

    private void showPopList(int index, View v) {
        // current_type starts at -1 and index is always 0 here, so the popup items are built only
        // on the first tap; later taps just toggle the popup.
        if (current_type != index) {
            if (popList.isShowing())
                popList.dismiss();
            popList.clearItems();
            popList.setSelectedIndex(cp_select);
            popList.addItems(getResources().getStringArray(R.array.jxq));

            current_type = index;
        }
        popList.toggle(v);
    }

    @Override
    public void onRefresh() {
        // Clears and redraws before reloading so old rows are not shown during the request.
        item.clear();
        mAdapter.notifyDataSetChanged();
        getRefresh(My_type);
    }



    /**
     * Sends only the coupon id. On status 1 with "last_time_second" the row is started through
     * checkItem and the server's "info" is shown. On status 1 without that key nothing changes on
     * screen. Any other status shows "message".
     */
    private void ASSISTED(final int postion, final Bean_RateCoupon bean_rateCoupon) {
        JsonBuilder jb = new JsonBuilder(RateCouponActivity.this);
        jb.put("id",bean_rateCoupon.getId());
        final RequestParams params = new RequestParams(Default.CHANGESTATUS_JXQ);
        params.setAsJsonContent(true);
        params.setBodyContent(jb.toJsonString());
        MyLog.e("请求的url是：" + params.getUri());
        MyLog.e("上传数据" + jb.toJsonString());
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject json=JSON.parseObject(result);
                    int code=json.getInteger("status");
                    if(code==1){
                        if(json.containsKey("last_time_second")){
                            long last_time_second = json.getLong("last_time_second");
                            checkItem(bean_rateCoupon,postion,last_time_second);
                            Toast.makeText(RateCouponActivity.this,json.getString("info"),Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        String message=json.getString("message");
                        Toast.makeText(RateCouponActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; onFinished still stops the spinner.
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
                // Same spinner rule as the list request, so activation also blocks list touches
                // while it runs.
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



}
