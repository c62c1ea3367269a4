/*
 * Loads and shows the user's points screen in one of three modes, chosen from a popup menu: the
 * exchange zone, the exchange record, or a second record-style list. changeType sets the request
 * code (My_type), the address (mUrl) and the visible views for a mode. getRefresh then starts page
 * 1, and the scroll listeners ask for later pages through getIntegralHttp. Every response appends
 * rows to the single mList, which both adapters read, so callers clear it before a fresh load.
 * Tapping an exchange-zone row opens a dialog whose confirm button posts the exchange through
 * ExchangeHttp, which reloads the list on success.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.adapter.Adapter_Integral;
import com.sylalin.zljr_new.adapter.Adapter_Integral_Record;
import com.sylalin.zljr_new.api.JsonBuilder;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.popup.PopupMenu;
import com.sylalin.zljr_new.base.BaseActivity;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_Integral;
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
 * 积分
 * 
 * 展示列表 兑换列表 记录列表
 *
 */
@ContentView(R.layout.activity_integral)
public class IntegralActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.tv_context)
	TextView mTv_context;

	@ViewInject(R.id.recyclerview)
	RecyclerView mRecyclerView;
	@ViewInject(R.id.recyclerview_two)
	RecyclerView mRecyclerView_two;

	@ViewInject(R.id.iv_right)
	ImageView mIv_right;
	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	// 头布局
	@ViewInject(R.id.ll_head)
	LinearLayout mLl_head;
	@ViewInject(R.id.rl_head_back)
	RelativeLayout rl_head_back;
	// 头部 可用积分
	@ViewInject(R.id.tv_integral_top)
	TextView mTv_integral_top;
	// 可用积分
	@ViewInject(R.id.tv_integral_left)
	TextView mTv_integral_left;
	// 使用积分
	@ViewInject(R.id.tv_integral_right)
	TextView mTv_integral_right;
	@ViewInject(R.id.ll_jfdh)
	LinearLayout ll_jfdh;
	
	private Adapter_Integral mAdapter;

	/**
	 * Both Adapter_Integral and Adapter_Integral_Record are built on this same list, so one clear
	 * or append changes what either RecyclerView shows.
	 */
	private List<Bean_Integral> mList = new ArrayList<>();
	private PopupMenu popList;
	/** 记住当前选择的选项 */
	private int current_type = -1;
	/**
	 * Request address for the current mode. It starts as the exchange-zone address, matching
	 * My_type 2, which is popup position 0 in changeType.
	 */
	private String mUrl = Default.INTEGRAL_INDEX;
	private Adapter_Integral_Record mAdapter_Record;
	/**
	 * Updated on every scroll so the idle-state check can tell how close the user is to the end of
	 * the first list.
	 */
	private int lastVisibleItem;
	private int lastVisibleItem_two;
	LinearLayoutManager layoutManager;
	LinearLayoutManager layoutManager_two;
	/** 每页的数目 */
	private int pageCount = 15;
	/** 当前请求到页码数 */
	private int curPage = 1;
	/** 最大一页 */
	private int maxPage;
	/** 当前可用积分 */
	private String active_integral;
	/**
	 * Kept as a field because the exchange callback dismisses it after the server replies.
	 */
	MyDialog mDialog;

	/**
	 * Always 0 here, so the popup is first shown with its first entry marked as selected.
	 */
	private int cp_select = 0;
	/**
	 * Request "code" sent with every list request; changeType maps popup positions 0, 1 and 2 to
	 * the codes 2, 0 and 1.
	 */
	private int My_type = 2;


	/**
	 * Nothing in this class reacts to connectivity changes; both network callbacks are left empty.
	 */
	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No request is made here; the first load happens in onResume, which Android calls after
		// onCreate.
		initView();
	}

	private void initView() {

		mIv_right.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.jifen);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// Converts 24 dp to pixels for the spinner's end offset; on a screen with density 2.0 this
		// gives 48 px.
		int mDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getResources().getDisplayMetrics());
		mSwipeRefreshLayout.setProgressViewOffset(true, 0, mDistance);
		layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mAdapter = new Adapter_Integral(mList);
		mRecyclerView.setAdapter(mAdapter);

		layoutManager_two = new LinearLayoutManager(IntegralActivity.this);
		mRecyclerView_two.setLayoutManager(layoutManager_two);
		mAdapter_Record = new Adapter_Integral_Record(IntegralActivity.this, mList);
		mRecyclerView_two.setAdapter(mAdapter_Record);

		// 防止listview在刷新的时候滑动
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the list can't be scrolled while a load is
				// running and the shared list is being refilled.
				if (mSwipeRefreshLayout.isRefreshing()) {
					return true;
				}
				return false;
			}
		});

		// 防止listview在刷新的时候滑动
		mRecyclerView_two.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (mSwipeRefreshLayout.isRefreshing()) {
					return true;
				}
				return false;
			}
		});

		/** 上拉加载 */
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads more once scrolling stops within four rows of the end. For example, with
				// 15 rows and last visible position 11, 11 + 4 = 15 >= 15 triggers it.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 4 >= mAdapter.getItemCount()) {
					JsonBuilder mBuilder = new JsonBuilder(IntegralActivity.this);
					// maxPage comes from the last response's totalPage. With totalPage 3, scrolls
					// load pages 2 and 3, and after that only the "no more data" toast shows.
					if (curPage + 1 <= maxPage) {
						curPage++;
						mBuilder.setRAS(Default.IS_RAS);
						mBuilder.put("code", My_type);
						mBuilder.put("page", curPage);
						mBuilder.put("limit", pageCount);
						MyLog.e("Swei6666>>>>>>", maxPage + "加载" + curPage + "页");
						getIntegralHttp(mBuilder, mUrl);
					} else {
						Toast.makeText(IntegralActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		/** 上拉加载 */
		mRecyclerView_two.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem_two = layoutManager_two.findLastVisibleItemPosition();

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Same rule as the first list, and it moves the same curPage and maxPage counters,
				// since both lists page through one request state.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem_two + 4 >= mAdapter.getItemCount()) {
					JsonBuilder mBuilder = new JsonBuilder(IntegralActivity.this);
					if (curPage + 1 <= maxPage) {
						curPage++;
						mBuilder.setRAS(Default.IS_RAS);
						mBuilder.put("code", My_type);
						mBuilder.put("page", curPage);
						mBuilder.put("limit", pageCount);
						MyLog.e("Swei6666>>>>>>", maxPage + "加载" + curPage + "页");
						getIntegralHttp(mBuilder, mUrl);
					} else {
						Toast.makeText(IntegralActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		popList = new PopupMenu(this);
		popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped entry in the popup before switching mode, so the next time the
				// menu opens it shows the current choice.
				if (position != popList.getSelectedIndex()) {
					popList.setSelectedIndex(position);
				}
				popList.dismiss();
				MyLog.e(">>>>>>>>>>>>>>>" + position);
				changeType(position);
			}
		});
		
		mAdapter.setOnItemClickListener(new ItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Reads the tapped row from the shared list: its money value becomes the dialog
				// title and its integral value the stated cost.
				openDialog(position,mList.get(position).getMoney(),mList.get(position).getIntegral());
				
			}
		});
		
		
	}

	/**
	 * The message pairs the row's cost with active_integral, the balance taken from the last list
	 * response that carried it.
	 */
	private void openDialog(final int postion,String yhq,String jf) {

		 mDialog = new MyDialog(this, yhq,
				"需要消耗:"+jf+"积分(您拥有"+active_integral+"积分)", MyDialogType.Dialog_TYPE_INTEGRAL);
		mDialog.show();
		mDialog.setOnClicklistener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btn_ok:
					
					// A blank amount is refused with a toast and the dialog stays open. Otherwise
					// the entered text is sent unchanged as the exchange amount.
					if (!SystenmApi.isNullOrBlank(mDialog.getMoney())) {
						ExchangeHttp(postion,mDialog.getMoney());
						MyLog.e(">>>>>>>>>>>>>>>>"+mDialog.getMoney());
					}else {
						
						Toast.makeText(IntegralActivity.this, "请输入兑换数量！", Toast.LENGTH_SHORT).show();
					}
					
					break;
				case R.id.iv_back:
					mDialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * 兑换
	 * @param postion
	 * @param amount
	 */
	private void ExchangeHttp(int postion, String amount) {
		// Builds a JSON body holding the typed amount and the goodid of the row at postion. If a
		// put fails, the trace is printed and the request is still sent with whatever was added.
		JSONObject mObject = new JSONObject();
		try {
			mObject.put("amount",amount);
			mObject.put("goodid", mList.get(postion).getGoodid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams mParams = new RequestParams(Default.AJAXCREDIT);
		mParams.setAsJsonContent(true);
		mParams.setBodyContent(mObject.toString());
		MyLog.e("请求的url是：" + mParams.getUri());
		MyLog.e("上传数据" + mObject.toString());
		x.http().post(mParams, new Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				JSONObject mObject;
				try {
					mObject = new JSONObject(result);
					// Status 1 means the exchange went through: the list is emptied and page 1 of
					// the current mode is reloaded, which also refreshes the balance texts. On any
					// other status only the server's message is shown. The dialog closes in both
					// cases.
					if (mObject.getInt("status") == 1) {
						Toast.makeText(IntegralActivity.this, mObject.getString("message"), Toast.LENGTH_SHORT)
								.show();
						mList.clear();
						mAdapter.notifyDataSetChanged();
						getRefresh(My_type, mUrl);
						mDialog.dismiss();
					} else {

						Toast.makeText(IntegralActivity.this, mObject.getString("message"), Toast.LENGTH_SHORT).show();
						mDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				MyLog.e(">>>>onCancelled");

			}

			@Override
			public void onFinished() {
				// The spinner goes on in onStarted and off here, and the touch listeners read that
				// state to block scrolling.
				mSwipeRefreshLayout.setRefreshing(false);
				MyLog.e(">>>>onFinished");

			}

			@Override
			public void onWaiting() {
				MyLog.e(">>>>onWaiting");

			}

			@Override
			public void onStarted() {
				mSwipeRefreshLayout.setRefreshing(true);
				MyLog.e(">>>>onStarted");

			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				MyLog.e(">>>>onLoading");

			}
		});
	
	}
	
	/**
	 * xUtils binds this handler to the back and right-icon views: back finishes the screen, and
	 * the icon opens the mode popup.
	 */
	@Event({ R.id.back, R.id.iv_right })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_right:
			showPopList(0,view);
			break;
		default:
			break;
		}

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the rows and reloads the current My_type from its address.
		mList.clear();
		mAdapter.notifyDataSetChanged();
		mAdapter_Record.notifyDataSetChanged();
		getRefresh(My_type,mUrl);
	}
	/**
	 * 显示popmenu
	 * 
	 */
	private void showPopList(int mytype, View view) {
		// current_type starts at -1, so the first call fills the menu from R.array.integral. Later
		// calls with the same mytype only toggle the existing popup.
		if (current_type != mytype) {
			if (popList.isShowing())
				popList.dismiss();
			popList.clearItems();
			popList.setSelectedIndex(cp_select);
			popList.addItems(getResources().getStringArray(R.array.integral));
			current_type = mytype;
		}
		popList.toggle(view);

	}



	/**
	 * 查询列表
	 * 
	 * @param code
	 */
	private void getRefresh(int code, String murl) {
		// Resets paging to page 1 but leaves mList as it is. Callers clear it first, because
		// getIntegralHttp only appends.
		JsonBuilder mBuilder = new JsonBuilder(this);
		curPage = 1;
		mBuilder.setRAS(Default.IS_RAS);
		mBuilder.put("code", code);
		mBuilder.put("page", curPage);
		mBuilder.put("limit", pageCount);
		getIntegralHttp(mBuilder,murl);
	}

	/**
	 * 请求网络，获取数据
	 * 
	 * @param mBuilder
	 * @param mUrl2
	 */
	private void getIntegralHttp(JsonBuilder mBuilder, String mUrl2) {
		// Posts the builder's JSON to the given address. Parsing runs in onSuccess, and the
		// spinner is switched on in onStarted and off in onFinished.
		RequestParams mParams = new RequestParams(mUrl2);
		mParams.setAsJsonContent(true);
		mParams.setBodyContent(mBuilder.toJsonString());
		MyLog.e("请求的url是：" + mParams.getUri());
		MyLog.e("上传数据" + mBuilder.toJsonString());
		x.http().post(mParams, new Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MyLog.e("返回的数据是:" + result);
				MyLog.e(">>>>onSuccess");
				JSONObject mObject;
				try {
					mObject = new JSONObject(result);
					// Only status 1 leads to parsing. Otherwise the server message is shown as a
					// toast, and a JSONException is just printed.
					if (mObject.getInt("status") == 1) {
						uptadeTextView(mObject);

					} else {
						Toast.makeText(IntegralActivity.this, mObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MyLog.e(">>>>onError");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				MyLog.e(">>>>onCancelled");

			}

			@Override
			public void onFinished() {
				mSwipeRefreshLayout.setRefreshing(false);
				MyLog.e(">>>>onFinished");
				// Runs after success, error or cancel, so the first list is redrawn even when
				// nothing was added.
				mAdapter.notifyDataSetChanged();

			}

			@Override
			public void onWaiting() {
				MyLog.e(">>>>onWaiting");

			}

			@Override
			public void onStarted() {
				mSwipeRefreshLayout.setRefreshing(true);
				MyLog.e(">>>>onStarted");

			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				MyLog.e(">>>>onLoading");

			}
		});
	
	}

	/**
	 * 设置数据
	 * 
	 */
	private void uptadeTextView(JSONObject mObject) throws JSONException {

		// If a response has no totalPage, maxPage keeps its earlier value. Before any value
		// arrives it is 0, so scrolling loads nothing more.
		if (mObject.has("totalPage")) {
			maxPage = mObject.getInt("totalPage");
		}
		// Rows are appended, never replaced. Paging depends on this, and a fresh load depends on
		// the caller clearing first.
		JSONArray mArray = mObject.getJSONArray("list");
		for (int i = 0; i < mArray.length(); i++) {
			Bean_Integral mBean_Integral = new Bean_Integral(mArray.getJSONObject(i));
			mList.add(mBean_Integral);
		}
		mAdapter.notifyDataSetChanged();
		mAdapter_Record.notifyDataSetChanged();
		// The top and left texts both show active_integral, and the stored copy feeds the exchange
		// dialog's message.
		if (mObject.has("active_integral")) {
			mTv_integral_top.setText(mObject.optString("active_integral"));
		}
		if (mObject.has("active_integral")) {
			active_integral = mObject.optString("active_integral");
			mTv_integral_left.setText(active_integral);
		}
		if (mObject.has("integral_use")) {
			mTv_integral_right.setText(mObject.optString("integral_use"));
		}

	}

	private void changeType(int mType) {
		// Position 0 is the exchange zone (code 2, index address, header shown). Position 1 is the
		// exchange record (code 0, record address, first list). Position 2 is code 1 on the index
		// address, shown in the second list with the ll_jfdh block visible. Other positions change
		// no views and simply reload the current mode.
		switch (mType) {
		case 0:
			My_type = 2;
			mUrl = Default.INTEGRAL_INDEX;
			mLl_head.setVisibility(View.VISIBLE);
			rl_head_back.setVisibility(View.VISIBLE);
			ll_jfdh.setVisibility(View.GONE);
			mTv_context.setText("兑换专区");
			mRecyclerView_two.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			mAdapter.updata(My_type);
			break;
		case 1:
			My_type = 0;
			mUrl = Default.EXCHANGE_RECORD;
			mLl_head.setVisibility(View.GONE);
			rl_head_back.setVisibility(View.VISIBLE);
			ll_jfdh.setVisibility(View.GONE);
			mTv_context.setText("兑换记录");
			mRecyclerView_two.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			mAdapter.updata(My_type);
			break;
		case 2:
			My_type = 1;
			mUrl = Default.INTEGRAL_INDEX;
			mLl_head.setVisibility(View.GONE);
			rl_head_back.setVisibility(View.GONE);
			ll_jfdh.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
			mRecyclerView_two.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Clears the shared rows so the new mode's page 1 doesn't append to the old mode's rows.
		mList.clear();
		getRefresh(My_type, mUrl);

	}

	/**
	 * 加载adapter
	 */
	private void setAdapter() {
		// Switches to the second list, hands the record adapter the cleared shared list and
		// reloads page 1 of the current mode.
		mRecyclerView.setVisibility(View.GONE);
		mRecyclerView_two.setVisibility(View.VISIBLE);
		mList.clear();
		mAdapter_Record.updata(mList);
		getRefresh(My_type, mUrl);
	}

	@Override
	public void onRefresh() {
		mList.clear();
		// Notifies both lists right after clearing, so old rows disappear before the new request
		// returns.
		mAdapter.notifyDataSetChanged();
		mAdapter_Record.notifyDataSetChanged();
		getRefresh(My_type, mUrl);
	}

	
	

}
