// Stand-in for cn.iwgang:countdownview's CountdownView, which no registry serves: shows the time
// left, second by second, and tells its listener when it reaches zero. Own code from the app's calls.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {
    private CountDownTimer mTimer;
    private OnCountdownEndListener mOnCountdownEndListener;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts down from millis; nothing happens for millis of 0 or less.
     */
    public void start(long millis) {
        if (millis <= 0) {
            return;
        }
        stop();
        show(millis);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
            }

            @Override
            public void onFinish() {
                allShowZero();
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void allShowZero() {
        show(0);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    private void show(long millis) {
        long s = (millis + 999) / 1000;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
        setText(s >= 86400 ? s / 86400 + "天" + time : time);
    }
}
