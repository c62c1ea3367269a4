/*
 * Draws a progress ring inside the largest square that fits at the view's top-left corner. The
 * stroke and text sizes scale with that square's side. setProgress clamps the value and
 * invalidates, and onDraw repaints the track, the arc and the whole-number percentage from
 * mProgress with a single reused Paint.
 */
package com.sylalin.zljr_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress bar: a grey ring, a red arc for the progress (0-100) and the percentage in the middle.
 */
public class NewRoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Always within 0 to 100 because setProgress clamps it.
     */
    private float mProgress;

    public NewRoundProgressBar(Context context) {
        this(context, null);
    }

    public NewRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, e.g. 120 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side is used and nothing is centred, so a non-square view draws in its
        // top-left square.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        // The oval is inset by half the stroke so the thick ring stays inside the square. For a
        // 120 px side the stroke is 10 and the oval runs from 5 to 115.
        mOval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#ff6565"));
        // The arc starts at the top (-90 degrees) and sweeps clockwise. A progress of 25 gives a
        // 90-degree sweep.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 4);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The text is truncated to an integer, so 99.9 shows "99%". The baseline is moved by half
        // of ascent plus descent so the glyphs sit centred on the middle of the square.
        canvas.drawText((int) mProgress + "%", size / 2, size / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
