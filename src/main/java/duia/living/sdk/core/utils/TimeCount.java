/*
 * Extends CountDownTimer so that a callback set by the caller runs on each tick, while the end of
 * the countdown does nothing.
 */
package duia.living.sdk.core.utils;

import android.os.CountDownTimer;

/**
 * Countdown that calls back on every interval.
 */
public class TimeCount extends CountDownTimer {

    public interface intervalCall {
        void intervalTime();
    }

    private intervalCall call;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setintervalCall(intervalCall call) {
        this.call = call;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no callback set, ticks pass silently. The field is read on every tick, so a
        // callback set after start still takes effect.
        if (call != null) {
            call.intervalTime();
        }
    }

    @Override
    public void onFinish() {
    }
}
