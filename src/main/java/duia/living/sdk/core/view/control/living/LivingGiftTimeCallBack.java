/*
 * Declares TimerCallBack, which hands a listener two ints, ms and where.
 */
package duia.living.sdk.core.view.control.living;

/**
 * 直播倒计时播放回调
 */

public interface LivingGiftTimeCallBack {
    void TimerCallBack(int ms,int where);
}
