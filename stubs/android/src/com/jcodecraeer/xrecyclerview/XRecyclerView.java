// Stand-in for com.jcodecraeer:xrecyclerview's XRecyclerView, which no registry serves: a
// RecyclerView with pull to refresh and load more. Own code from the app's calls. It wraps the
// adapter given to it, with its refresh header at adapter position 0 and a loading footer last.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private final LinearLayout mHeader;
    private final ImageView mArrow;
    private final ProgressBar mRefreshProgress;
    private final TextView mHeaderText;
    private final LinearLayout mFooter;
    private final int mRefreshHeight;
    private LoadingListener mLoadingListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mLastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = row(context);
        mArrow = new ImageView(context);
        mRefreshProgress = new ProgressBar(context);
        mRefreshProgress.setVisibility(GONE);
        mHeaderText = new TextView(context);
        mHeaderText.setText("下拉刷新");
        mHeader.addView(mArrow);
        mHeader.addView(mRefreshProgress);
        mHeader.addView(mHeaderText);
        setHeight(mHeader, 0);
        mFooter = row(context);
        mFooter.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView loading = new TextView(context);
        loading.setText("正在加载...");
        mFooter.addView(loading);
        setHeight(mFooter, 0);
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    private static void setHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    /** The library's spinner styles; this stand-in has one spinner for all of them. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The library's spinner styles; this stand-in has one spinner for all of them. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Ends a refresh or a load more: hides the header and the footer.
     */
    public void refreshComplete() {
        mRefreshing = false;
        // In the library, refreshComplete ends only the refresh and loadMoreComplete ends a load
        // more. This stub has no loadMoreComplete, so the app has to end a load more by calling
        // this method.
        mLoadingMore = false;
        mArrow.setVisibility(VISIBLE);
        mRefreshProgress.setVisibility(GONE);
        mHeaderText.setText("下拉刷新");
        setHeight(mHeader, 0);
        setHeight(mFooter, 0);
    }

    private void pull(int height) {
        height = Math.max(0, height);
        mArrow.setRotation(height >= mRefreshHeight ? 180 : 0);
        mHeaderText.setText(height >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
        setHeight(mHeader, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        int height = mHeader.getLayoutParams().height;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - mLastY;
            mLastY = e.getRawY();
            // At the top of the list the header is laid out with its top at 0.
            if (!mRefreshing && mHeader.getParent() != null && mHeader.getTop() >= 0 && (dy > 0 || height > 0)) {
                pull(height + (int) (dy / 2));
                return true;
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mLastY = -1;
            if (!mRefreshing && height > 0) {
                if (height >= mRefreshHeight && mLoadingListener != null) {
                    mRefreshing = true;
                    mArrow.setVisibility(GONE);
                    mRefreshProgress.setVisibility(VISIBLE);
                    mHeaderText.setText("正在刷新...");
                    setHeight(mHeader, mRefreshHeight);
                    mLoadingListener.onRefresh();
                } else {
                    pull(0);
                }
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Loads more once scrolling stops with the last item shown.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mRefreshing || mLoadingMore
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count > 2 && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= count - 2) {
            mLoadingMore = true;
            setHeight(mFooter, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        // Only onChanged reaches the wrapper in this stub. The library's observer also passes on
        // range inserts, changes, moves and removals, so here a notifyItemInserted or similar call
        // on the given adapter does not reach the list that is shown.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                getAdapter().notifyDataSetChanged();
            }
        });
        super.setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return adapter.getItemCount() + 2;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return TYPE_HEADER;
                }
                return position == getItemCount() - 1 ? TYPE_FOOTER : adapter.getItemViewType(position - 1);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                    return new ViewHolder(viewType == TYPE_HEADER ? mHeader : mFooter) {
                    };
                }
                return adapter.onCreateViewHolder(parent, viewType);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (position > 0 && position < getItemCount() - 1) {
                    adapter.onBindViewHolder(holder, position - 1);
                }
            }
        });
    }
}
