/*
 * Calls a listener every two seconds on the Android main thread. The constructor starts its own
 * Timer with this task immediately, and each run posts one RxJava emission to the main thread,
 * where the listener is invoked if it is set.
 */
package duia.living.sdk.living.chat.kit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

import java.util.Timer;
import java.util.TimerTask;

public class DuiaLivingChatTimerTask extends TimerTask  {
    Timer timer;
    DuiaLivingChatTimerLister livingChatTimerLister;

    public DuiaLivingChatTimerTask(DuiaLivingChatTimerLister livingChatTimerLister){
        timer = new Timer();
        // The task is scheduled with zero delay before the listener field is assigned. A first run
        // can therefore see a null listener, and the null check skips that tick.
        timer.schedule(this,0,2000);
        this.livingChatTimerLister = livingChatTimerLister;
    }



    @Override
    public void run() {
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if(livingChatTimerLister!=null){
                    livingChatTimerLister.timerCallBack();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors thrown by the listener are printed and not rethrown.
                throwable.printStackTrace();
            }
        });
    }
}
