package duia.living.sdk.core.utils;

import android.os.CountDownTimer;

import duia.living.sdk.core.view.control.living.LivingGiftTimeCallBack;

/**
 * Count-down of one gift after it was sent: every tick reports the gift's index and the seconds
 * left, the end reports 0 seconds.
 */
public class CodeTimer extends CountDownTimer {

    private final int index;
    private final LivingGiftTimeCallBack callBack;

    public CodeTimer(long millisInFuture, long countDownInterval, int index, LivingGiftTimeCallBack callBack) {
        super(millisInFuture, countDownInterval);
        this.index = index;
        this.callBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callBack != null) {
            callBack.TimerCallBack(index, (int) (millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (callBack != null) {
            callBack.TimerCallBack(index, 0);
        }
    }
}
