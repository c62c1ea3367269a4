/*
 * Shows the user's message list with pull-to-refresh, paging on scroll, a read/unread filter,
 * swipe actions and a detail dialog. Every change goes through the shared item list: getRefresh
 * asks for the first page with the current filter, MSG_index posts the request, and initData
 * appends the returned messages and stores the page numbers, while scrolling near the end asks for
 * the next page. Deleting, marking read and changing the filter each clear the list and reload it
 * from the first page, and onStop empties it so onResume rebuilds it.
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
import com.sylalin.zljr_new.adapter.Adapter_Messages;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.popup.PopupMenu;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_Messages;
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
 * 最新消息
 * 
 * 
 */
@ContentView(R.layout.activity_my_message)
public class MyMessageActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.iv_right)
	ImageView mIv_right;
	@ViewInject(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@ViewInject(R.id.recyclerview)
	RecyclerView mRecyclerView;
	private Adapter_Messages mAdapter;
	/**
	 * Index of the last visible row, updated on every scroll and compared with the item count when
	 * scrolling stops.
	 */
	private int lastVisibleItem;
	private int mUid = 0;
	/**
	 * Page counters come from the server's totalPage and nowPage fields in initData; a scroll load
	 * raises curPage first, and the reply then overwrites it.
	 */
	private int maxPage;
	private int curPage = 1;
	/**
	 * Sent as "limit" on every list request.
	 */
	private int pageCount = 15;
	LinearLayoutManager layoutManager;
	/**
	 * Shared with the adapter, so every add or clear must be followed by notifyDataSetChanged for
	 * the list to match.
	 */
	private List<Bean_Messages> item = new ArrayList<Bean_Messages>();
	private MyDialog confirmDialog;
	/**
	 * Status filter for list requests: 10 means all messages and is left out of the request, while
	 * 0 and 1 are sent as "status".
	 */
	private int My_type = 10;

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("最新消息");
		mIv_right.setVisibility(View.GONE);
		initView();
	}

	private void initView() {
		mSwipeRefreshLayout.setColorSchemeResources(R.color.red,
				R.color.orange, R.color.green, R.color.blue);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setProgressViewOffset(true, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						24, getResources().getDisplayMetrics()));
		layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mAdapter = new Adapter_Messages(item);
		mRecyclerView.setAdapter(mAdapter);
		// Returning true while refreshing consumes touches, so the list can't be scrolled or
		// clicked while a request runs.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mSwipeRefreshLayout.isRefreshing();
			}
		});
		mAdapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The dialog reads the message before CHANGESTATUS starts; the list is only
				// cleared once that request succeeds, so the position is still valid here.
				initDialog(position);
				CHANGESTATUS(position);

			}
		});
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads the next page when scrolling stops within four rows of the end: with 15
				// rows, a last visible index of 11 gives 15 >= 15 and triggers it.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 4 >= mAdapter.getItemCount()) {
					JsonBuilder params = new JsonBuilder(MyMessageActivity.this);
					params.setRAS(false);
					// When the server sent no page fields, both counters are 0, so 1 <= 0 fails
					// and only the no-more-data toast appears.
					if (curPage + 1 <= maxPage) {
						curPage = curPage + 1;
						params.put("page", curPage);
						if (My_type != 10) {
							params.put("status", My_type);
						}
						params.put("limit", pageCount);
						MyLog.e("Dev6666>>>>>>", maxPage + "加载" + curPage
								+ "页");
						MSG_index(params);
					} else {
						Toast.makeText(MyMessageActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = layoutManager
						.findLastVisibleItemPosition();
			}
		});
		mAdapter.setOnDelListener(new Adapter_Messages.onSwipeListener() {

			@Override
			public void onDel(int pos) {
				DEL_MESSAGE(pos);
			}

			@Override
			public void onTop(int pos) {
				CHANGESTATUS(pos);
			}
		});
		popList = new PopupMenu(this);
		popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the popup's checked row in step with the chosen filter before the list is
				// reloaded.
				if (position != popList.getSelectedIndex()) {
					popList.setSelectedIndex(position);
				}
				popList.dismiss();
				MyLog.e(">>>>>>>>>>>>>>>" + position);
				changeType(position);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads with the saved filter on every return, as refreshes, deletes and status changes
		// do.
		getRefresh(My_type);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Emptied here because onResume always reloads from the first page; keeping the rows would
		// show them twice.
		item.clear();
		mAdapter.notifyDataSetChanged();

	}

	@Event(value = { R.id.back, R.id.iv_right })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_right:
			showPopList(0, view);
			break;
		default:
			break;
		}
	}

	private PopupMenu popList;
	private int cp_select = 0;
	private int current_type = -1;
	/**
	 * current_type starts at -1, so the first call fills the popup from the message array with the
	 * first row checked; later calls with the same type only toggle it open or closed.
	 */
	private void showPopList(int type, View view) {
		if (current_type != type) {
			if (popList.isShowing())
				popList.dismiss();
			popList.clearItems();
			popList.setSelectedIndex(cp_select);
			popList.addItems(getResources().getStringArray(R.array.message));
			current_type = type;
		}
		popList.toggle(view);
	}

	private void initDialog(int position) {
		// A content-type dialog that closes on an outside touch, on back, or from its own back
		// icon.
		confirmDialog = new MyDialog(MyMessageActivity.this, item.get(position).getMsg_content(),
				MyDialogType.Dialog_TYPE_CONTENT);
		confirmDialog.show();
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setCancelable(true);
		confirmDialog.setOnClicklistener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.iv_back:
					confirmDialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		item.clear();
		mAdapter.notifyDataSetChanged();
		getRefresh(My_type);
	}

	/**
	 * Always asks for page 0 with the filter and page size, and initData takes the page numbers
	 * from the reply; since rows are only appended, callers empty item first, and onStop does so
	 * before onResume.
	 */
	private void getRefresh(int my_Type) {
		JsonBuilder params = new JsonBuilder(MyMessageActivity.this);
		params.setRAS(false);
		params.put("page", 0);
		if (my_Type != 10) {
			params.put("status", my_Type);
		}
		params.put("limit", pageCount);
		MSG_index(params);

	}

	private void MSG_index(JsonBuilder params) {
		RequestParams param = new RequestParams(Default.MSG_INDEX);
		param.setAsJsonContent(true);
		param.setBodyContent(params.toJsonString());
		MyLog.e("请求的url是：" + param.getUri());
		MyLog.e("上传数据" + params.toJsonString());
		x.http().post(param, new Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					if (obj.getInt("status") == 1) {
						// Only status 1 adds rows; any other status shows the server message in
						// the common error dialog.
						initData(obj);
					} else {
						SystenmApi.showCommonErrorDialog(MyMessageActivity.this,
								obj.getInt("status"), obj.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onStarted() {
				// Shows the spinner for scroll loads too, which also blocks touches through the
				// list's touch listener.
				if (!mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(true);
				}
				MyLog.e(">>>>onStarted");
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				MyLog.e(">>>>onLoading");
			}

			@Override
			public void onWaiting() {
				MyLog.e(">>>>onWaiting");
			}

			@Override
			public void onFinished() {
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				// Runs after success and failure alike, so appended rows appear and the spinner
				// stops either way.
				mAdapter.notifyDataSetChanged();
				MyLog.e(">>>>onFinished");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");
				// A failed scroll load gives its page back, so the next scroll asks for it again.
				if (curPage > 1) {
					curPage--;
				}
				Toast.makeText(MyMessageActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}
		});
	}

	private void DEL_MESSAGE(int posi) {
		JsonBuilder params = new JsonBuilder(MyMessageActivity.this);
		params.setRAS(false);
		// The id is read now, before the list can change; on success the whole list is rebuilt
		// rather than one row being removed.
		params.put("id", item.get(posi).getId());
		RequestParams param = new RequestParams(Default.DEL_MESSAGE);
		param.setAsJsonContent(true);
		param.setBodyContent(params.toJsonString());
		MyLog.e("请求的url是：" + param.getUri());
		MyLog.e("上传数据" + params.toJsonString());
		x.http().post(param, new Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					if (obj.getInt("status") == 1) {
						Toast.makeText(MyMessageActivity.this, obj.getString("message"), Toast.LENGTH_SHORT)
								.show();
						item.clear();
						mAdapter.notifyDataSetChanged();
						getRefresh(My_type);
					} else {
						SystenmApi.showCommonErrorDialog(MyMessageActivity.this, 0,
								obj.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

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

			@Override
			public void onWaiting() {
				MyLog.e(">>>>onWaiting");
			}

			@Override
			public void onFinished() {
				// Unlike the list request, there is no notifyDataSetChanged here; the refresh
				// started on success handles the redraw.
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				MyLog.e(">>>>onFinished");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures are only logged, and the row stays in the list.
				MyLog.e(">>>>onError");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}
		});
	}

	private void CHANGESTATUS(int pos) {
		JsonBuilder params = new JsonBuilder(MyMessageActivity.this);
		params.setRAS(false);
		// Sets the message's status to 1, the value the filter uses for read messages, whether the
		// call came from a tap or from the swipe's top action.
		params.put("status", 1);
		params.put("id", item.get(pos).getId());
		RequestParams param = new RequestParams(Default.CHANGESTATUS);
		param.setAsJsonContent(true);
		param.setBodyContent(params.toJsonString());
		MyLog.e("请求的url是：" + param.getUri());
		MyLog.e("上传数据" + params.toJsonString());
		x.http().post(param, new Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					if (obj.getInt("status") == 1) {
						item.clear();
						mAdapter.notifyDataSetChanged();
						getRefresh(My_type);
					} else {
						SystenmApi.showCommonErrorDialog(MyMessageActivity.this,
								obj.getInt("status"), obj.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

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

			@Override
			public void onWaiting() {
				MyLog.e(">>>>onWaiting");
			}

			@Override
			public void onFinished() {
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				mAdapter.notifyDataSetChanged();
				MyLog.e(">>>>onFinished");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				MyLog.e(">>>>onCancelled");
			}
		});
	}

	private void initData(JSONObject obj) throws JSONException {
		// Both page fields must be present; otherwise both counters drop to 0, which stops further
		// scroll loads.
		if (obj.has("totalPage") && obj.has("nowPage")) {
			maxPage = obj.getInt("totalPage");
			curPage = obj.getInt("nowPage");
		} else {
			maxPage = 0;
			curPage = 0;
		}
		if (obj.has("list")) {
			JSONArray arr = obj.getJSONArray("list");
			// Rows are appended, never replaced, so a refresh relies on the list having been
			// cleared beforehand; a missing list adds nothing.
			for (int i = 0; i < arr.length(); i++) {
				Bean_Messages bean = new Bean_Messages(arr.getJSONObject(i));
				item.add(bean);
			}
		}
	}

	private void changeType(int position) {
		// Popup positions 0, 1 and 2 map to filters 10, 0 and 1; any other position keeps the
		// current filter but still reloads.
		switch (position) {
		case 0:
			My_type = 10;// 全部
			break;
		case 1:
			My_type = 0;// 未读
			break;
		case 2:
			My_type = 1;// 已读
			break;
		}
		item.clear();
		mAdapter.notifyDataSetChanged();
		getRefresh(My_type);
	}
}
