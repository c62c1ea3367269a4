/*
 * Unlocks with a drawn pattern. An inner view lays nine dots on a centred 3x3 grid and records the
 * order the finger reaches them as a digit string. On lift it hands that string to check, which
 * compares it with LockUtil's stored gesture. A match finishes the screen; a miss shows a toast
 * and leaves an empty grid for another try.
 */
package com.sylalin.zljr_new.activity.GesturePassword;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.sylalin.zljr_new.activity.GesturePassword.util.LockUtil;
import com.sylalin.zljr_new.activity.GesturePassword.util.MathUtil;

/**
 * 手势密码解锁: the dots drawn on a 3x3 grid must match LockUtil's gesture; a match closes the screen.
 */
public class LoginLockActivity extends Activity {
    private String mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent, which onBackPressed treats like any value other than
        // "resume".
        mCurrent = getIntent().getStringExtra("current");
        setContentView(new LockView(this));
    }

    @Override
    public void onBackPressed() {
        // Opened over the app on its return ("resume"): back leaves the app rather than the lock.
        if ("resume".equals(mCurrent)) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    private void check(String drawn) {
        if (drawn.equals(LockUtil.getPwd(this))) {
            finish();
        } else {
            Toast.makeText(this, "手势密码错误，请重新绘制", Toast.LENGTH_SHORT).show();
        }
    }

    private class LockView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float[][] mDots = new float[9][2];
        /**
         * Holds indexes 0-8 as single digits in touch order, each at most once; a digit minus '0'
         * indexes mDots.
         */
        private final StringBuilder mDrawn = new StringBuilder();
        private float mRadius;
        private float mX;
        private float mY;

        LockView(Context context) {
            super(context);
            mPaint.setStrokeWidth(8);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The grid is a square of side min(w, h), centred in the view, with each dot in the
            // middle of its cell: for w=900, h=1500 this gives cell 300, radius 50, dot 0 at (150,
            // 450) and dot 4 at (450, 750).
            float cell = Math.min(w, h) / 3f;
            mRadius = cell / 6;
            for (int i = 0; i < 9; i++) {
                mDots[i][0] = (w - 3 * cell) / 2 + cell * (i % 3 + 0.5f);
                mDots[i][1] = (h - 3 * cell) / 2 + cell * (i / 3 + 0.5f);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setColor(Color.parseColor("#ff6565"));
            for (int i = 1; i < mDrawn.length(); i++) {
                float[] a = mDots[mDrawn.charAt(i - 1) - '0'];
                float[] b = mDots[mDrawn.charAt(i) - '0'];
                canvas.drawLine(a[0], a[1], b[0], b[1], mPaint);
            }
            if (mDrawn.length() > 0) {
                float[] last = mDots[mDrawn.charAt(mDrawn.length() - 1) - '0'];
                // Draws a line from the last dot to the finger; mDrawn is empty after lift, so
                // this line then vanishes.
                canvas.drawLine(last[0], last[1], mX, mY, mPaint);
            }
            for (int i = 0; i < 9; i++) {
                mPaint.setColor(mDrawn.indexOf(String.valueOf(i)) >= 0 ? Color.parseColor("#ff6565") : Color.GRAY);
                canvas.drawCircle(mDots[i][0], mDots[i][1], mRadius, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mX = event.getX();
            mY = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDrawn.setLength(0);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mDrawn.length() > 0) {
                    String drawn = mDrawn.toString();
                    // Cleared before check so the redraw shows an empty grid whether check
                    // finishes the screen or shows the toast.
                    mDrawn.setLength(0);
                    check(drawn);
                }
            } else {
                for (int i = 0; i < 9; i++) {
                    // The catch radius is twice the dot radius, a third of a cell, so neighbouring
                    // zones never overlap and one event adds at most one dot; dots the finger
                    // skips between two events are not filled in.
                    if (mDrawn.indexOf(String.valueOf(i)) < 0
                            && MathUtil.distance(mX, mY, mDots[i][0], mDots[i][1]) <= mRadius * 2) {
                        mDrawn.append(i);
                    }
                }
            }
            invalidate();
            // Returning true on ACTION_DOWN is what keeps the rest of the gesture coming to this
            // view.
            return true;
        }
    }
}
