/*
 * Process-wide holder that pushes recorded-playback progress to registered RecordObserver
 * instances. setRecordState stores position, length and time strings with the reporting view and
 * notifies every observer; setSeekBarPos does the same for seek-bar moves through a separate
 * callback. detach also discards the singleton, so the next getRecordSubject call starts a fresh
 * instance with no observers.
 */
package duia.living.sdk.core.view.control.record;

import java.util.ArrayList;
import java.util.List;

/**
 * 录播播放状态主题
 */
public class RecordSubject {
    private static volatile RecordSubject singleton;
    private RecordControlViewImpl mRecordControlView;
    private int maxPos;
    private int currentPos;
    private String currentTime;
    private String sumTime;
    int seekBarChangePos;
    private RecordSubject(){

    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static RecordSubject getRecordSubject(){
        if(singleton == null){
            synchronized (RecordSubject.class){
                if(singleton == null){
                    singleton = new RecordSubject();
                }
            }
        }
        return singleton;
    }

    /**
     * 观察者集合
     */
    private List<RecordObserver> observers = new ArrayList<>();

    /**
     * 添加观察者
     */
    public void attach(RecordObserver observer) {
        // Duplicates are kept, so an observer added twice is notified twice.
        observers.add(observer);
    }

    /**
     * 删除观察者
     */
    public void detach(RecordObserver observer) {
        // Removes one occurrence; any other observers stay only on the discarded instance.
        observers.remove(observer);
        //置空实例，下次创建
        mRecordControlView = null;
        singleton = null;
    }

    public void notifyAllObservers(){
        // Observers must not attach or detach from inside update, since changing the ArrayList
        // during this loop throws ConcurrentModificationException.
        for (RecordObserver observer : observers) {
            observer.update(mRecordControlView,currentPos,maxPos,currentTime,sumTime);
        }
    }

    public void setRecordState(RecordControlViewImpl viewImpl,int curPos ,int maxPos,String curTime,String sumTime){
        this.maxPos = maxPos;
        this.currentPos = curPos;
        this.currentTime =curTime;
        this.sumTime = sumTime;
        mRecordControlView = viewImpl;
        notifyAllObservers();
    }


    private void notifySeekBarObservers(RecordControlViewImpl viewImpl ){
        for (RecordObserver observer : observers) {
            observer.seekBarChangePos(viewImpl,seekBarChangePos);
        }
    }

    public void setSeekBarPos(RecordControlViewImpl controlViewImpl,int pos){
        seekBarChangePos = pos;
        notifySeekBarObservers(controlViewImpl);
    }


}
