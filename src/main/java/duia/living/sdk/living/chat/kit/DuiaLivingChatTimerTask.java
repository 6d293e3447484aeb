package duia.living.sdk.living.chat.kit;

import schedulers.MainScheduler;

import consumers.ClickConsumer;

import io.reactivex.Observable;

import java.util.Timer;
import java.util.TimerTask;

public class DuiaLivingChatTimerTask extends TimerTask  {
    Timer timer;
    DuiaLivingChatTimerLister livingChatTimerLister;

    public DuiaLivingChatTimerTask(DuiaLivingChatTimerLister livingChatTimerLister){
        timer = new Timer();
        timer.schedule(this,0,2000);
        this.livingChatTimerLister = livingChatTimerLister;
    }



    @Override
    public void run() {
        Observable.just(0).observeOn(MainScheduler.mainThread()).subscribe(new ClickConsumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if(livingChatTimerLister!=null){
                    livingChatTimerLister.timerCallBack();
                }
            }
        }, new ClickConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }
}
