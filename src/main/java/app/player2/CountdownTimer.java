/*
 * Tracks elapsed answering time for one paper at a time and pushes it to optional callbacks. start
 * uses the mode and state codes to decide whether a one-second RxJava interval runs. Each tick
 * arrives on the main thread, is written back into the paper's use time, and is then reported as
 * elapsed seconds (modes 1 and 2) or remaining seconds (mode 3). The single shared instance keeps
 * the paper, mode and subscription between calls. Callers switch papers by calling start again and
 * halt with stop.
 */
package app.player2;

import com.evdanix.qbank.bean.answer.PaperEntity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 做题计时管理
 */
public class CountdownTimer {
    
    private static CountdownTimer instance;
    
    /**
     * Null before the first start; after stop it stays non-null but disposed, which start treats
     * the same as null.
     */
    private Disposable timerDisposable;
    private PaperEntity paper;
    private int mode;
    private int state;
    
    // 回调
    private TimeCallback timeCallback;
    private TickCallback tickCallback;
    private FinishCallback finishCallback;
    
    public interface TimeCallback {
        void onTime(long time);
    }
    
    public interface TickCallback {
        void onTick();
    }
    
    public interface FinishCallback {
        void onFinish();
    }
    
    private CountdownTimer() {
    }
    
    public static CountdownTimer getInstance() {
        if (instance == null) {
            instance = new CountdownTimer();
        }
        return instance;
    }
    
    public void setTimeCallback(TimeCallback callback) {
        this.timeCallback = callback;
    }
    
    public void setTickCallback(TickCallback callback) {
        this.tickCallback = callback;
    }
    
    public void setFinishCallback(FinishCallback callback) {
        this.finishCallback = callback;
    }
    
    /**
     * 开始计时
     */
    public void start(PaperEntity paperEntity, int mode, int state) {
        this.mode = mode;
        this.state = state;
        // Switching to another paper cancels the old ticks so they cannot overwrite the new
        // paper's use time; the same paper keeps its running timer.
        if (this.paper != paperEntity) {
            stop();
        }
        this.paper = paperEntity;
        if (paper == null) {
            return;
        }
        // Only states -1, 0 and 2 with modes 1-3 keep the timer running; any other state stops it,
        // and an already running timer for the same paper is not restarted.
        if (state == -1
                || state == 0
                || state == 2) {
            if (mode == 2 || mode == 1 || mode == 3) {
                if (timerDisposable == null || timerDisposable.isDisposed()) {
                    startTimer();
                }
            }
        }
        else {
            stop();
        }
    }
    
    /**
     * 停止计时
     */
    public void stop() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
    
    private void startTimer() {
        // Counts upward from the stored use time with no initial delay, so a paper with 90 used
        // seconds emits 90 at once, then 91, 92 and so on each second; ticks are produced on the
        // computation scheduler and handled on the main thread.
        timerDisposable = Observable.intervalRange(paper.getUseTime(), Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleTick);
    }
    
    private void handleTick(Long time) throws Exception {
        if (tickCallback != null) {
            tickCallback.onTick();
        }
        if (paper != null) {
            // Writing the tick back makes the paper hold the elapsed seconds, so a later start
            // resumes from there rather than from zero.
            paper.setUseTime(time.intValue());
            notifyTime();
        }
    }
    
    /**
     * 通知时间回调
     */
    private void notifyTime() {
        long useTime = paper.getUseTime();
        
        // Mode is read on every tick, so a start call with the same paper and a new mode changes
        // what is reported without restarting the timer.
        if (2 == mode || 1 == mode) {
            if (timeCallback != null) {
                timeCallback.onTime(useTime);
            }
        }
        else if (3 == mode) {
            // 剩余时间 = 总时长(分钟) * 60 - 已用时间
            long surplus = paper.getTotalTime() * 60 - useTime;
            if (timeCallback != null) {
                timeCallback.onTime(surplus);
            }
            // Example: a 30-minute paper gives 1800 - useTime; at use time 1800 the surplus
            // reaches 0, the interval is disposed and the finish callback fires once.
            if (surplus <= 0) {
                timerDisposable.dispose();
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        }
    }
}
