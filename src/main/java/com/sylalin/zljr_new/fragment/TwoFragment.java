/*
 * Shows a paged list from Default.TZ_LIST in an XRecyclerView, requested with type 101. onResume
 * and pull-down refresh call getRefresh, which resets curPage to 1 and posts page 1. onLoadMore
 * posts the next page only while curPage+1 is within maxPage. doHttp_TZ_LIST posts the JSON body
 * with xUtils. A status 1 reply updates maxPage and curPage and appends parsed rows to mList.
 * onFinished redraws the list after every outcome. Tapping a row passes its id, invest_id,
 * midro_type and car_type to InvestmentDetailsActivity_ZQ.
 */
package com.sylalin.zljr_new.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.activity.Investment.InvestmentDetailsActivity_ZQ;
import com.sylalin.zljr_new.adapter.Adapter_Investment_ZQ_List;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_Investment_ZQ_List;
import com.sylalin.zljr_new.util.Default;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 投资列表债权页面
 */
public class TwoFragment extends Fragment {
    private XRecyclerView mRecyclerView;
    private Adapter_Investment_ZQ_List mAdapter;
    /**
     * Rows handed to the adapter's constructor; replies append here and refreshes clear the list,
     * so the adapter is notified after each change.
     */
    private List<Bean_Investment_ZQ_List> mList = new ArrayList<>();
    /**
     * Root view from onCreateView, searched in onActivityCreated for the recycler view.
     */
    private View view;
    private int lastVisibleItem;
    /**
     * Total pages from the last successful reply; it stays 0 until one arrives, so onLoadMore
     * shows the no-more-data toast before then.
     */
    private int maxPage;
    /**
     * This is a 1-based page number, reset to the server's nowPage after each successful reply
     * and stepped back when a request fails, so 0 after a failed first page.
     */
    private int curPage = 1;
    /**
     * Rows per page, sent as limit with every request.
     */
    private int pageCount = 10;
    private int UID = 0;
    private boolean isRefresh = true;
    public static TwoFragment myTwoF;
    LinearLayoutManager layoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.info_two_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having stored view first.
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        //布局管理
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);

        //适配器
        mAdapter = new Adapter_Investment_ZQ_List(mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingMoreProgressStyle(4);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setRefreshProgressStyle(22);
        //listener
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Emptying and notifying first clears the screen at once, so the page 1 rows are
                // not added after old ones.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getRefresh();
            }

            @Override
            public void onLoadMore() {
                JsonBuilder jsonBuilder = new JsonBuilder(getActivity());
                // For example, with maxPage 2 and curPage 1, 2 <= 2 passes and page 2 is
                // requested; at curPage 2, 3 <= 2 fails and the toast appears.
                if(curPage+1 <= maxPage){
                    // The step happens before the reply; onError and onCancelled take it back, and
                    // success replaces it with nowPage.
                    curPage++;
                    jsonBuilder.setRAS(Default.IS_RAS);
                    jsonBuilder.put("type", 101);
                    jsonBuilder.put("page",curPage);
                    jsonBuilder.put("limit", pageCount);
                    doHttp_TZ_LIST(jsonBuilder);
                }else {
                    Toast.makeText(getActivity(),"无更多数据！",Toast.LENGTH_SHORT).show();
                }
            }

        });
        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent();
                // The position is treated as one past the mList index, so position-1 picks the
                // tapped row; all four extras come from that same row.
                intent.putExtra("id",mList.get(position-1).getId());
                intent.putExtra("invest_id",mList.get(position-1).getInvest_id());
                intent.putExtra("midro_type",mList.get(position-1).getMidro_type());
                intent.putExtra("car_type",mList.get(position-1).getCar_type());

                intent.setClass(getActivity(), InvestmentDetailsActivity_ZQ.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is not notified here; onFinished redraws once the request ends, so a failed
        // refresh leaves an empty list on screen.
        mList.clear();
        getRefresh();
    }
    /**
     * Builds the page 1 request with the same type and limit keys as onLoadMore, resetting curPage
     * so that later pages count up from 1.
     */
    private void getRefresh(){
        JsonBuilder jsonBuilder = new JsonBuilder(getActivity());
        jsonBuilder.setRAS(Default.IS_RAS);
        curPage = 1;
        jsonBuilder.put("type", 101);
        jsonBuilder.put("page",curPage);
        jsonBuilder.put("limit", pageCount);
        doHttp_TZ_LIST(jsonBuilder);
    }
    //请求投资列表

    private void doHttp_TZ_LIST(JsonBuilder jsonBuilder) {
        // The JSON from jsonBuilder is sent as the body of a POST to Default.TZ_LIST.
        RequestParams mRequestParams = new RequestParams(Default.TZ_LIST);
        mRequestParams.setAsJsonContent(true);
        mRequestParams.setBodyContent(jsonBuilder.toJsonString());
        MyLog.e("请求的url是：" + mRequestParams.getUri());
        MyLog.e("上传数据" + jsonBuilder.toJsonString());
        x.http().post(mRequestParams, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MyLog.e("返回的数据是:" + result);
                MyLog.e(">>>>onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");

                    // Only status 1 counts as success. Any other status shows the server's message
                    // (while the fragment is still attached) and leaves rows and paging unchanged.
                    if (status == 1) {
                        // The server's totalPage and nowPage replace local paging, so curPage
                        // tracks the page actually returned.
                        maxPage = jsonObject.getInt("totalPage");
                        curPage = jsonObject.getInt("nowPage");
                        // Without list, the reply still updates paging but adds no rows.
                        if(jsonObject.has("list")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry is parsed by the bean's constructor and appended
                                // after the rows already shown.
                                Bean_Investment_ZQ_List bean = new Bean_Investment_ZQ_List(jsonArray.getJSONObject(i));
                                mList.add(bean);
                            }
                        }
                            // Redraws only for a successful reply; onFinished redraws again for
                            // every outcome.
                            mAdapter.notifyDataSetChanged();

                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException mE) {
                    mE.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyLog.e(">>>>onError");
                // The page asked for did not come, so the next load more asks for it again.
                curPage--;
            }

            @Override
            public void onCancelled(CancelledException cex) {
                MyLog.e(">>>>onCancelled");
                // A cancelled request takes back the page step just as an error does.
                curPage--;
            }

            @Override
            public void onFinished() {
                MyLog.e(">>>>onFinished");
                // This runs after success, error or cancellation alike, so the screen always
                // matches mList, including a list cleared by onResume when the request then fails.
                mAdapter.notifyDataSetChanged();
                // Ends the refresh indicator after the request is over.
                mRecyclerView.refreshComplete();
            }

            // The waiting, started and loading callbacks only log.
            @Override
            public void onWaiting() {
                MyLog.e(">>>>onWaiting");
            }

            @Override
            public void onStarted() {
                MyLog.e(">>>>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                MyLog.e(">>>>onLoading");
            }
        });
    }
}
