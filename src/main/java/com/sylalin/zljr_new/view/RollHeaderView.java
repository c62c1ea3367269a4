/*
 * A FrameLayout holding a ViewPager whose adapter makes one ImageView per URL and loads the
 * picture through xUtils. A self-reposting Runnable advances the pager every three seconds. It
 * starts when the view is attached and stops when it is detached, and a tap on a page reports its
 * position to the listener if one is set.
 */
package com.sylalin.zljr_new.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that rolls through its images every three seconds, back to the first after the last,
 * and reports which one is tapped.
 */
public class RollHeaderView extends FrameLayout {
    /**
     * The interval between page advances, in milliseconds.
     */
    private static final long ROLL_DELAY = 3000;
    private final ViewPager mPager;
    /**
     * Holds the caller's list itself, not a copy, so later changes by the caller reach the
     * adapter.
     */
    private List<String> mUrls = new ArrayList<>();
    private HeaderViewClickListener mListener;

    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            // With zero or one image no advance happens. Otherwise the modulo wraps the last page
            // to the first, e.g. page 2 of 3 goes to 0.
            if (mUrls.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
            }
            // The runnable reposts itself every time, so the timer keeps running while attached,
            // even with a single image.
            postDelayed(this, ROLL_DELAY);
        }
    };

    public interface HeaderViewClickListener {
        void HeaderViewClick(int position);
    }

    /**
     * Only this constructor exists. Layout inflation needs the (Context, AttributeSet)
     * constructor, so this view has to be created in code.
     */
    public RollHeaderView(Context context) {
        super(context);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the current list, so an empty list shows no pages.
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // xUtils loads the image asynchronously into the view.
                x.image().bind(image, mUrls.get(position));
                // The lambda captures the page's position, so the reported index is the one in the
                // URL list.
                image.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.HeaderViewClick(position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from the container and rebuilt from the list
                // when needed again.
                container.removeView((View) object);
            }
        });
    }

    public void setImgUrlData(List<String> urls) {
        mUrls = urls;
        // The base PagerAdapter reports positions as unchanged, so pages already built keep their
        // old images until the pager destroys and rebuilds them.
        mPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnHeaderViewClickListener(HeaderViewClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the timer. The first advance comes three seconds later.
        postDelayed(mRoll, ROLL_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach stops the reposting loop, which would otherwise keep
        // running and hold this view.
        removeCallbacks(mRoll);
        super.onDetachedFromWindow();
    }
}
