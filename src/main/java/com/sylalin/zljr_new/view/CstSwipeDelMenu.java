/*
 * Lays the content child at the left edge and the button children next to it, outside the row's
 * own bounds, then reveals them by scrolling the view itself. onInterceptTouchEvent records where
 * each gesture starts and takes over once startDrag sees a horizontal swipe. onTouchEvent scrolls
 * during the drag and snaps fully open or closed on release. dispatchTouchEvent closes the row
 * after a tap on a button. The scroll position is the only open/closed state, and the touch fields
 * are shared by all three handlers.
 */
package com.sylalin.zljr_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child is the content and whose other children are buttons beside it, shown
 * by swiping the row sideways (to the left when leftSwipe, the default). A tap on a button closes
 * the row again. In ios mode a tap on the content of an open row only closes it; otherwise the
 * row closes and the tap goes on to the content.
 */
public class CstSwipeDelMenu extends ViewGroup {
    /**
     * The distance the finger must travel before a move counts as a drag.
     */
    private final int mTouchSlop;
    private boolean mIos = true;
    private boolean mLeftSwipe = true;
    /**
     * The total width of the visible buttons, recomputed on each measure. It is both the scroll
     * limit and the open position.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /**
     * Set on each down when the row is open and the touch lands outside the content, meaning it is
     * on a button.
     */
    private boolean mDownOnMenu;

    public CstSwipeDelMenu(Context context) {
        this(context, null);
    }

    public CstSwipeDelMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CstSwipeDelMenu setIos(boolean ios) {
        mIos = ios;
        return this;
    }

    public CstSwipeDelMenu setLeftSwipe(boolean leftSwipe) {
        mLeftSwipe = leftSwipe;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requires at least one child, which is the content, or getChildAt(0) is null and
        // measuring throws.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View button = getChildAt(i);
            if (button.getVisibility() != GONE) {
                // Buttons take whatever width they want and exactly the content's height, so they
                // line up with the row.
                measureChild(button, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                mMenuWidth += button.getMeasuredWidth();
            }
        }
        // The row is as tall as its content. Buttons never add to the width, because they sit
        // outside the row.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        int width = content.getMeasuredWidth();
        int height = getMeasuredHeight();
        content.layout(0, 0, width, height);
        // With a left swipe the buttons run rightward from the content's right edge. With a right
        // swipe they run leftward from 0 into negative x. For a 400 px content with buttons 80 and
        // 120 px wide, a left swipe places them at 400–480 and 480–600, and a right swipe at -80–0
        // and -200–-80.
        int x = mLeftSwipe ? width : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View button = getChildAt(i);
            if (button.getVisibility() != GONE) {
                int w = button.getMeasuredWidth();
                if (!mLeftSwipe) {
                    x -= w;
                }
                button.layout(x, 0, x + w, height);
                if (mLeftSwipe) {
                    x += w;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Read before dispatching, because onTouchEvent clears mDragging on the up event and would
        // make a finished drag look like a tap.
        boolean tapOnButton = ev.getActionMasked() == MotionEvent.ACTION_UP && mDownOnMenu && !mDragging;
        boolean handled = super.dispatchTouchEvent(ev);
        if (tapOnButton) {
            // Closing after dispatch lets the button receive the up event where it was pressed.
            scrollTo(0, 0);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                float x = ev.getX() + getScrollX();
                // Adding the scroll converts the touch to content coordinates. With a 400 px
                // content opened by 200 px, a touch at x 300 maps to 500, which is past 400, so it
                // is on a button.
                mDownOnMenu = getScrollX() != 0 && (x < 0 || x > getChildAt(0).getWidth());
                if (getScrollX() != 0 && !mDownOnMenu) {
                    // In iOS mode the whole gesture is taken from the content. On the up event
                    // mDragging is still false, so onTouchEvent snaps the row closed, and the
                    // content never sees the tap.
                    if (mIos) {
                        return true;
                    }
                    // Otherwise the row closes at once and the down event passes on, so the tap
                    // reaches the content.
                    scrollTo(0, 0);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // A move is only taken from the children once it qualifies as a horizontal drag.
                return startDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    // Moving the finger left, with the last x greater than the new x, increases
                    // the scroll. From scroll 50, a move from 300 to 280 gives 70, which is then
                    // clamped to 0…mMenuWidth for a left swipe or -mMenuWidth…0 for a right swipe.
                    int scroll = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(mLeftSwipe ? Math.max(0, Math.min(mMenuWidth, scroll)) : Math.min(0, Math.max(-mMenuWidth, scroll)), 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row opens only after a drag past half the menu width. With a 200 px menu, a
                // release at 120 snaps to 200 and a release at 90 snaps to 0. A release without a
                // drag always closes.
                boolean open = mDragging && Math.abs(getScrollX()) > mMenuWidth / 2;
                scrollTo(open ? (mLeftSwipe ? mMenuWidth : -mMenuWidth) : 0, 0);
                mDragging = false;
                break;
        }
        // Always consumes, so the row keeps getting the rest of the gesture once it has it.
        return true;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // The move must pass the slop and be more horizontal than vertical. A mostly vertical move
        // stays with the parent for scrolling.
        if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                // Once dragging starts, the parent may no longer intercept, so a scrolling list
                // cannot steal the rest of the swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row taken off the window is reset to closed, so it comes back closed if it is attached
        // again.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
