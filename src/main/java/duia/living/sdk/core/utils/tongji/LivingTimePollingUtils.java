/*
 * Drives periodic and one-shot callbacks for live-session statistics on the Android main thread
 * using RxJava. interval and timer each store their subscription's Disposable in one static field,
 * and cancel disposes whatever that field holds at the moment, so only the most recently
 * subscribed stream can be stopped through it. getStepInterval supplies the period from online
 * configuration when interval runs for the mock or open-living play types.
 */
package duia.living.sdk.core.utils.tongji;

import androidx.annotation.NonNull;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.tool_core.helper.ApplicationHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.PlayTypeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * Holds one Disposable shared by interval and timer, so cancel stops whichever subscription
 * started last; a new interval disposes the previous subscription first.
 */
public class LivingTimePollingUtils {

    /**
     * Static and unsynchronized; it is written from onSubscribe callbacks and read by cancel, so
     * it tracks only the latest subscription across all callers.
     */
    private static Disposable mDisposable;

    /**
     * Disposes the held subscription if it is still active; calling it again, or before any
     * subscription exists, does nothing. The log call reads stack frame 2 to record the caller's
     * line, and any exception is printed and swallowed.
     */
    public static void cancel() {
        try {
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
                LoggerHelper.e("cancel>>[]>>直播统计时长取消订阅", "", false, "直播>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the polling period in seconds from the living_step config value. A missing or
     * non-numeric value makes valueOf throw, which is swallowed, so 120 stays; a parsed 0 is also
     * replaced by 120, e.g. "30" gives 30 while "0" gives 120. Negative values pass through
     * unchanged.
     */
    public static int getStepInterval(){
        String s = OnlineConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(),  "living_step");
        int step = 120;
        try {
            step = Integer.valueOf(s);
        } catch (Exception e) {
        }
        if (step == 0){
            step = 120;
        }
        return step;
    }

    public static void interval(long milliseconds, final IRxNext next) {
        try {
            // For these play types the caller's period is ignored: the configured step is stored
            // on the shared data and converted to milliseconds, e.g. a step of 30 becomes 30000.
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_WMOCK)||
                    PlayTypeUtils.ClassType() == PlayTypeUtils.playType.CCOpenLivingOnLine ||
                    PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenLivingOnLine){
                LVDataTransfer.getInstance().getLvData().step = getStepInterval();
                milliseconds = LVDataTransfer.getInstance().getLvData().step * 1000;
            }
            // A non-positive period, whether passed in or produced by a negative step, falls back
            // to 120000 ms.
            if (milliseconds <= 0){
                milliseconds = 120 * 1000;
            }
            LoggerHelper.e("interval>>[milliseconds, next]>>LivingTimePollingUtils - interval", "", false, "直播>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            // The first tick arrives after one full period, not immediately, and values count up
            // from 0; each tick is moved to the main thread before it reaches next.
            Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Overwrites the shared handle; the previous subscription is
                            // disposed here first.
                            if (mDisposable != null) {
                                mDisposable.dispose();
                            }
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            if (next != null){
                                next.doNext(aLong);
                            }
                        }

                        // Observable.interval does not complete on its own, so this stream runs
                        // until it is disposed.
                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fires next once with value 0 after the delay, on the main thread. Unlike interval, it
     * replaces the shared handle without disposing what it held, so after this call cancel reaches
     * only the timer.
     */
    public static void timer(long milliseconds, final IRxNext next){
        Observable.timer(milliseconds , TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (next != null){
                            next.doNext(aLong);
                        }
                    }

                    // Both terminal events call cancel, which disposes whatever the shared field
                    // holds at that moment; if interval subscribed after this timer, that interval
                    // is the one stopped.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }

    /**
     * Callback for each tick; number is the emission index, starting at 0 for both interval and
     * timer.
     */
    public interface IRxNext {
        void doNext(long number);
    }
}
