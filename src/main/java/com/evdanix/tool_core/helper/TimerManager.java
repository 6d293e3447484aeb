/*
 * Keeps one sorted list of TimeMangerEntity entries and fires the earliest when its due time
 * arrives, measured against ServerTime as real time minus delayed time. addEntities merges new
 * entries, then sortAndSchedule sorts them and drops entries already due with removeExpired.
 * scheduleNext then starts a single delayed task, plus a background job, for the head of the list.
 * When the task fires, handleDueEntity either calls the TimerCallBack or shows a shared
 * OpenClassDialog on the top activity, then cancels the background job. Sixty seconds later it
 * repeats removeExpired and scheduleNext to move on. The singleton's list, callback and dialog are
 * shared by all callers.
 */
package com.evdanix.tool_core.helper;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.api.TimerCallBack;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.dialog.OpenClassDialog;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import app.popup.ManagedPopup;
import app.popup.PuwManager;
import app.popup.PuwPriority;
import app.util.CommonUtils2;

/**
 * 作用:计时器管理类
 */
public class TimerManager {

    private Disposable disposable;
    private volatile static TimerManager instance;
    /**
     * Sorted in place by sortAndSchedule but replaced with a new list by removeExpired.
     */
    private volatile List<TimeMangerEntity> entities;
    private TimerCallBack callback;
    private OpenClassDialog dialog;

    private TimerManager() {
    }

    public static TimerManager getInstance() {
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(TimerCallBack callback) {
        this.callback = callback;
    }

    /**
     * On first use the whole argument is copied; after that only entries not already present by
     * equals are appended, so adding the same entry twice keeps one copy. Every call ends in
     * sortAndSchedule.
     */
    public void addEntities(@NonNull List<TimeMangerEntity> entities) {
        if (this.entities == null) {
            this.entities = new ArrayList<>();
            this.entities.addAll(entities);
        } else {
            if (CommonUtils2.isListNotEmpty(entities)) {
                for (TimeMangerEntity entity : entities) {
                    if (!this.entities.contains(entity)) {
                        this.entities.add(entity);
                    }
                }
            }
        }
        sortAndSchedule();
    }

    private synchronized void sortAndSchedule() {
        if (entities != null && entities.size() != 0) {
            try {
                Collections.sort(entities, new Comparator<TimeMangerEntity>() {
                    @Override
                    public int compare(TimeMangerEntity o1, TimeMangerEntity o2) {
                        // Orders by due time: (real 5000, delayed 1000), due at 4000, comes before
                        // (real 4500, delayed 0), due at 4500; equal due times put the larger type
                        // first.
                        long t1 = o1.getRealTime() - o1.getDelayedTime();
                        long t2 = o2.getRealTime() - o2.getDelayedTime();
                        if (t1 == t2) {
                            //类型越大越优先
                            return Integer.compare(o2.getType(), o1.getType());
                        }
                        return Long.compare(t1, t2);
                    }
                });
                removeExpired();
                scheduleNext();
            } catch (Throwable e) {
                Log.e("TimerMangerHelper", "定时器出现error" + e.getMessage());
            }
        } else if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Relies on the list being sorted by due time: it counts leading entries that are already due
     * and stops at the first that is not. Example: at time 1000, due times 900, 1400 and 2000 keep
     * the last two. If all are due, i equals the size and the list becomes empty.
     */
    private synchronized void removeExpired() {
        if (entities == null || entities.size() == 0) {
            return;
        }
        int i = 0;
        List<TimeMangerEntity> timeMangerEntities = new ArrayList<>();
        for (TimeMangerEntity entity : entities) {
            i++;
            if (entity.getRealTime() > ServerTime.getCurrentTime() + entity.getDelayedTime()) {
                i--;
                break;
            }
        }
        timeMangerEntities.addAll(entities.subList(i, entities.size()));
        entities = timeMangerEntities;
    }

    private void scheduleNext() {
        // Disposing first keeps at most one pending timer, so an earlier head cannot fire after a
        // reschedule.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (entities == null || entities.size() == 0) {
            return;
        }
        // Milliseconds until the head is due. The timer below takes whole seconds, so 65,900 ms
        // waits 65 s, while the background job gets the milliseconds plus 1000.
        long delayed = this.entities.get(0).getRealTime() - ServerTime.getCurrentTime() - this.entities.get(0).getDelayedTime();

        BindingClickHelper.runDelayed(TimeUnit.SECONDS, delayed / 1000, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {
                TimerManager.this.disposable = disposable;
            }
        }, new DelayCallback() {
            @Override
            public void onDelay(Long aLong) {
                // Reads the head of the list when the timer fires, not the one seen when it was
                // scheduled.
                handleDueEntity(entities.get(0));
            }
        });
        CommonUtils2.scheduleTimeJob(entities.get(0),delayed+1000);
    }

    void handleDueEntity(final TimeMangerEntity entity) {
        // Entries flagged to skip the dialog go only to the callback; either path then cancels the
        // background job whose id AppPrefs stores and resets that id to 0.
        if (entity.isNoShowDialog()) {
            if (instance.callback != null) {
                callback.onCustomTimeTip(entity);
            }
            try {
                com.evernote.android.job.JobManager.instance().cancel(AppPrefs.getAppJobId(ApplicationHolder.getApplication(), 0));
                AppPrefs.setAppJobId(ApplicationHolder.getApplication(), 0);
            } catch (Exception e) {
                Log.e("LG", "TimerMangerHelper后台任务出错：" + e.getMessage());
            }
        } else {
            FragmentActivity activity = ActivityManagerHelper.getInstance().getTopActivity();
            // Entries of type 2 are shown only while the class tip preference (default true) is
            // on; other types are shown regardless, and nothing is shown without a top activity.
            if (activity != null && (AppPrefs.isAppClassTip(ApplicationHolder.getApplication(),true) || entity.getType() != 2)) {
                StringBuffer sb = new StringBuffer();
                sb.append(activity.getClass().getSimpleName());
                // During video playback, live or student screens no dialog is shown. The same
                // entity is handled again after 60 s, and the later entities are scheduled.
                if ("VideoPlayActivity".equals(sb.toString())
                        || "RecordPlayActivity".equals(sb.toString())
                        || "LivingSDKActivity".equals(sb.toString())
                        || "StudentActivity".equals(sb.toString())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleDueEntity(entity);
                            removeExpired();
                            scheduleNext();
                        }
                    }, 60 * 1000);
                    return;
                }
                // One dialog is created lazily and reused for every later entry, each time
                // refilled with that entry's title, action, content, show time and click listener.
                if (dialog == null) {
                    dialog = OpenClassDialog.newInstance(true, false, 17, true);
                }
                dialog.setTitle(entity.getTitle()).setAction(entity.getAction()).setContent(entity.getContent()).setShowTime(entity.getShowTime()).setClickListener(
                        new ClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (instance.callback != null) {
                                    callback.onDialogClick(entity);
                                }
                            }
                        }
                );
                PuwManager.getInstance().addDialogFragment(activity.getSupportFragmentManager(), dialog, "",
                        PuwPriority.ORDER_ADD_ADDRESS.getmPriority(),
                        ManagedPopup.DisplayScope.ANY_WHERE);
                try {
                    com.evernote.android.job.JobManager.instance().cancel(AppPrefs.getAppJobId(ApplicationHolder.getApplication(), 0));
                    AppPrefs.setAppJobId(ApplicationHolder.getApplication(), 0);
                } catch (Exception e) {
                    Log.e("LG", "TimerMangerHelper后台任务出错：" + e.getMessage());
                }
            }
        }
        // new Handler() binds to the calling thread's Looper, so this method needs such a thread.
        // After 60 s the handled entry is past due, so removeExpired drops it and the next one is
        // scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeExpired();
                scheduleNext();
            }
        }, 60 * 1000);

    }

}
