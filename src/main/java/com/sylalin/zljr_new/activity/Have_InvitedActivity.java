/*
 * Shows a paged list of invited people in a RecyclerView with pull-to-refresh and load-more.
 * getRefresh resets to page 1, and the scroll listener asks for the next page once scrolling stops
 * near the end. Both send a page/limit JSON body through doHttp, whose success handler records
 * totalPage and appends each list entry as a Bean_HaveInvited to the item list behind the adapter.
 * Every full reload (onResume, onRefresh) clears item first, so page 1 replaces the old rows
 * rather than duplicating them, and onStop empties the list again.
 */
package com.sylalin.zljr_new.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.adapter.Adapter_HaveInvited;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_HaveInvited;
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

@ContentView(R.layout.activity_have__invited)
public class Have_InvitedActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

	@ViewInject(R.id.title)
	TextView mTitle;

	@ViewInject(R.id.recyclerview)
	RecyclerView mRecyclerView;
	
	@ViewInject(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	
	/**
	 * Backs the adapter directly: it is changed in place and followed by notifyDataSetChanged, so
	 * the adapter keeps seeing the same list instance.
	 */
	private List<Bean_HaveInvited> item=new ArrayList<Bean_HaveInvited>();
	
	private Adapter_HaveInvited mAdapter;
	
	/**
	 * Updated on every scroll event so that the idle-state check below can tell how close the user
	 * is to the end of the list.
	 */
	private int lastVisibleItem; // 最后一个可见Item的位置
	
	LinearLayoutManager layoutManager;

	// 当前页
	private int curPage = 1;
	// 总页数
	private int maxPage;
	//每页个数
	private int pageCount=15;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("已邀请人");
		mAdapter = new Adapter_HaveInvited(item);
		layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
		
		mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		// Returning true consumes touches while a refresh is running, so the list cannot be
		// scrolled or trigger load-more in the middle of a request. When idle it returns false and
		// the RecyclerView handles the touch as usual.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mSwipeRefreshLayout.isRefreshing();
			}
		});
		
		//添加监听
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = layoutManager.findLastVisibleItemPosition(); // 得到最后一个Item的位置
			}
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Load-more fires when scrolling stops within two rows of the end. With 15 items
				// (positions 0 to 14), stopping with position 13 visible gives 13 + 2 = 15 >= 15
				// and sends a request; stopping at 12 gives 14 and does not.
				super.onScrollStateChanged(recyclerView, newState);
				/* 如果当前已经停止了 ，而且他可以看见的最后一条数据的位置接近最后一个 ，就可以告诉他可以加载了 */
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& (lastVisibleItem + 2) >= mAdapter.getItemCount()) {
					JsonBuilder builder = new JsonBuilder(Have_InvitedActivity.this);
					// 判断是否可以继续下载，下一页是否小于等于最大页数
					if (curPage + 1 <= maxPage) {
						// The page counter advances before the request is sent. maxPage is 0 until
						// the first successful reply, so a load-more attempt before then reports
						// no more data. With totalPage 3, pages 2 and 3 are fetched, and the next
						// attempt only shows the toast.
						curPage++;
					} else {
						Toast.makeText(Have_InvitedActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
						return;
					}
					builder.setRAS(Default.IS_RAS);
					builder.put("page", curPage);// 分页参数
					builder.put("limit", pageCount);// 分页参数
					MyLog.e("PageLog>>>>>>", maxPage+"加载"+curPage + "页");
					doHttp(builder);
				}
			}
		});
	}
	
	
	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}
	@Event(value={R.id.back})
	private void OnClick(View view){
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and redrawing before getRefresh means the list is rebuilt from page 1 each time
		// the screen returns to the foreground.
		item.clear();
		mAdapter.notifyDataSetChanged();
		getRefresh();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Emptying the list on stop pairs with the reload in onResume.
		item.clear();
		mAdapter.notifyDataSetChanged();
	}


	private void getRefresh() {
		JsonBuilder builder = new JsonBuilder(this);
		curPage = 1;
		builder.setRAS(Default.IS_RAS);
		builder.put("page", curPage);
		builder.put("limit", pageCount);
		doHttp(builder);
	}
	
	/**
	 * Shared by refresh and load-more. The caller chooses the page and this method only posts and
	 * appends, so it never clears item itself.
	 */
	private void doHttp(JsonBuilder builder) {
		RequestParams params = new RequestParams(Default.INVITE_INDEX);

		params.setAsJsonContent(true);
		params.setBodyContent(builder.toJsonString());
		MyLog.e("请求的url是：" + params.getUri());
		MyLog.e("上传数据" + builder.toJsonString());
		x.http().post(params, new Callback.ProgressCallback<String>() {

			@Override
			public void onWaiting() {
				MyLog.e(">>>>onWaiting");
			}

			@Override
			public void onStarted() {
				// The spinner shows for every request, including load-more, and onFinished hides
				// it. Hiding it also lifts the touch block set in onCreate.
				mSwipeRefreshLayout.setRefreshing(true);
				MyLog.e(">>>>onStarted");
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				MyLog.e(">>>>onLoading");
			}

			@Override
			public void onSuccess(String result) {
				MyLog.e("返回的数据是:"+result);
				MyLog.e(">>>>onSuccess");
				try {
					JSONObject json = new JSONObject(result);
					if(json.getInt("status")==1){
						// totalPage is read only on status 1 and bounds later load-more requests.
						// If the key is missing, getInt throws and the whole page is dropped with
						// only a stack trace.
						maxPage = json.getInt("totalPage");
						
						// A reply without a list still redraws the adapter but adds no rows.
						if (json.has("list")) {
							JSONArray jsonArr=json.getJSONArray("list");
							for (int i = 0; i < jsonArr.length(); i++) {
    							JSONObject obj = jsonArr.getJSONObject(i);
    							Bean_HaveInvited mBean=new Bean_HaveInvited(obj);
    							item.add(mBean);
    						}
    						MyLog.e(">>>>>>>>>>>>>>>>"+item.size());
						}
						mAdapter.notifyDataSetChanged();
					}else{
						SystenmApi.showCommonErrorDialog(Have_InvitedActivity.this, json.getInt("status"), json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
				mSwipeRefreshLayout.setRefreshing(false);
				MyLog.e(">>>>onFinished");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures are only logged and the user sees no message; onFinished still clears
				// the spinner.
				MyLog.e(">>>>onError");

			}

			@Override
			public void onCancelled(CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}
		});
	}


	@Override
	public void onRefresh() {
		// Pull-to-refresh empties the list before refetching page 1, so the new results are not
		// appended to the old pages.
		item.clear();
		mAdapter.notifyDataSetChanged();
		getRefresh();
	}




}
