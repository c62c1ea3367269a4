/*
 * Moves a WaveView's wave one full wavelength each second, repeating until cancel(), by passing a
 * linear ValueAnimator's 0-to-1 value to setWaveShiftRatio.
 */
package com.sylalin.zljr_new.view;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves a WaveView's wave on and on, once a second.
 */
public class WaveHelper {
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

    public WaveHelper(final WaveView waveView) {
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Shift 1 draws the same wave as shift 0, so each repeat joins on without a jump.
        mAnimator.addUpdateListener(animation -> waveView.setWaveShiftRatio((float) animation.getAnimatedValue()));
    }

    public void start() {
        mAnimator.start();
    }

    public void cancel() {
        mAnimator.cancel();
    }
}
