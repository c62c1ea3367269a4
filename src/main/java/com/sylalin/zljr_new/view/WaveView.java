/*
 * Draws a circle of translucent water with a wavy surface at half height, inside an optional ring
 * border. setWaveShiftRatio moves the wave sideways, and both setters call invalidate so the next
 * onDraw uses the new values. Until setBorder is called, the width and colour are 0, so no ring is
 * drawn and the water is translucent black.
 */
package com.sylalin.zljr_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle half filled with water whose wave moves as its shift goes from 0 to 1 (see WaveHelper),
 * inside a border.
 */
public class WaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mBorderWidth;
    private int mBorderColor;
    private float mShift;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorder(int width, int color) {
        mBorderWidth = width;
        mBorderColor = color;
        invalidate();
    }

    /**
     * @param shift 0 to 1: how far the wave has moved, as a part of its length
     */
    public void setWaveShiftRatio(float shift) {
        mShift = shift;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything is drawn in the top-left square of side 2r; e.g. a 200x100 view gives r = 50
        // and a wave amplitude of 5.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float amplitude = r / 10;
        mPath.reset();
        // The water is clipped to a circle inside the border width; the path is then reset and
        // reused for the wave, since the clip is already applied.
        mPath.addCircle(r, r, r - mBorderWidth, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        mPath.reset();
        // The path starts at the bottom-left corner and closes along the bottom, so the fill
        // covers everything below the wave.
        mPath.moveTo(0, 2 * r);
        for (int x = 0; x <= 2 * r; x++) {
            // One full sine period spans the width 2r; a shift of 0.25 moves the wave by a quarter
            // of it.
            mPath.lineTo(x, r + amplitude * (float) Math.sin(2 * Math.PI * (x / (2 * r) + mShift)));
        }
        mPath.lineTo(2 * r, 2 * r);
        mPath.close();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(60, Color.red(mBorderColor), Color.green(mBorderColor), Color.blue(mBorderColor)));
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
        if (mBorderWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setColor(mBorderColor);
            // A radius of r minus half the width keeps the stroke inside the view, from r - width
            // out to r.
            canvas.drawCircle(r, r, r - mBorderWidth / 2f, mPaint);
        }
    }
}
